/*
 * Composes the login screen. A full-height column holds a header that shows rw2 content while
 * loading, an optional error line, and a body that shows the login button and an icon only when
 * not loading. Up to two message dialogs follow outside the column. Each argument's change state
 * is folded into dirty, which decides whether anything is composed and is shifted to pass flags to
 * the button and dialogs. Every layout node follows one order: read its policy, hash, local map
 * and modifier, open the node, then write those four values. Keyed groups opened with X must be
 * closed with q(false).
 */
package unnamed;

import com.beltetec.ioliving.wastescale.R;

public abstract class LoginDialogs {
    public static final void LoginDialogContent(String errorText, boolean loading, boolean loginEnabled, id1 loginLogic, boolean showNoNetworkDialog, id1 loginLogic2, id1 loginLogic3, boolean showUnknownAppsDialog, id1 loginLogic4, df composer, int changed) {
        // getClass() makes a null callback throw NullPointerException before anything is composed.
        loginLogic.getClass();
        loginLogic2.getClass();
        loginLogic3.getClass();
        loginLogic4.getClass();
        composer.Y(-1364240883);
        // Each argument adds one of two bits, depending on whether the composer's g, h or i call
        // returns true. errorText adds 4 or 2, loading 32 or 16, and each following argument sits
        // three bits higher, up to loginLogic4 with 67108864 or 33554432.
        int dirty = changed | (composer.g(errorText) ? 4 : 2) | (composer.h(loading) ? 32 : 16)
                | (composer.h(loginEnabled) ? 256 : 128) | (composer.i(loginLogic) ? 2048 : 1024)
                | (composer.h(showNoNetworkDialog) ? 16384 : 8192) | (composer.i(loginLogic2) ? 131072 : 65536)
                | (composer.i(loginLogic3) ? 1048576 : 524288) | (composer.h(showUnknownAppsDialog) ? 8388608 : 4194304)
                | (composer.i(loginLogic4) ? 67108864 : 33554432);
        // Only when composer.P returns true for these flags is the screen emitted. Otherwise S()
        // is called and nothing below is composed.
        if (composer.P(dirty & 1, (0x2492493 & dirty) != 38347922)) {
            long backgroundColor = l06.a(R.color.background, composer);
            long errorColor = l06.a(R.color.text_login_error, composer);
            long buttonTextColor = l06.a(R.color.button_text, composer);
            long buttonBackgroundColor = l06.a(R.color.button_background, composer);
            g63 shape = h63.a(999.0f);
            gb2 rootModifier = jb5.g(fj5.b(fj5.b(mf2.a(vi3.b(1.0f), backgroundColor, id5.a), fj5.a), fj5.c), 16.0f, 0.0f, 2);
            st centerHorizontally = pa0.q0;
            zb0 columnPolicy = xb0.a(b82.c, centerHorizontally, composer, 48);
            int hashCode = Long.hashCode(composer.T);
            qp2 localMap = composer.m();
            gb2 columnModifier = p16.g(composer, rootModifier);
            ff0.j.getClass();
            yf0 getInstructionTag = ef0.b;
            composer.a0();
            // A new node is created through l(getInstructionTag) when composer.S is true, and k0()
            // is called otherwise. Every nested node below repeats this pattern.
            if (composer.S) composer.l(getInstructionTag);
            else composer.k0();
            z16.d(ef0.e, composer, columnPolicy);
            z16.d(ef0.d, composer, localMap);
            Integer num = hashCode;
            z16.d(ef0.f, composer, num);
            p7 setCompositeHash = ef0.g;
            z16.c(composer, setCompositeHash);
            z16.d(ef0.c, composer, columnModifier);
            db2 modifierCompanion = db2.a;
            kx5.a(composer, vi3.d(modifierCompanion, 16.0f));
            gb2 headerModifier = vi3.e(vi3.c(modifierCompanion, 1.0f), 56.0f);
            ut getSDKInt = pa0.h0;
            h82 headerPolicy = mv.c(getSDKInt, false);
            int headerHash = Long.hashCode(composer.T);
            qp2 headerLocalMap = composer.m();
            gb2 headerMaterialized = p16.g(composer, headerModifier);
            composer.a0();
            if (composer.S) composer.l(getInstructionTag);
            else composer.k0();
            z16.d(ef0.e, composer, headerPolicy);
            z16.d(ef0.d, composer, headerLocalMap);
            gk0.t(headerHash, composer, ef0.f, composer, setCompositeHash);
            z16.d(ef0.c, composer, headerMaterialized);
            // Each branch opens its own keyed group and closes it, even the empty one, so both
            // paths keep a matching group structure.
            if (loading) {
                composer.X(-1556289770);
                rw2.a(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63);
                composer.q(false);
            } else {
                composer.X(-1556233071);
                composer.q(false);
            }
            // Closes the header node before the error line is added to the outer column.
            composer.q(true);
            // The error text appears only when it is non-null and sn3.u returns false. Otherwise
            // an 8-unit spacer takes its place. (dirty & 14) | 48 passes errorText's change bits
            // on to yw3.b.
            if (errorText != null && !sn3.u(errorText)) {
                composer.X(-1477804100);
                yw3.b(errorText, jb5.g(vi3.c(modifierCompanion, 1.0f), 0.0f, 8.0f, 1), errorColor, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, (dirty & 14) | 48, 0, 262136);
                composer.q(false);
            } else {
                composer.X(-1477587658);
                kx5.a(composer, vi3.d(modifierCompanion, 8.0f));
                composer.q(false);
            }
            gb2 bodyModifier = vi3.c(new cw1(1.0f, true), 1.0f);
            h82 bodyPolicy = mv.c(getSDKInt, false);
            int bodyHash = Long.hashCode(composer.T);
            qp2 bodyLocalMap = composer.m();
            gb2 bodyMaterialized = p16.g(composer, bodyModifier);
            composer.a0();
            if (composer.S) composer.l(getInstructionTag);
            else composer.k0();
            z16.d(ef0.e, composer, bodyPolicy);
            z16.d(ef0.d, composer, bodyLocalMap);
            gk0.t(bodyHash, composer, ef0.f, composer, setCompositeHash);
            z16.d(ef0.c, composer, bodyMaterialized);
            // The button and icon exist only when loading is false, so no button is composed while
            // loading is true.
            if (!loading) {
                composer.X(1394551545);
                gb2 buttonColumnModifier = vi3.c(modifierCompanion, 1.0f);
                zb0 buttonColumnPolicy = xb0.a(b82.d, centerHorizontally, composer, 54);
                int buttonColumnHash = Long.hashCode(composer.T);
                qp2 buttonColumnLocalMap = composer.m();
                gb2 buttonColumnMaterialized = p16.g(composer, buttonColumnModifier);
                composer.a0();
                if (composer.S) composer.l(getInstructionTag);
                else composer.k0();
                z16.d(ef0.e, composer, buttonColumnPolicy);
                z16.d(ef0.d, composer, buttonColumnLocalMap);
                gk0.t(buttonColumnHash, composer, ef0.f, composer, setCompositeHash);
                z16.d(ef0.c, composer, buttonColumnMaterialized);
                // (dirty >> 9) & 14 moves loginLogic's bits 2048 and 1024 down to 4 and 2 for the
                // button's first parameter. dirty & 896 passes loginEnabled's bits 256 and 128
                // through unshifted.
                qx5.a(loginLogic, vi3.d(vi3.c(modifierCompanion, 1.0f), 64.0f), loginEnabled, shape, hx.a(buttonBackgroundColor, buttonTextColor, composer, 12), null, null, us4.a, composer, ((dirty >> 9) & 14) | 805306416 | (dirty & 896), 480);
                kx5.a(composer, vi3.d(modifierCompanion, 32.0f));
                j62.a(we5.a(R.drawable.ic_iconvaaka, composer, 6), null, vi3.d(vi3.c(modifierCompanion, 1.0f), 96.0f), null, null, 0.0f, composer, 440);
                // Closes the button column node, then its keyed group.
                composer.q(true);
                composer.q(false);
            } else {
                composer.X(1395902184);
                composer.q(false);
            }
            // Closes the body node and then the outer column, so the dialogs below are emitted
            // outside the column.
            composer.q(true);
            composer.q(true);
            if (showNoNetworkDialog) {
                composer.X(1178550191);
                // (dirty >> 9) & 7168 moves loginLogic3's bits 1048576 and 524288 to 2048 and
                // 1024. (dirty >> 3) & 57344 moves loginLogic2's bits 131072 and 65536 to 16384
                // and 8192.
                ConfirmDialogs.MessageDialog(xx5.b(R.string.error_no_network, composer), xx5.b(R.string.dialog_no_network_login, composer), xx5.b(R.string.action_open_settings, composer), loginLogic3, loginLogic2, xx5.b(R.string.action_ok, composer), null, null, 0L, 0L, 0L, false, false, null, composer, (dirty >> 9) & 7168 | (dirty >> 3) & 57344, 48, 14272);
                composer.q(false);
            } else {
                composer.X(1178961685);
                composer.q(false);
            }
            if (showUnknownAppsDialog) {
                composer.X(1179015594);
                String title = xx5.b(R.string.dialog_unknown_apps_permission_title, composer);
                String message = xx5.b(R.string.dialog_unknown_apps_permission_message, composer);
                String positive = xx5.b(R.string.action_open_settings, composer);
                // The i32 callback is created on the first composition and stored with h0. Later
                // compositions read it back from M() instead of allocating a new one.
                Object remembered = composer.M();
                if (remembered == lf0.a) {
                    remembered = new i32((byte) 4);
                    composer.h0(remembered);
                }
                // (dirty >> 15) & 7168 moves loginLogic4's bits 67108864 and 33554432 down to 2048
                // and 1024.
                ConfirmDialogs.MessageDialog(title, message, positive, loginLogic4, (id1) remembered, null, null, null, 0L, 0L, 0L, false, false, null, composer, ((dirty >> 15) & 7168) | 24576, 48, 14304);
                composer.q(false);
            } else {
                composer.X(1179395189);
                composer.q(false);
            }
        } else {
            composer.S();
        }
        // The restart lambda keeps the original changed value, not dirty, so a rerun recomputes
        // dirty from fresh change checks.
        vz2 scope = composer.s();
        if (scope != null) {
            scope.d = new e52(errorText, loading, loginEnabled, loginLogic, showNoNetworkDialog, loginLogic2, loginLogic3, showUnknownAppsDialog, loginLogic4, changed);
        }
    }

    /**
     * Wraps applyModifier in an xu1 and chains it onto content through c.
     */
    public static final gb2 applyModifier(gb2 content, ae1 applyModifier) {
        return content.c(new xu1(applyModifier));
    }
}
