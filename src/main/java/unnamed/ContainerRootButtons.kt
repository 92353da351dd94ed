/*
 * The container step when there are no container categories to choose from: one button per
 * container with its weight, the temporary container (id 0), then "Tare container" and "No
 * container". A container heavier than the gross load cannot be chosen. Enabling follows
 * ContainerCategoryButtons.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R

@Composable
fun ContainerRootButtons(
    containers: List<ContainerEntry>,
    temporary: ContainerEntry?,
    buttonCount: Int,
    textSize: Float,
    largePadding: ButtonPadding,
    normalPadding: ButtonPadding,
    smallPadding: ButtonPadding,
    onClick: (Int) -> Unit,
    temporaryDisabled: Boolean,
    temporaryLabel: String?,
    tareDisabled: Boolean,
    tareLabel: String,
    noContainerLabel: String,
    padding: ButtonPadding,
    onTare: () -> Any,
    onNoContainer: () -> Any,
    grossWeightKg: Double,
    enabled: Boolean,
) {
    val activity = LocalContext.current as WeightActivity
    ButtonGrid(buttonCount + 2) { index ->
        when {
            index < containers.size -> {
                val container = containers[index]
                val label = activity.getString(R.string.weight_text, container.weight / 1000.0 * activity.unitFactor, activity.unitLabel)
                SelectionButton(container.name ?: "", label, textSize, padding, enabled && container.weight / 1000.0 <= grossWeightKg) {
                    onClick(container.id)
                }
            }
            temporary != null && index == containers.size ->
                SelectionButton(temporary.name ?: "", temporaryLabel, textSize, padding, enabled && !temporaryDisabled) { onClick(0) }
            index == buttonCount -> SelectionButton(tareLabel, null, textSize, smallPadding, !tareDisabled) { onTare() }
            else -> SelectionButton(noContainerLabel, null, textSize, smallPadding, true) { onNoContainer() }
        }
    }
}
