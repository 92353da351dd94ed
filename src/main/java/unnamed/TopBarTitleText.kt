/*
 * The weighing screen's title in the top bar, on one line.
 */
package unnamed

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun TopBarTitleText(title: String) {
    Text(title, maxLines = 1, overflow = TextOverflow.Ellipsis)
}
