/*
 * The weighing screen's overlay slot when nothing is laid over the content.
 */
package unnamed

object NoOverlay
