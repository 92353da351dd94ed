package unnamed;

/**
 * Ordinals follow this declaration order, so inserting a constant shifts the later ones.
 */
public enum ChoiceStep {
   NONE,
   CONTAINER_CATEGORIES,
   CONTAINERS,
   PRODUCTION_CHOICE,
   CATEGORIES,
   SUB_CATEGORIES,
   COMPLETED;
}
