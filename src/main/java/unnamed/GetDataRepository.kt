package unnamed

import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

internal class GetDataRepository(private val dataSource: DataHandler) {

    suspend fun getData(): Result<Any?> = withContext(Dispatchers.IO) { dataSource.getAuthToken2() }

    companion object {
        /**
         * Returns true if any known section was present or applying a section threw.
         */
        fun parseGetDataResponse(repository: GetDataRepository, s: JSONObject): Boolean {
            Log.v("GetDataRepository", "handleGetDataResponseLegacy")
            // The refresh time is recorded before parsing, even when no known section is present.
            repository.dataSource.setDataRefreshTime()
            var updated = false
            try {
                // Both device lists are merged into one array, with wss entries first. The array
                // is stored only if at least one of the two keys exists.
                if (s.has("wss_devices") || s.has("scale_devices")) {
                    val devices = org.json.JSONArray()
                    if (s.has("wss_devices")) {
                        val wss = s.getJSONArray("wss_devices")
                        for (i in 0 until wss.length()) {
                            devices.put(wss.getJSONObject(i))
                        }
                    }
                    if (s.has("scale_devices")) {
                        val scales = s.getJSONArray("scale_devices")
                        for (i in 0 until scales.length()) {
                            devices.put(scales.getJSONObject(i))
                        }
                    }
                    repository.dataSource.setScaleDevices2(devices)
                    updated = true
                }
                if (s.has("food_waste_categories")) {
                    repository.dataSource.setFoodWasteCategories2(s.getJSONArray("food_waste_categories"))
                    updated = true
                }
                if (s.has("containers")) {
                    repository.dataSource.setContainers2(s.getJSONArray("containers"))
                    updated = true
                }
                if (s.has("container_categories")) {
                    repository.dataSource.setContainerCategories2(s.getJSONArray("container_categories"))
                    updated = true
                }
                if (s.has("members")) {
                    repository.dataSource.setMembers2(s.getJSONArray("members"))
                    updated = true
                }
                if (s.has("reasons")) {
                    repository.dataSource.setReasons2(s.getJSONArray("reasons"))
                    updated = true
                }
                if (s.has("settings")) {
                    repository.dataSource.setSettings2(s.getJSONObject("settings"))
                    updated = true
                }
            } catch (e: Exception) {
                // A section that fails while being applied still counts as an update
                updated = true
                // Sections applied before the failure stay stored, and the sections after it are
                // skipped.
                Log.e("GetDataRepository", "Error parsing get data response", e)
                ErrorLogger.report(
                    repository.dataSource.context,
                    2004,
                    ErrorSource.NETWORK,
                    null,
                    "handleGetDataResponseLegacy parse failed:" + e.javaClass.simpleName + ":" + e.message
                )
            }
            return updated
        }
    }
}
