/*
 * The container-category step (the first commit's ContentWrapper and ChipRowAdder): the container
 * categories (id -4 is the group of containers without a category) in two columns, the temporary
 * container (id 0) with its weight, then "Tare container" (store the load as the temporary
 * container and tare), shown only while tareEnabled, and "No container". The category and
 * container buttons need a positive load (enabled); the temporary container is disabled when it is
 * already chosen or heavier than the load.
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
    tareEnabled: Boolean,
    tareLabel: String,
    noContainerLabel: String,
    padding: ButtonPadding,
    onTare: () -> Any,
    onNoContainer: () -> Any,
    temporaryDisabled: Boolean,
    enabled: Boolean,
) {
    ContainerColumns(categories.size,
            extra = temporary?.let {
                { SelectionButton(it.name ?: "", temporaryLabel, textSize, padding, enabled && !temporaryDisabled) { onClick(0) } }
            },
            tare = if (tareEnabled) ({ SelectionButton(tareLabel, null, textSize, padding, true) { onTare() } }) else null,
            noContainer = { SelectionButton(noContainerLabel, null, textSize, padding, true) { onNoContainer() } }) { index ->
        val category = categories[index]
        SelectionButton(category.name ?: "", null, textSize, padding, enabled) { onClick(category.id) }
    }
}
