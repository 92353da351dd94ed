/*
 * The weighing screen's button grids: count cells laid out row by row in a fixed number of
 * columns, two to four depending on how many there are (more than 17 gives four, more than 9
 * three).
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ButtonGrid(count: Int, cell: @Composable (Int) -> Unit) {
    val columns = if (count > 17) 4 else if (count > 9) 3 else 2
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        for (rowStart in 0 until count step columns) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                for (index in rowStart until rowStart + columns) {
                    Box(modifier = Modifier.weight(1f)) {
                        if (index < count) {
                            cell(index)
                        }
                    }
                }
            }
        }
    }
}
