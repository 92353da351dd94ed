/*
 * Cancels the CameraPipe root job and waits for it to finish, optionally under runWithTimeout with
 * 3000 ms.
 */
package unnamed

import android.util.Log

class CameraPipeShutdownTask(
    val cameraPipe: CameraPipeRoot
) {

    suspend fun cancelRoot() {
        Log.d("CXCP", "Cancelling CameraPipe root Job...")
        val job: Job = cameraPipe.rootJob
        job.cancel(null)
        job.join()
    }

    suspend fun cancelRootWithTimeout(): Any? = runWithTimeout(3000L) { cancelRoot() }
}
