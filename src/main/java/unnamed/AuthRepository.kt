/*
 * The configuration load as a login or refresh step (get-data use case): it runs the
 * GetDataRepository fetch and reports the end to a DataListener, onDataCompleted when new data
 * was stored and onDataError with the status otherwise (1 when the fetch itself failed).
 */
package unnamed

class AuthRepository(private val repository: GetDataRepository, kind: Byte) {

    suspend fun execute(listener: DataListener) {
        val outcome = repository.getData()
        val fetchResult = outcome.getOrNull()
        if (fetchResult == null) {
            listener.onDataError(1)
        } else if (!fetchResult.changed) {
            listener.onDataError(fetchResult.status)
        } else {
            listener.onDataCompleted()
        }
    }
}
