/*
 * Composable content lambda with two bodies, picked by the kind byte. Kind 0 renders a title bar
 * from a color set and a title. Any other kind draws a bordered full-width box that holds action
 * buttons. The two object arguments are cast according to the kind, so the caller must pass the
 * types that kind expects. Both bodies use the long as their color.
 */
package unnamed;

import android.content.Context;

import com.beltetec.ioliving.wastescale.R;

public final class ContentLambda implements ComposableContent {
    public final byte kind;
    public final Object first;
    public final long color;
    public final Object second;
    public final int flags;

    public ContentLambda(long j, Object obj, Object obj2, int i, byte b) {
        this.kind = b;
        this.first = obj;
        this.color = j;
        this.second = obj2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.kind;
        UnitValue unitValue = UnitValue.INSTANCE;
        int i = this.flags;
        Object obj3 = this.second;
        Object obj4 = this.first;
        switch (b) {
            case 0:
                ColorSet colorSet = (ColorSet) obj4;
                TopBarTitle topBarTitle = (TopBarTitle) obj3;
                Composer composer = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored flags get bit 0 set before ChangedFlags.update derives the mask
                // passed to TitleBar.render. The incoming Integer is only null-checked.
                int a = ChangedFlags.update(i | 1);
                TitleBar.render(this.color, colorSet, topBarTitle, composer, a);
                return unitValue;
            default:
                BorderShape shape = (BorderShape) obj4;
                Context context = (Context) obj3;
                Composer composer2 = (Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                // The second argument is false only when the low two bits of the changed mask
                // equal 2. For example, mask 6 gives 6 & 3 = 2. When shouldExecute refuses, the
                // whole group is skipped with skipToGroupEnd.
                if (composer2.shouldExecute(intValue & 1, (intValue & 3) != 2)) {
                    ContentBuilder b2 = SizeModifiers.fill(1.0f);
                    float a2 = DimenResources.resolve(R.dimen._4sdp, composer2);
                    // The outer box fills the width and gets a border whose thickness comes from
                    // the _4sdp dimension. The border is drawn in this.color with the given shape.
                    ContentBuilder c = b2.then(new BorderSpec(a2, new SolidBrush(this.color), shape));
                    MeasureRule measureRule = BoxLayout.measureRule(Alignments.boxAlignment, false);
                    int hashCode = Long.hashCode(composer2.compoundKeyHash);
                    LocalMap locals = composer2.currentLocals();
                    ContentBuilder g = ModifierSupport.materialize(composer2, c);
                    UiNodeFactory.companion.getClass();
                    NodeConstructor b3 = NodeSetters.factory;
                    // A new node is created only while the composer is inserting; otherwise the
                    // existing node is reused. In both cases the setters below then write its
                    // measure rule, locals, key hash and modifier.
                    composer2.startNode();
                    if (composer2.inserting) {
                        composer2.createNode(b3);
                    } else {
                        composer2.useNode();
                    }
                    NodeUpdater.set(NodeSetters.setMeasureRule, composer2, measureRule);
                    NodeUpdater.set(NodeSetters.setLocals, composer2, locals);
                    Integer num = hashCode;
                    NodeUpdater.set(NodeSetters.setKeyHash, composer2, num);
                    NodeUpdater.apply(composer2, NodeSetters.onAttach);
                    NodeUpdater.set(NodeSetters.setModifier, composer2, g);
                    ContentBuilder b4 = SizeModifiers.fill(0.58f);
                    // Each callback is rebuilt only when the context or the flags change, or when
                    // the slot still holds the empty marker. ContextAction kinds 0 and 1 give the
                    // two distinct button actions.
                    boolean i3 = composer2.changed(context) | composer2.changed(i);
                    Object M = composer2.rememberedValue();
                    EmptyMarker a3 = Remembered.EMPTY;
                    if (i3 || M == a3) {
                        M = new ContextAction(context, i, (byte) 0);
                        composer2.updateRememberedValue(M);
                    }
                    Callback callback = (Callback) M;
                    boolean i4 = composer2.changed(context) | composer2.changed(i);
                    Object M2 = composer2.rememberedValue();
                    if (i4 || M2 == a3) {
                        M2 = new ContextAction(context, i, (byte) 1);
                        composer2.updateRememberedValue(M2);
                    }
                    ActionButtons.render(callback, b4, (Callback) M2, composer2, 48, 0);
                    // Closes the node opened by startNode after the buttons are emitted, so the
                    // buttons become its children.
                    composer2.endNode(true);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unitValue;
        }
    }
}
