/*
 * Where the selection of one load stands: the current and previous step, and what the load's
 * selection offers (a production/waste choice, container categories, a reason step), set by
 * WeightViewModel.startSelection.
 */
package unnamed

class WeightSelection {
    var current: SelectionStep = SelectionStep.CONTAINER_CATEGORIES
    var previous: SelectionStep = SelectionStep.CONTAINER_CATEGORIES
    var productionChoice: Boolean = false
    var useContainerCategories: Boolean = true
    /** Containers were offered, so the steps after them can go back to them. */
    var canReturn: Boolean = false
    var isWaste: Boolean = true
    var askReason: Boolean = false
}
