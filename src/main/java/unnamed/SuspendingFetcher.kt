package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SuspendingFetcher(@JvmField val source: ApiClient) {
    /**
     * The request (SetScaleParamsRequest) runs on the IO dispatcher, and its outcome is returned
     * as is: a CalibrationSyncResult, or the failure it caught.
     */
    suspend fun fetch(id: Long, slope: Double, tare: Double): Any? {
        @Suppress("UNCHECKED_CAST")
        val result = withContext(Dispatchers.IO, SetScaleParamsRequest(this, id, slope, tare, null) as suspend CoroutineScope.() -> Any?)
        return result
    }
}
