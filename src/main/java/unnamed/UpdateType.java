/*
 * Enumerates the update kinds; NONE means the policy offers no update.
 */
package unnamed;

public enum UpdateType {
    NONE,
    NORMAL,
    RECOMMENDED,
    MANDATORY
}
