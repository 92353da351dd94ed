package unnamed;

/**
 * What the weighing screen's content area shows: nothing (idle), one of the selection steps, or
 * the completed summary. Ordinals follow this declaration order, so inserting a constant shifts
 * the later ones.
 */
public enum WeightMode {
   NONE,
   CONTAINER_CATEGORIES,
   CONTAINERS,
   PRODUCTION_CHOICE,
   CATEGORIES,
   SUB_CATEGORIES,
   REASONS,
   COMPLETED;
}
