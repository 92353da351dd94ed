/*
 * The install-permission detour of an app update: artifactKey names the policy artifact whose
 * downloaded APK waits for the "install unknown apps" permission, waitingForSettings is set while
 * the user is in that settings screen. resolve decides, each time the screen checks, what to do
 * with the waiting APK.
 */
package unnamed

class InstallPermissionState(
    @JvmField var waitingForSettings: Boolean,
    @JvmField var artifactKey: String?,
    kind: Byte,
) {
    constructor() : this(false, null, 0.toByte())

    /**
     * Nothing is waiting when neither the prompt is shown nor the settings screen was opened.
     * A waiting APK is dropped when its file is gone or the policy's artifact changed (key differs
     * or is null). Once installs are allowed it is installed; back from settings without the
     * permission, the prompt is shown again.
     */
    fun resolve(currentKey: String?, prompting: Boolean, apkReady: Boolean, canInstall: Boolean): InstallAction {
        if (!prompting && !waitingForSettings) {
            return InstallAction.NONE
        }
        if (!apkReady || currentKey == null || currentKey != artifactKey) {
            return InstallAction.CLEAR
        }
        if (canInstall) {
            return InstallAction.INSTALL
        }
        if (waitingForSettings && !prompting) {
            return InstallAction.SHOW_PROMPT
        }
        return InstallAction.NONE
    }
}
