/*
 * The colours the screens share: the dark screen background and the content colour on the top
 * bar.
 */
package unnamed

import androidx.compose.ui.graphics.Color

object AppColors {
    val screenBackground = Color(0xFF000000)
    val barContent = Color(0xFFFFFFFF)
}
