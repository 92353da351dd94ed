/*
 * One button of the weighing screen's selection steps: a label, an optional second line (a
 * container's weight), the button padding of the screen, its text size in pixels and how many
 * lines the label may take.
 */
package unnamed

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun SelectionButton(label: String, detail: String?, textSize: Float, padding: ButtonPadding, enabled: Boolean,
        maxLines: Int = Int.MAX_VALUE, onClick: () -> Unit) {
    val density = LocalDensity.current
    val contentPadding = with(density) {
        PaddingValues(padding.left.toDp(), padding.top.toDp(), padding.right.toDp(), padding.bottom.toDp())
    }
    Button(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth(), contentPadding = contentPadding,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3A3A3A), contentColor = Color.White)) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(label, fontSize = with(density) { textSize.toSp() }, textAlign = TextAlign.Center, maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis)
            if (detail != null) {
                Text(detail, textAlign = TextAlign.Center)
            }
        }
    }
}
