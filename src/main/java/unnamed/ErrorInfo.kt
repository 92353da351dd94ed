/*
 * The weighing screen's error banner: its message, whether it shows, whether it blocks the screen
 * (shown in the middle instead of as a banner on top), and its retry and dismiss flags.
 */
package unnamed

data class ErrorInfo(
    val message: String,
    val visible: Boolean,
    val blocking: Boolean,
    val showRetry: Boolean,
    val dismissible: Boolean,
)
