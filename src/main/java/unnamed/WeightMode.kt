/*
 * What the weighing screen's content area shows: nothing (idle), one of the selection steps, or
 * the completed summary.
 */
package unnamed

enum class WeightMode {
    NONE,
    CONTAINER_CATEGORIES,
    CONTAINERS,
    PRODUCTION_CHOICE,
    CATEGORIES,
    SUB_CATEGORIES,
    REASONS,
    COMPLETED,
}
