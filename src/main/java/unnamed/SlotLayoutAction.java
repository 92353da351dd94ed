/*
 * A BinaryFunction that uses kind to choose between two actions sharing one StateHolder. Kind 0
 * treats its arguments as two rects and stores, in the holder, where their overlap's centre falls
 * within the second rect. Any other kind treats its arguments as a Composer and flag bits and
 * renders ActionButtons with a SlotLambda that the composer remembers.
 */
package unnamed;

public final class SlotLayoutAction  implements BinaryFunction{
    public final int kind;
    public final StateHolder state;

    public SlotLayoutAction(StateHolder current, int kind) {
        this.kind = kind;
        this.state = current;
    }

    @Override
    final public Object apply(Object oldClip, Object newClip) {
        switch(this.kind) {
            case 0:{
                return updateCenterFraction(oldClip,newClip);
            }
            default: {
                Composer composer = (Composer) oldClip;
                int flags = (Integer) newClip;
                // The low two flag bits decide, through shouldExecute, whether to render. When it
                // declines, the rest of the group is skipped.
                if (composer.shouldExecute(flags & 1, (flags & 3) != 2)) {
                    Object step = composer.rememberedValue();
                    // The SlotLambda is built only on the first pass, when the slot still holds
                    // RememberSentinel.EMPTY; later passes reuse the stored one.
                    if (step == RememberSentinel.EMPTY) {
                        step = new SlotLambda(state, 4);
                        composer.updateRememberedValue(step);
                    }
                    ActionButtons.render((Invocable) step, null, false, null, null, null, ActionButtonContents.content, composer, 805306374, 510);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    // Centre of the overlap between both rects, as a fraction of the inner rect's size, packed x/y into one long
    public Unit updateCenterFraction(Object oldClip, Object newClip) {
        Rect outer = (Rect)oldClip;
        Rect inner = (Rect)newClip;
        float fractionX;
        float fractionY = 1.0f;
        // When inner starts at or beyond outer's right edge, fractionX becomes 0; when inner ends
        // at or before outer's left edge, it becomes 1.
        if (inner.left < outer.right) {
            if (inner.right <= outer.left) {
                fractionX = 1.0f;
            } else {
                // Example: outer spans 0 to 100 and inner spans 50 to 150. The overlap is 50 to
                // 100, its centre is (100+50)/2 = 75, and (75-50)/100 gives 0.25. The centre uses
                // integer division, and a zero-width inner gives 0.
                fractionX = inner.width() != 0 ? ((float) (((Math.min(outer.right, inner.right) + Math.max(outer.left, inner.left)) / 2) - inner.left)) / ((float) inner.width()) : 0.0f;
            }
        } else {
            fractionX = 0.0f;
        }
        if (inner.top < outer.bottom) {
            if (inner.bottom > outer.top) {
                // If inner ends at or above outer's top, fractionY keeps its starting value of 1.
                fractionY = inner.height() != 0 ? ((float) (((Math.min(outer.bottom, inner.bottom) + Math.max(outer.top, inner.top)) / 2) - inner.top)) / ((float) inner.height()) : 0.0f;
            }
        } else {
            fractionY = 0.0f;
        }
        // Masking the y bits stops sign extension from overwriting the x value, which sits in the
        // high 32 bits.
        state.setValue(new PackedSize((((long) Float.floatToRawIntBits(fractionX)) << 32) | (((long) Float.floatToRawIntBits(fractionY)) & 4294967295L)));
        return Unit.INSTANCE;
    }
}
