/*
 * Wraps an animation so that it repeats without end, rejecting wrapped animations that cannot be
 * repeated when it is constructed. Applying it to a frame wraps the inner animation's result in an
 * interpolated result.
 */
package unnamed;

public final class RepeatingAnimation implements Transformation {
    public final Animation animation;

    public RepeatingAnimation(Animation animation) {
        this.animation = animation;
        // A zero-length tween or an already infinite animation cannot be repeated
        if (animation instanceof FiniteTween) {
            if (((FiniteTween) animation).duration == 0) {
                Logger.fail("Animation to be infinitely repeated cannot have a 0-duration");
                // Logger.fail runs before this; throwing null raises a NullPointerException, so
                // construction never completes.
                throw null;
            }
        } else if (animation instanceof InfiniteTween) {
            Logger.fail("Animation to be infinitely repeated cannot have a 0-duration");
            throw null;
        }
    }

    @Override
    public final AnimationResult apply(AnimationFrame animationFrame) {
        return new InterpolatedResult(this.animation.create(animationFrame));
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof RepeatingAnimation && ((RepeatingAnimation) obj).animation.equals(this.animation);
    }

    @Override
    public final int hashCode() {
        // The repeat mode and the zero offset are constants, so two wrappers that are equal on
        // their animation always hash alike.
        return Long.hashCode(0L) + ((RepeatMode.Restart.hashCode() + (this.animation.hashCode() * 31)) * 31);
    }
}
