/*
 * Padding in pixels around a container button, as read from the button_container_padding dimens.
 */
package unnamed

data class ButtonPadding(val left: Int, val top: Int, val right: Int, val bottom: Int)
