/*
 * Whether the backend still wants the update to happen (ACTIVE) or considers it done (RESOLVED).
 */
package unnamed

enum class PolicyStatus {
    ACTIVE,
    RESOLVED;

    fun isResolved(): Boolean = this == RESOLVED
}
