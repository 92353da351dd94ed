/*
 * Immutable holder pairing a resume result with an optional cancel handler, an onCancellation
 * value, an idempotent-resume token and a cancellation cause. The mask constructor and copy build
 * instances from bit flags. equals, hashCode and toString cover all five fields, so instances with
 * equal fields behave as one key in hashed collections.
 */
package unnamed;

public final class CompletedContinuation {
    public final Object result;
    public final CancelHandler cancelHandler;
    public final TypographySpec onCancellation;
    public final Object idempotentResume;
    /**
     * Null when no cause is recorded; copy can carry over the source's cause instead of a new one.
     */
    public final Throwable cancelCause;

    public CompletedContinuation(Object obj, CancelHandler handler, TypographySpec typographySpec, Object obj2, Throwable th) {
        this.result = obj;
        this.cancelHandler = handler;
        this.onCancellation = typographySpec;
        this.idempotentResume = obj2;
        this.cancelCause = th;
    }

    /**
     * Bit 2 drops the handler, bit 4 drops onCancellation and bit 16 drops the cause, while
     * idempotentResume is always null. For example, i = 6 keeps only result and th.
     */
    public CompletedContinuation(Object obj, CancelHandler handler, TypographySpec typographySpec, Throwable th, int i) {
        this(obj, (i & 2) != 0 ? null : handler, (i & 4) != 0 ? null : typographySpec, (Object) null, (i & 16) != 0 ? null : th);
    }

    /**
     * Result, onCancellation and idempotentResume always come from the source. Set bits 2 and 16
     * replace the passed handler and th with the source's own, so i = 18 returns an equal copy
     * whatever is passed.
     */
    public static CompletedContinuation copy(CompletedContinuation completedContinuation, CancelHandler handler, Throwable th, int i) {
        Object obj = completedContinuation.result;
        if ((i & 2) != 0) {
            handler = completedContinuation.cancelHandler;
        }
        CancelHandler newHandler = handler;
        TypographySpec typographySpec = completedContinuation.onCancellation;
        Object obj2 = completedContinuation.idempotentResume;
        if ((i & 16) != 0) {
            th = completedContinuation.cancelCause;
        }
        Throwable th2 = th;
        return new CompletedContinuation(obj, newHandler, typographySpec, obj2, th2);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        // Intrinsics.areEqual lets null fields match null fields without throwing.
        return Intrinsics.areEqual(this.result, completedContinuation.result) && Intrinsics.areEqual(this.cancelHandler, completedContinuation.cancelHandler) && Intrinsics.areEqual(this.onCancellation, completedContinuation.onCancellation) && Intrinsics.areEqual(this.idempotentResume, completedContinuation.idempotentResume) && Intrinsics.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }

    @Override
    public final int hashCode() {
        Object obj = this.result;
        int hashCode = obj == null ? 0 : obj.hashCode();
        CancelHandler handler = this.cancelHandler;
        int hashCode2 = handler == null ? 0 : handler.hashCode();
        TypographySpec typographySpec = this.onCancellation;
        int hashCode3 = typographySpec == null ? 0 : typographySpec.hashCode();
        Object obj2 = this.idempotentResume;
        int hashCode4 = obj2 == null ? 0 : obj2.hashCode();
        Throwable th = this.cancelCause;
        // Null fields count as 0, which keeps this consistent with equals.
        return (((((((hashCode * 31) + hashCode2) * 31) + hashCode3) * 31) + hashCode4) * 31) + (th != null ? th.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }
}
