/*
 * Keeps one cached set of session configs, filled lazily on first read and also by a cache task
 * that starts when the object is built. Callers read the configs, check whether they have gone
 * stale, and push changes through the config fetcher.
 */
package unnamed

import android.util.Log
import java.io.IOException
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class RemoteConfigFetcher(
    scopeBuilder: CoroutineContext,
    private val timeProvider: TimeProvider,
    private val configFetcher: ConfigFetcher
) {
    private val configCache: AtomicReference<Any?> = AtomicReference()
    /**
     * The first read blocks the calling thread until the cache task returns a value.
     */
    val configSettings: SessionConfigs
        get() {
            if (configCache.get() == null) {
                val sessionConfigs = runBlocking(EmptyCoroutineContext, ConfigCacheTask(this, null, 1))
                // Another thread may have filled the cache in the meantime; keep its value then.
                while (!configCache.compareAndSet(null, sessionConfigs) && configCache.get() == null) {
                }
            }
            // After the loop the cache is non-null, so the non-null assertion cannot fail here.
            return configCache.get()!! as SessionConfigs
        }
    
    val shouldFetch: Boolean
        get() {
            // Each access to configSettings goes through the cache getter again.
            val cacheUpdatedTime = configSettings.cacheUpdatedTimeSeconds
            val cacheDuration = configSettings.cacheDurationSeconds
            // If either time is missing, a fetch is always wanted. Otherwise, with the cache
            // updated at 1000 s, a duration of 3600 s and the time now 4600 s, 3600 >= 3600 gives
            // true.
            return if (cacheUpdatedTime == null || cacheDuration == null) true
            else (timeProvider.now().seconds - cacheUpdatedTime >= cacheDuration)
        }
    
    suspend fun fetchConfig(sessionConfigs: SessionConfigs) {
        try {
            configFetcher.update(ConfigTransform(sessionConfigs, null, 6))
        } catch (error: IOException) {
            Log.w("FirebaseSessions", "Failed to update config values: $error")
        }
    }
    
    init {
        // The cache task is launched in the given context as soon as the object is created.
        CoroutineScope(scopeBuilder).launch(block = ConfigCacheTask(this, null, 0))
    }
}
