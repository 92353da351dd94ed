/*
 * Creates transport backends by name on first request and caches them, so a name maps to one
 * stored backend for the registry's lifetime. getBackend asks factoryLoader for a factory, builds
 * a BackendContext from the context and clocks in creationConfig, and stores what the factory
 * returns.
 */
package unnamed;

import android.content.Context;

import com.google.android.datatransport.cct.CctBackendFactory;

import java.util.HashMap;

public final class BackendRegistry {
    public final ContextConfig creationConfig;
    public final FactoryLoader factoryLoader;
    public final HashMap backends;

    public BackendRegistry(Context context, ContextConfig creationConfig) {
        FactoryLoader provider = new FactoryLoader(25, context);
        this.backends = new HashMap();
        this.factoryLoader = provider;
        this.creationConfig = creationConfig;
    }

    public final TransportBackend getBackend(String str) {
        TransportBackend backend;
        // Check, create and store all run under the registry's lock, so two threads asking for one
        // name share one backend.
        synchronized (this) {
            if (!this.backends.containsKey(str)) {
                CctBackendFactory factory = this.factoryLoader.getFactory(str);
                // Nothing is cached when no factory exists, so a later call for the same name
                // tries the lookup again.
                if (factory == null) {
                    return null;
                }
                ContextConfig creationConfig = this.creationConfig;
                BackendContext backendContext = new BackendContext((Context) creationConfig.context, (TimeSource) creationConfig.wallClock, (TimeSource) creationConfig.monotonicClock, str);
                this.backends.put(str, factory.create(backendContext));
            }
            backend = (TransportBackend) this.backends.get(str);
        }
        return backend;
    }
}
