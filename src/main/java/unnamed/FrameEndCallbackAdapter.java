/*
 * Wraps a FrameEndCallbackOwner as a FrameEndCallbackRegistrar whose identity is a reference to
 * the owner's scheduleFrameEndCallback method, so equality and hashing follow that reference
 * rather than the adapter object.
 */
package unnamed;

public final class FrameEndCallbackAdapter implements FrameEndCallbackRegistrar, FunctionDelegateHolder {
    public final FrameEndCallbackOwner owner;

    public FrameEndCallbackAdapter(FrameEndCallbackOwner owner) {
        this.owner = owner;
    }

    @Override
    public final FunctionHandle getFunctionDelegate() {
        return new FunctionReferenceHandle(1, this.owner, FrameEndCallbackOwner.class, "scheduleFrameEndCallback", "scheduleFrameEndCallback(Lkotlin/jvm/functions/Function0;)Landroidx/compose/runtime/CancellationHandle;", 0, 0);
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof FrameEndCallbackRegistrar) && (obj instanceof FunctionDelegateHolder)) {
            return getFunctionDelegate().equals(((FunctionDelegateHolder) obj).getFunctionDelegate());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getFunctionDelegate().hashCode();
    }
}
