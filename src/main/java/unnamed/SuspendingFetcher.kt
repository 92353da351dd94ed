package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SuspendingFetcher(private val source: DataHandler) {
    /**
     * The source fetch runs on the IO dispatcher, and its Result is returned as is.
     */
    suspend fun fetch(id: Long, lat: Double, lng: Double): Result<Any?> {
        val result = withContext(Dispatchers.IO) { source.fetch(id, lat, lng) }
        return result
    }
}
