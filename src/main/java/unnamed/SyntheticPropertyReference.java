/*
 * A property reference with no receiver whose reflective calls first check that reflection is
 * available, ending in an error instead of a value.
 */
package unnamed;

public final class SyntheticPropertyReference extends PropertyReferenceBase implements PropertyContract, Callback {
    public SyntheticPropertyReference(String str, String str2) {
        super(NoReceiver.INSTANCE, ReferenceOwner.class, str, str2, 1);
    }

    @Override
    public final CallableContract getOwner() {
        // getClass only forces a NullPointerException if the factory is null; the reference is
        // returned as its own owner.
        ReflectionSupport.factory.getClass();
        return this;
    }

    @Override
    public final Object get(Object obj) {
        ensureReflectionAvailable();
        throw null;
    }

    public final void ensureReflectionAvailable() {
        // Synthetic Java properties fail as unsupported; otherwise the check moves on to the
        // reflected object, and it throws ReflectionNotFoundError only when that object is this
        // reference.
        if (!syntheticJavaProperty) {
            CallableContract reflected = reflected();
            if (reflected != this) {
                ((SyntheticPropertyReference) ((PropertyContract) reflected)).ensureReflectionAvailable();
            } else {
                throw new ReflectionNotFoundError("Kotlin reflection implementation is not found at runtime. Make sure you have kotlin-reflect.jar in the classpath");
            }
        } else {
            Failures.notSupported("Kotlin reflection is not yet supported for synthetic Java properties. Please follow/upvote https://youtrack.jetbrains.com/issue/KT-55980");
        }
    }
}
