/*
 * Remembers for the rest of the process that installing other apps (updates) is allowed.
 */
package unnamed;

public final class InstallPermissionCache {
    public boolean allowed;
}
