/*
 * Enumerates three update kinds; ordinals run 0 to 2 in declared order.
 */
package unnamed;

public enum UpdateType {
    NORMAL,
    RECOMMENDED,
    MANDATORY
}
