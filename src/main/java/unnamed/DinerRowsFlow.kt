/*
 * The diner load as a suspend call: today's counts fetched through the source's DataHandler.
 */
package unnamed

class DinerRowsFlow(private val source: DinerRowsSource) : suspend () -> DinerAmountResult {
    override suspend fun invoke(): DinerAmountResult = source.fetch()
}
