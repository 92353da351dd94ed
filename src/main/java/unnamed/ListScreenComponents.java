/*
 * Draws a log list screen from the data passed by the caller. One remembered boolean controls an
 * optional dialog. The application name is combined with a company name read once from the shared
 * DataHandler. The screen stacks a title bar, a row holding a back button and a loading indicator,
 * an optional message, header cells, and either a log list or an empty-list text. The method ends
 * by registering ListScreenRestart with its arguments.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.beltetec.ioliving.wastescale.R;

import java.util.List;
import java.util.Objects;

public abstract class ListScreenComponents {
    public static final void ListScreen(List logs, boolean loading, String message, boolean canGoBack, boolean showCategory, BlockFunction onLogClick, uc1 onBack, uc1 onRefresh, re1 composer, int changed) {
        yt boxAlignment = ja0.Y;
        composer.Y(1012940968);
        // Each argument contributes one of a pair of bits, taking the higher bit when its i, h or
        // g check is true; for example logs adds 4 or 2 and loading adds 32 or 16. Later tests,
        // such as (dirty & 57344) == 16384, read these per-argument bits back.
        int dirty = changed | (composer.i(logs) ? 4 : 2) | (composer.h(loading) ? 32 : 16) | (composer.g(message) ? 256 : 128)
                | (composer.h(canGoBack) ? 2048 : 1024) | (composer.h(showCategory) ? 16384 : 8192)
                | (composer.i(onLogClick) ? 131072 : 65536) | (composer.i(onBack) ? 1048576 : 524288)
                | (composer.i(onRefresh) ? 8388608 : 4194304);
        // When P returns false the whole body is replaced by the composer.S() call in the else
        // branch. The second argument is false only when the masked bits equal 4793490.
        if (composer.P(dirty & 1, (dirty & 0x492493) != 4793490)) {
            long background = fy5.b(R.color.background, composer);
            long headerColor = fy5.b(R.color.table_header, composer);
            long contentColor = fb0.d;
            // Follows the pattern used for every remembered value below: M() is read, and only
            // when it returns the sentinel cf0.a is a new value built and passed to h0.
            Object dialogState = composer.M();
            f56 empty = cf0.a;
            if (dialogState == empty) {
                // The dialog flag starts as Boolean.FALSE, and showDialog.getValue() reads it
                // later.
                dialogState = gm5.e(Boolean.FALSE);
                composer.h0(dialogState);
            }
            ee2 showDialog = (ee2) dialogState;
            Context applicationContext = ((Context) composer.k(q8.b)).getApplicationContext();
            Object handler = composer.M();
            if (handler == empty) {
                applicationContext.getClass();
                Log.v("DataHandler", "getInstance()");
                // Reuses the static DataHandler.instance, creating it from the application context
                // on first use, so every caller shares one handler.
                handler = DataHandler.instance;
                if (handler == null) {
                    DataHandler created = new DataHandler(Objects.requireNonNull(applicationContext.getApplicationContext()));
                    handler = created;
                    DataHandler.instance = created;
                }
                composer.h0(handler);
            }
            DataHandler dataHandler = (DataHandler) handler;
            Object name = composer.M();
            if (name == empty) {
                // The company name is fetched only when M() returns the sentinel, not on every
                // pass through this method.
                name = dataHandler.getCompanyName2();
                composer.h0(name);
            }
            String companyName = (String) name;
            Object backCallback = composer.M();
            if (backCallback == empty) {
                backCallback = new DialogStateAction(showDialog, 3);
                composer.h0(backCallback);
            }
            // (dirty >> 9) & 14 moves canGoBack's bits down: 2048 becomes 4 and 1024 becomes 2.
            im5.a(canGoBack, (uc1) backCallback, composer, ((dirty >> 9) & 14) | 48, 0);
            // Each branch of a conditional is wrapped in its own X(key) and q(false) pair, so both
            // branches make matching calls even when one of them emits nothing.
            if (((Boolean) showDialog.getValue()).booleanValue()) {
                composer.X(84947827);
                Object dismiss = composer.M();
                if (dismiss == empty) {
                    dismiss = new DialogStateAction(showDialog, 5);
                    composer.h0(dismiss);
                }
                // The dialog's button content gets onRefresh and showDialog, and its dismiss
                // action is the remembered DialogStateAction with kind 5.
                yi5.a((uc1) dismiss, sy5.c(711403643, new DialogButtonContent(7, onRefresh, showDialog), composer), null, sy5.c(1317178425, new SlotLayoutAction(showDialog, 1), composer), null, ListScreenSingletons.dialogContent, null, 0L, 0L, 0L, 0L, null, composer, 1575990, 16308);
                composer.q(false);
            } else {
                composer.X(85477338);
                composer.q(false);
            }
            sa2 fillMax = sg3.b(1.0f);
            xj1 rectangle = ea5.a;
            // Root modifier fills the available size and paints the background color on the shape
            // ea5.a.
            sa2 rootModifier = cg5.d(xe2.b(fillMax, background, rectangle), cg5.X);
            wt start = ja0.u0;
            pj top = k72.c;
            tb0 columnPolicy = rb0.a(top, start, composer, 0);
            int keyHash = Long.hashCode(composer.T);
            zo2 locals = composer.m();
            sa2 materialized = bz5.f(composer, rootModifier);
            we0.j.getClass();
            pf0 factory = ve0.b;
            // Opens the root column. The a0, l-or-k0, policy, locals, key hash, block and modifier
            // sequence is repeated for every layout below, with xj0.t combining the key-hash and
            // block steps.
            composer.a0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.k0();
            }
            zd setPolicy = ve0.e;
            wy5.b(setPolicy, composer, columnPolicy);
            zd setLocals = ve0.d;
            wy5.b(setLocals, composer, locals);
            Integer keyHashValue = Integer.valueOf(keyHash);
            zd setKeyHash = ve0.f;
            wy5.b(setKeyHash, composer, keyHashValue);
            v7 block = ve0.g;
            wy5.a(composer, block);
            zd setModifier = ve0.c;
            wy5.b(setModifier, composer, materialized);
            String appTitle = su5.e(R.string.app_name, composer);
            // A company name extends the title, so a name "North" gives "<app name> - North"; a
            // null name, or one for which ll3.t is true, leaves the app name alone.
            if (companyName != null && !ll3.t(companyName)) {
                appTitle = appTitle + " - " + companyName;
            }
            lg.b(sy5.c(521201242, new TitleContent(2, appTitle), composer), null, sy5.c(464335896, new TopBarActions(canGoBack, onRefresh, showDialog), composer), null, 0.0f, null, rx5.b(fy5.b(R.color.top_bar_background, composer), contentColor, contentColor, composer, 38), composer, 390, 186);
            sa2 contentModifier = h85.h(cg5.d(cg5.d(sg3.b(1.0f), cg5.Y), cg5.Z), 10.0f, 0.0f, 2);
            tb0 contentPolicy = rb0.a(top, start, composer, 0);
            int contentKeyHash = Long.hashCode(composer.T);
            zo2 contentLocals = composer.m();
            sa2 contentMaterialized = bz5.f(composer, contentModifier);
            composer.a0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.k0();
            }
            wy5.b(setPolicy, composer, contentPolicy);
            wy5.b(setLocals, composer, contentLocals);
            xj0.t(contentKeyHash, composer, setKeyHash, composer, block);
            wy5.b(setModifier, composer, contentMaterialized);
            pa2 modifier = pa2.a;
            // Row holding the back button and the loading indicator.
            sa2 rowModifier = sg3.c(modifier, 1.0f);
            b53 rowPolicy = a53.a(k72.b, ja0.s0, composer, 54);
            int rowKeyHash = Long.hashCode(composer.T);
            zo2 rowLocals = composer.m();
            sa2 rowMaterialized = bz5.f(composer, rowModifier);
            composer.a0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.k0();
            }
            wy5.b(setPolicy, composer, rowPolicy);
            wy5.b(setLocals, composer, rowLocals);
            xj0.t(rowKeyHash, composer, setKeyHash, composer, block);
            wy5.b(setModifier, composer, rowMaterialized);
            // The back button is hidden while loading, even when canGoBack is true. (dirty >> 18)
            // & 14 maps onBack's bits 1048576 and 524288 to 4 and 2.
            if (canGoBack && !loading) {
                composer.X(-1800743582);
                xu5.a(onBack, null, false, null, zw.a(headerColor, contentColor, composer, 12), null, null, ListScreenSingletons.backIcon, composer, ((dirty >> 18) & 14) | 0x30000000, 494);
                au5.a(composer, sg3.k(12.0f));
                composer.q(false);
            } else {
                composer.X(-1800305366);
                composer.q(false);
            }
            if (loading) {
                composer.X(-1800269840);
                // The indicator is drawn with size 24 and headerColor.
                wv2.a(sg3.g(modifier, 24.0f), headerColor, 0.0f, 0L, 0, 0.0f, composer, 6, 60);
                composer.q(false);
            } else {
                composer.X(-1800091094);
                composer.q(false);
            }
            // Closes the row opened above, before the message and header are placed in the content
            // column.
            composer.q(true);
            // (dirty >> 6) & 14 maps message's bits 256 and 128 to 4 and 2.
            if (message != null && !ll3.t(message)) {
                composer.X(-903359574);
                au5.a(composer, sg3.d(modifier, 8.0f));
                nu3.b(message, null, fy5.b(R.color.text, composer), 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, (dirty >> 6) & 14, 0, 262138);
                composer.q(false);
            } else {
                composer.X(-903171218);
                composer.q(false);
            }
            au5.a(composer, sg3.d(modifier, 10.0f));
            sa2 headerModifier = sg3.c(modifier, 1.0f);
            b53 headerPolicy = a53.a(k72.a, ja0.r0, composer, 0);
            int headerKeyHash = Long.hashCode(composer.T);
            zo2 headerLocals = composer.m();
            sa2 headerMaterialized = bz5.f(composer, headerModifier);
            composer.a0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.k0();
            }
            wy5.b(setPolicy, composer, headerPolicy);
            wy5.b(setLocals, composer, headerLocals);
            xj0.t(headerKeyHash, composer, setKeyHash, composer, block);
            wy5.b(setModifier, composer, headerMaterialized);
            // The category header cell and its 1-unit spacer appear only when showCategory is
            // true, so the header has two cells or one.
            if (showCategory) {
                composer.X(1242129400);
                sa2 cellModifier = h85.f(xe2.b(c53.a(1.0f), headerColor, rectangle), 4.0f);
                s72 cellPolicy = gv.d(boxAlignment, false);
                int cellKeyHash = Long.hashCode(composer.T);
                zo2 cellLocals = composer.m();
                sa2 cellMaterialized = bz5.f(composer, cellModifier);
                composer.a0();
                if (composer.S) {
                    composer.l(factory);
                } else {
                    composer.k0();
                }
                wy5.b(setPolicy, composer, cellPolicy);
                wy5.b(setLocals, composer, cellLocals);
                xj0.t(cellKeyHash, composer, setKeyHash, composer, block);
                wy5.b(setModifier, composer, cellMaterialized);
                nu3.b(su5.e(R.string.log_category, composer), null, contentColor, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 384, 0, 262138);
                composer.q(true);
                au5.a(composer, sg3.k(1.0f));
                composer.q(false);
            } else {
                composer.X(1242524371);
                composer.q(false);
            }
            // The amount header cell is always drawn, whatever showCategory is.
            sa2 cellModifier = h85.f(xe2.b(c53.a(1.0f), headerColor, rectangle), 4.0f);
            s72 cellPolicy = gv.d(boxAlignment, false);
            int cellKeyHash = Long.hashCode(composer.T);
            zo2 cellLocals = composer.m();
            sa2 cellMaterialized = bz5.f(composer, cellModifier);
            composer.a0();
            if (composer.S) {
                composer.l(factory);
            } else {
                composer.k0();
            }
            wy5.b(setPolicy, composer, cellPolicy);
            wy5.b(setLocals, composer, cellLocals);
            xj0.t(cellKeyHash, composer, setKeyHash, composer, block);
            wy5.b(setModifier, composer, cellMaterialized);
            nu3.b(su5.e(R.string.diner_amount, composer), null, contentColor, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 384, 0, 262138);
            // The first q(true) closes the amount cell and the second closes the header row.
            composer.q(true);
            composer.q(true);
            au5.a(composer, sg3.d(modifier, 4.0f));
            // The list is drawn whenever there are logs, loading is under way, or a message is
            // present, so an empty list during loading shows no empty-list text.
            if (!logs.isEmpty() || loading || (message != null && !ll3.t(message))) {
                composer.X(-901920151);
                sa2 listModifier = sg3.b(1.0f);
                qm2 listPadding = h85.b(16.0f);
                // LogListContent is rebuilt when logs changes, when showCategory's bits within
                // 57344 equal 16384, or when onLogClick's bits within 458752 equal 131072.
                boolean invalid = composer.i(logs) | ((dirty & 57344) == 16384) | ((dirty & 458752) == 131072);
                Object listContent = composer.M();
                if (invalid || listContent == empty) {
                    listContent = new LogListContent(logs, showCategory, onLogClick);
                    composer.h0(listContent);
                }
                qr4.d(390, 506, null, null, null, null, (wc1) listContent, composer, null, listModifier, listPadding, false);
                composer.q(false);
            } else {
                composer.X(-902134454);
                nu3.b(su5.e(R.string.diner_empty_list, composer), null, contentColor, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 384, 0, 262138);
                composer.q(false);
            }
            // These two calls close the content column and then the root column, in that order.
            composer.q(true);
            composer.q(true);
        } else {
            composer.S();
        }
        ry2 scope = composer.s();
        if (scope != null) {
            // The restart lambda receives the original changed value, not dirty, together with the
            // same arguments.
            scope.d = new ListScreenRestart(logs, loading, message, canGoBack, showCategory, onLogClick, onBack, onRefresh, changed);
        }
    }

    // True for any byte outside the UTF-8 continuation range 0x80..0xBF.
    public static boolean isNotContinuationByte(byte b) {
        // As a signed byte 0xBF is -65, so 0x80..0xBF map to -128..-65 and fail this test.
        return b > -65;
    }
}
