/*
 * The container step inside a container category (the first commit's SpinnerButtonRow): one
 * button per container with its weight; a container as heavy as the load on the scale or heavier
 * cannot be chosen.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R

@Composable
fun ContainerButtons(
    containers: List<ContainerEntry>,
    netWeight: Double,
    temporary: ContainerEntry?,
    textSize: Float,
    largePadding: ButtonPadding,
    normalPadding: ButtonPadding,
    smallPadding: ButtonPadding,
    onClick: (Int) -> Unit,
    enabled: Boolean,
) {
    val activity = LocalContext.current as WeightActivity
    val padding = if (containers.size <= 2) largePadding else normalPadding
    ButtonGrid(containers.size) { index ->
        val container = containers[index]
        val label = activity.getString(R.string.weight_text, container.weight / 1000.0 * activity.unitFactor, activity.unitLabel)
        SelectionButton(container.name ?: "", label, textSize, padding, enabled && container.weight / 1000.0 < netWeight) {
            onClick(container.id)
        }
    }
}
