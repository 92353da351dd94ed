/*
 * The steps of the weighing screen's selection, in the order a load goes through them.
 */
package unnamed

enum class SelectionStep {
    CONTAINER_CATEGORIES,
    CONTAINERS,
    PRODUCTION_CHOICE,
    CATEGORIES,
    SUB_CATEGORIES,
    REASONS,
    COMPLETED,
}
