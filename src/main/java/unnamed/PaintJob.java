/*
 * Holds the arguments of one PaintContent.draw call so that it can be invoked later as a
 * two-argument function taking a composer and an Integer. Each invoke forwards the stored values
 * and returns Unit.INSTANCE.
 */
package unnamed;

public final class PaintJob implements SuspendFunction2 {
    public final Invocable context;
    public final ScannerState scanner;
    public final float scale;
    public final ScaleConfig palette;
    public final TransformSpec transform;
    public final long startTime;
    public final long endTime;
    public final ClipSpec clip;
    public final int flags;
    public final int mode;

    public PaintJob(Invocable context, ScannerState scanner, float scale, ScaleConfig palette, TransformSpec transform, long startTime, long endTime, ClipSpec clip, int flags, int mode) {
        this.context = context;
        this.scanner = scanner;
        this.scale = scale;
        this.palette = palette;
        this.transform = transform;
        this.startTime = startTime;
        this.endTime = endTime;
        this.clip = clip;
        this.flags = flags;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        Composer composer = (Composer) composerObj;
        ((Integer) changedObj).getClass();
        // The bit with value 1 is forced on in flags before both values pass through
        // IntHelper.adjustFlags. The second invoke argument only has to be an Integer, and its
        // value is otherwise unused.
        int flagBits = IntHelper.adjustFlags(this.flags | 1);
        int modeBits = IntHelper.adjustFlags(this.mode);
        PaintContent.draw(this.context, this.scanner, this.scale, this.palette, this.transform, this.startTime, this.endTime, this.clip, composer, flagBits, modeBits);
        return Unit.INSTANCE;
    }
}
