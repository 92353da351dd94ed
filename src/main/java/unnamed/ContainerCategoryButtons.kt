/*
 * The container-category step: one button per container category (id -4 is the group of
 * containers without a category), the temporary container (id 0) with its weight, then "Tare
 * container" (store the load as the temporary container and tare) and "No container". The
 * category and container buttons need a positive load (enabled); the temporary container is
 * disabled when it is already chosen or heavier than the load, and "Tare container" while
 * tareDisabled (outside a weighing).
 */
package unnamed

import androidx.compose.runtime.Composable

@Composable
fun ContainerCategoryButtons(
    categories: List<ContainerCategory>,
    temporary: ContainerEntry?,
    buttonCount: Int,
    textSize: Float,
    largePadding: ButtonPadding,
    normalPadding: ButtonPadding,
    onClick: (Int) -> Unit,
    temporaryLabel: String?,
    tareDisabled: Boolean,
    tareLabel: String,
    noContainerLabel: String,
    padding: ButtonPadding,
    onTare: () -> Any,
    onNoContainer: () -> Any,
    temporaryDisabled: Boolean,
    enabled: Boolean,
) {
    ButtonGrid(buttonCount + 2) { index ->
        when {
            index < categories.size -> {
                val category = categories[index]
                SelectionButton(category.name ?: "", null, textSize, padding, enabled) { onClick(category.id) }
            }
            temporary != null && index == categories.size ->
                SelectionButton(temporary.name ?: "", temporaryLabel, textSize, padding, enabled && !temporaryDisabled) { onClick(0) }
            index == buttonCount -> SelectionButton(tareLabel, null, textSize, padding, !tareDisabled) { onTare() }
            else -> SelectionButton(noContainerLabel, null, textSize, padding, true) { onNoContainer() }
        }
    }
}
