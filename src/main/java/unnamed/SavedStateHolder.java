/*
 * Wraps a StateRegistry, forwarding lookups and provider registration to it while lazily creating
 * its own saved-state holder and lifecycle tracker. At construction it restores the holder from a
 * Bundle stored under the SavedStateRegistry key, if one exists, then registers a StateSaver under
 * that same key.
 */
package unnamed;

import android.os.Bundle;

import java.util.Map;

public final class SavedStateHolder implements StateRegistryAccess, ViewHolderSource {
    public LifecycleTracker lifecycleRegistry;
    public final StateRegistry provider;
    public TypeDescriptor savedStateRegistry;

    public SavedStateHolder(StateRegistry provider) {
        this.provider = provider;
        Object saved = provider.getValue("androidx.savedstate.SavedStateRegistry");
        Bundle bundle;
        if (saved instanceof Bundle) {
            bundle = (Bundle) saved;
        } else {
            bundle = null;
        }
        // The field check always passes here because nothing has set it yet. Without a saved
        // Bundle, the holder is created later by getHolder instead.
        if (bundle != null && this.savedStateRegistry == null) {
            RegistryOwnerAdapter stateProvider = new RegistryOwnerAdapter(this, new RegistryCallback(0, this));
            TypeDescriptor descriptor = new TypeDescriptor(stateProvider);
            this.savedStateRegistry = descriptor;
            descriptor.restore(bundle);
        }
        provider.registerProvider("androidx.savedstate.SavedStateRegistry", new StateSaver(28, this));
    }

    @Override
    public final RegistryHandle registerProvider(String key, Invocable factory) {
        return this.provider.registerProvider(key, factory);
    }

    @Override
    public final TypeDescriptor getHolder() {
        TypeDescriptor descriptor = this.savedStateRegistry;
        // If nothing was restored, the first call builds the holder with a null bundle so it
        // starts empty; later calls reuse the cached one.
        if (descriptor == null) {
            RegistryOwnerAdapter stateProvider = new RegistryOwnerAdapter(this, new RegistryCallback(0, this));
            descriptor = new TypeDescriptor(stateProvider);
            this.savedStateRegistry = descriptor;
            descriptor.restore(null);
        }
        // Returns the descriptor's registry field, not the descriptor itself.
        return (TypeDescriptor) descriptor.registry;
    }

    @Override
    public final boolean contains(Object value) {
        return this.provider.contains(value);
    }

    @Override
    public final Map getAllEntries() {
        return this.provider.getAllEntries();
    }

    @Override
    public final Object getValue(String key) {
        return this.provider.getValue(key);
    }

    @Override
    public final LifecycleTracker getLifecycle() {
        LifecycleTracker lifecycle = this.lifecycleRegistry;
        // Created on first request and cached, so every caller gets the same tracker.
        if (lifecycle == null) {
            lifecycle = new LifecycleTracker(this, false);
            this.lifecycleRegistry = lifecycle;
        }
        return lifecycle;
    }
}
