/*
 * Composable lambda with two variants. Variant 1 wraps variant 0 in `i16.b` under a fixed key and
 * passes it to `s16.a`. Variant 0 builds a modifier chain for `item` and emits one layout node
 * that hosts the composable held in `valueState`. Both variants skip their work when the composer
 * reports that nothing changed.
 */
package unnamed;

public final class WasteLabelComposable extends pu1 implements yd1 {

    public final byte variant;
    public final ys2 item;
    public final se2 valueState;

    public WasteLabelComposable(ys2 item, se2 valueState, byte variant) {
            super(2);
            this.variant = variant;
            this.item = item;
            this.valueState = valueState;
        }

    @Override
    public final Object h(Object obj, Object obj2) {
            e34 unit = e34.a;
            se2 valueState = this.valueState;
            ys2 item = this.item;
            switch (this.variant) {
                case 0:
                    df1 composer = (df1) obj;
                    int i = ((Number) obj2).intValue();
                    // Bit 0 of the flags is passed along, and the body runs unless the low two
                    // bits equal 2; for example, i=2 takes the `composer.S()` skip path.
                    if (composer.P(i & 1, (i & 3) != 2)) {
                        Object obj51 = composer.M();
                        m26 obj52 = lf0.a;
                        // `composer.M` returns the cached slot value; seeing the sentinel `lf0.a`
                        // means this is the first composition, so the value is created once and
                        // stored with `h0`.
                        if (obj51 == obj52) {
                            obj51 = p7.l0;
                            composer.h0(obj51);
                        }
                        kd1 onClick = (kd1) obj51;
                        gb2 modifierS = nc3.a(db2.a, false, onClick);
                        boolean changed = composer.i(item);
                        Object obj9 = composer.M();
                        // The `tb` handler is rebuilt whenever `composer.i` reports a new `item`,
                        // so the pointer input never keeps a stale item.
                        if (changed || obj9 == obj52) {
                            obj9 = new tb(item, (byte) 1);
                            composer.h0(obj9);
                        }
                        kd1 kFunction = (kd1) obj9;
                        gb2 pointerInputS = modifierS.c(new ij2(kFunction));
                        // `vl5.a` receives 1 when the item can calculate its position and 0
                        // otherwise.
                        float f = item.getCanCalculatePosition() ? 1.0f : 0.0f;
                        gb2 m1 = vl5.a(pointerInputS, f);
                        cz0 tag = xb.a;
                        yd1 content = (yd1) valueState.getValue();
                        Object obj18 = composer.M();
                        if (obj18 == obj52) {
                            obj18 = e9.c;
                            composer.h0(obj18);
                        }
                        h82 space = (h82) obj18;
                        int i2 = Long.hashCode(composer.T);
                        qp2 s = composer.m();
                        gb2 materialized = p16.g(composer, m1);
                        yf0 factory = ef0.b;
                        composer.a0();
                        // A new node is created from `factory` only while `composer.S` is set;
                        // otherwise `k0` reuses the existing one. Either way, the slots below are
                        // then written and the content is emitted before `q(true)` closes the
                        // node.
                        if (composer.S) {
                            composer.l(factory);
                        } else {
                            composer.k0();
                        }
                        z16.d(ef0.e, composer, space);
                        z16.d(ef0.d, composer, s);
                        z16.d(ef0.f, composer, i2);
                        z16.c(composer, ef0.g);
                        z16.d(ef0.c, composer, materialized);
                        content.h(composer, 0);
                        composer.q(true);
                        return unit;
                    }
                    composer.S();
                    return unit;
                default:
                    df1 composer2 = (df1) obj;
                    int i3 = ((Number) obj2).intValue();
                    if (composer2.P(i3 & 1, (i3 & 3) != 2)) {
                        // Key 1022273628 identifies this lambda group, and 56 is the flag value
                        // passed to `s16.a`.
                        s16.a(xb.b.a(Boolean.TRUE), i16.b(1022273628, new WasteLabelComposable(item, valueState, (byte) 0), composer2), composer2, 56);
                        return unit;
                    }
                    composer2.S();
                    return unit;
            }
        }
}
