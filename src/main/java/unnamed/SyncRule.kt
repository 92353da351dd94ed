/*
 * The options argument of the weight screen's sync coordinator; the coordinator does not keep it.
 */
package unnamed

class SyncRule(private val kind: Byte)
