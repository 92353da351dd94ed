/*
 * A two-argument function object whose byte kind selects one of seventeen behaviors. Most cases
 * either pack two values into a list through gb0.a or unwrap field a of the second argument. Cases
 * 13 to 15 act as fold steps over hk0 elements: one counts ay3 elements, one keeps the first one
 * found, and one copies each ay3's b() value and the element into parallel arrays. Cases 6, 7 and
 * the default emit composable content.
 */
package unnamed;

import com.beltetec.ioliving.ui.compose.weight.WeightActivity;

public final class WeightScaleFunction implements yd1 {
    // Selects which function h() performs.
    public final byte kind;

    public WeightScaleFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object h(Object first, Object second) {
        e34 unit = e34.a;
        switch (this.kind) {
            case 0: {
                Object[] items = new Object[2];
                m73 scope = (m73) first;
                wq2 entry = (wq2) second;
                // Case 0 stores entry.a first and the wrapped range second. Case 3 uses the
                // reverse order, with the wrapped packed value first.
                items[0] = entry.a;
                cj2 saver = l83.a;
                int range = entry.b;
                items[1] = l83.a(new x01(range), fe5.b, scope);
                return gb0.a(items);
            }
            case 1: {
                m73 scope = (m73) first;
                return ((x01) second).a;
            }
            case 2: {
                m73 scope = (m73) first;
                return ((d12) second).a;
            }
            case 3: {
                Object[] items = new Object[2];
                m73 scope = (m73) first;
                gx3 entry = (gx3) second;
                int packed = entry.a;
                items[0] = l83.a(new fx3(packed), fe5.e, scope);
                items[1] = entry.b;
                return gb0.a(items);
            }
            case 4: {
                m73 scope = (m73) first;
                return ((fx3) second).a;
            }
            case 5: {
                m73 scope = (m73) first;
                return ((ka3) second).a.g();
            }
            case 6: {
                df composer = (df) first;
                ((Integer) second).getClass();
                vo5.a(vj5.a(1), composer);
                return unit;
            }
            case 7: {
                df composer = (df) first;
                ((Integer) second).getClass();
                vo5.a(vj5.a(1), composer);
                return unit;
            }
            case 8:
                // Cases 8 to 11 forward the integer to one of four d82 methods.
                return ((d82) first).M((Integer) second);
            case 9:
                return ((d82) first).V((Integer) second);
            case 10:
                return ((d82) first).W((Integer) second);
            case 11:
                return ((d82) first).f((Integer) second);
            case 12: {
                m73 scope = (m73) first;
                ov3 state = (ov3) second;
                // Passes state.a.g() and a flag that is true only when state.f holds gl2.Vertical
                // to gb0.i.
                return gb0.i(state.a.g(), (gl2) state.f.getValue() == gl2.Vertical);
            }
            case 13: {
                hk0 element = (hk0) second;
                // A non-ay3 element leaves the accumulator as is. A non-Integer accumulator counts
                // as 1, so the first match returns 2 and the next 3. An accumulator of 0 returns
                // the element itself.
                if (!(element instanceof ay3)) {
                    return first;
                }
                Integer count = first instanceof Integer ? (Integer) first : null;
                int intValue = count != null ? count : 1;
                return intValue == 0 ? element : Integer.valueOf(intValue + 1);
            }
            case 14: {
                ay3 found = (ay3) first;
                hk0 element = (hk0) second;
                // Once an ay3 is found, later elements are ignored.
                if (found != null) {
                    return found;
                }
                if (element instanceof ay3) {
                    return (ay3) element;
                }
                return null;
            }
            case 15: {
                fy3 state = (fy3) first;
                hk0 element = (hk0) second;
                if (element instanceof ay3) {
                    ay3 threadElement = (ay3) element;
                    jk0 context = state.a;
                    Object value = threadElement.b();
                    Object[] values = state.b;
                    int index = state.d;
                    // The value and the element go to the same index d before d advances, so the
                    // arrays stay aligned. They must have room, or the write throws
                    // ArrayIndexOutOfBoundsException.
                    values[index] = value;
                    ay3[] elements = state.c;
                    state.d = index + 1;
                    elements[index] = threadElement;
                }
                return state;
            }
            default: {
                df composer = (df) first;
                int changed = (Integer) second;
                int stable = WeightActivity.DEFAULT_ZERO;
                // yw3.b draws a fixed label only when composer.P accepts the changed flags.
                // Otherwise S() is called.
                if (composer.P(changed & 1, (changed & 3) != 2)) {
                    yw3.b("2.1.10 (24.11.2026)", null, 0L, 0L, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                } else {
                    composer.S();
                }
                return unit;
            }
        }
    }

    public WeightScaleFunction(int i, byte kind) {
        this.kind = kind;
    }
}
