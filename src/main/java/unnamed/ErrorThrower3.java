/*
 * Supplies one shared ErrorHandler whose throwError always throws the exception that
 * CommonUtils.errorFor builds from the first argument and ignores the second.
 */
package unnamed;

public final class ErrorThrower3 implements ErrorHandler {
    public static final ErrorThrower3 INSTANCE = new ErrorThrower3();

    static {
        CommonUtils.finish(CommonUtils.forClass(MarkerType.class, CommonUtils.withIndex(CommonUtils.forClass(MarkerType.class, CommonUtils.withIndex(CommonUtils.forClass(MarkerType.class, new IndexedFactory(1)), 2)), 3)));
    }

    @Override
    public final void throwError(Object obj, Object obj2) {
        throw CommonUtils.errorFor(obj);
    }
}
