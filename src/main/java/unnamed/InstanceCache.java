/*
 * Returns one NamedInstance per name from a shared registry and creates it on the first request.
 * Access is synchronized on the registry, so concurrent callers asking for a new name receive the
 * same instance.
 */
package unnamed;

import java.util.HashMap;

public abstract class InstanceCache {
    public static NamedInstance getOrCreate(InstanceSource source, String name) {
        HashMap registry = NamedInstance.REGISTRY;
        synchronized(registry) {
            Object existing = registry.get(name);
            Object instance = existing;
            if (existing == null) {
                instance = new NamedInstance(source, name);
                registry.put(name, instance);
            }

            // Reusing a name with a source that is not equal to the stored one throws
            // IllegalStateException, as when x is first requested with source A and later with
            // source B.
            boolean sameSource = ((NamedInstance)instance).source.equals(source);
            if (sameSource) {
                return (NamedInstance)instance;
            } else {
                throw new IllegalStateException("Check failed.");
            }
        }
    }
}
