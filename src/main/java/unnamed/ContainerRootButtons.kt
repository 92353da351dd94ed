/*
 * The container step when there are no container categories to choose from (the first commit's
 * SpinnerUtils.spinnerGrid): the containers in two columns, each with its weight, the temporary
 * container (id 0), then "Tare container" (only while tareEnabled) and "No container". A container
 * stays offered while the gross load covers its weight, or falls short of it by less than 0.01 kg.
 * Up to two buttons take the large padding, three or four the normal one and more the small one;
 * with more than two, a name keeps to one line. The tare and no-container row takes padding.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.beltetec.ioliving.ui.compose.weight.WeightActivity
import com.beltetec.ioliving.wastescale.R
import kotlin.math.abs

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
    tareEnabled: Boolean,
    tareLabel: String,
    noContainerLabel: String,
    padding: ButtonPadding,
    onTare: () -> Any,
    onNoContainer: () -> Any,
    grossWeightKg: Double,
    enabled: Boolean,
) {
    val activity = LocalContext.current as WeightActivity
    val items = containers.filter { it.id != 0 }
    val itemPadding = if (buttonCount > 2) (if (buttonCount <= 4) normalPadding else smallPadding) else largePadding
    val maxLines = if (buttonCount > 2) 1 else 2
    ContainerColumns(items.size,
            extra = temporary?.let {
                { SelectionButton(it.name ?: "", temporaryLabel, textSize, itemPadding, enabled && !temporaryDisabled, maxLines) { onClick(0) } }
            },
            tare = if (tareEnabled) ({ SelectionButton(tareLabel, null, textSize, padding, true) { onTare() } }) else null,
            noContainer = { SelectionButton(noContainerLabel, null, textSize, padding, true) { onNoContainer() } }) { index ->
        val container = items[index]
        val label = activity.getString(R.string.weight_text, container.weight / 1000.0 * activity.unitFactor, activity.unitLabel)
        val left = grossWeightKg - container.weight / 1000.0
        SelectionButton(container.name ?: "", label, textSize, itemPadding, enabled && (left >= 0.0 || abs(left) < 0.01), maxLines) {
            onClick(container.id)
        }
    }
}
