/*
 * Wraps three HTTPS calls for daily notes. Each runs on IoDispatcher inside runCatching, so
 * exceptions from the request, casts or JSON parsing come back as a failed Result instead of
 * propagating. Each method sends a request through api and branches on the response code. For
 * unexpected codes it logs the error body through the shared companion helper, then returns null
 * or false as a successful value.
 */
package unnamed

import android.util.Log
import java.io.BufferedInputStream
import java.io.InputStream
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection

internal class DailyNoteRepo(
    private val api: DataHandler,
    mode: Byte,
) {
    suspend fun fetchNote(date: String): Result<Any?> {
        return withContext(IoDispatcher) {
            runCatching {
                val connection = api.get("/food-waste/daily-notes/$date") as HttpsURLConnection
                // A 404 and any other non-200 code both yield a successful null; only the 404
                // skips logging.
                when (connection.responseCode) {
                    200 -> connection.readJson(DailyNoteDto::class.java)
                    404 -> null
                    else -> {
                        logHttpError(
                            connection = connection,
                            responseCode = connection.responseCode,
                            operation = "Gettting daily note",
                        )
                        null
                    }
                }
            }
        }
    }

    suspend fun syncNotes(): Result<Any?> {
        return withContext(IoDispatcher) {
            runCatching {
                val connection = api.get("/food-waste/users/current/daily-notes") as HttpsURLConnection
                when (connection.responseCode) {
                    // On 200 only the days field is returned, and the cast requires readJson to
                    // have produced a DailyNotesDto.
                    200 -> (connection.readJson(DailyNotesDto::class.java) as DailyNotesDto).days
                    else -> {
                        logHttpError(
                            connection = connection,
                            responseCode = connection.responseCode,
                            operation = "Gettting daily note",
                        )
                        null
                    }
                }
            }
        }
    }

    /**
     * The Result holds true only for a 200. Other codes give false after logging, and thrown
     * exceptions give a failed Result.
     */
    suspend fun submitNote(date: String, text: String): Result<Boolean> {
        return withContext(IoDispatcher) {
            runCatching {
                val connection = api.putJson(
                    "/food-waste/daily-notes/$date",
                    DailyNoteDto(text),
                ) as HttpsURLConnection
                if (connection.responseCode != 200) {
                    logHttpError(
                        connection = connection,
                        responseCode = connection.responseCode,
                        operation = "Putting food eaten note",
                    )
                    // This labeled return leaves only the runCatching lambda, so false becomes the
                    // successful value.
                    return@runCatching false
                }
                true
            }
        }
    }

    private companion object {
        const val TAG = "FoodWasteDailyNoteRepo"

        fun logHttpError(
            connection: HttpsURLConnection,
            responseCode: Int,
            operation: String,
        ) {
            try {
                // When errorStream is null, the helper falls back to inputStream. If reading that
                // stream throws, the catch writes the unreadable-body message instead.
                val body: InputStream = connection.errorStream ?: connection.inputStream
                BufferedInputStream(body).use { input ->
                    val response = Scanner(input).useDelimiter("\\A").takeIf { it.hasNext() }?.next().orEmpty()
                    Log.e(
                        TAG,
                        "$operation failed with HTTP $responseCode: $response",
                    )
                }
            } catch (error: Exception) {
                Log.e(
                    TAG,
                    "$operation failed with HTTP $responseCode and unreadable error body",
                    error,
                )
            }
        }
    }
}
