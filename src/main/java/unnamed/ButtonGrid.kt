/*
 * The weighing screen's button grids: count cells laid out row by row in a fixed number of
 * columns, two to four depending on how many there are (more than 17 gives four, more than 9
 * three). The container steps use ContainerColumns instead.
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

/**
 * The container steps' layout (the first commit's SpinnerUtils.spinnerGrid, ButtonRowBuilder2 and
 * ChipRowAdder): count items in two columns, even positions left and odd ones right; the extra
 * button (the temporary container) under the left column when count is odd, else under the
 * right one; below them a row with "Tare container" and "No container" side by side, or, without
 * a tare button (the first commit's ButtonRowBuilder when dualButtons is false), "No container"
 * alone across the row.
 */
@Composable
fun ContainerColumns(count: Int, extra: (@Composable () -> Unit)?, tare: (@Composable () -> Unit)?,
        noContainer: @Composable () -> Unit, item: @Composable (Int) -> Unit) {
    val extraLeft = extra != null && (count - 1) % 2 == 0
    Column(modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            for (side in 0..1) {
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (index in side until count step 2) {
                        item(index)
                    }
                    if (extra != null && extraLeft == (side == 0)) {
                        extra()
                    }
                }
            }
        }
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (tare != null) {
                Box(modifier = Modifier.weight(1f)) { tare() }
            }
            Box(modifier = Modifier.weight(1f)) { noContainer() }
        }
    }
}
