/*
 * What the weight screen does about a pending APK install after InstallPermissionState.resolve.
 */
package unnamed

enum class InstallAction {
    NONE,
    CLEAR,
    SHOW_PROMPT,
    INSTALL
}
