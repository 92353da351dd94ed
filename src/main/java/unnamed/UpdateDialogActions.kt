/*
 * The weight screen's update-dialog actions (SwitchedActionTask cases 19 to 23, moved here; the
 * dialogs call them): start the update, remind later, dismiss the prompt, open the
 * install-unknown-apps settings, and give up the install-permission detour.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.beltetec.ioliving.ui.compose.weight.WeightActivity

object UpdateDialogActions {

    /** Case 19: marks the install as wanted, hides the prompt and starts the download. */
    @JvmStatic
    fun update(activity: WeightActivity) {
        // Without an update manager the pending mark is skipped, but the prompt is still hidden
        // and the update still starts.
        activity.updateManager()?.markInstallPending(true)
        activity.showUpdateDialog.value = false
        activity.startUpdateDownload()
    }

    /**
     * Case 20: snoozes the reminder for the policy's delay (at least one second, one hour when the
     * policy gives none) and hides the prompt.
     */
    @JvmStatic
    fun remindLater(activity: WeightActivity) {
        val manager = activity.updateManager()
        if (manager != null) {
            val now = System.currentTimeMillis()
            // Under the manager's lock, so the flag and the stored deadline change together.
            synchronized(manager) {
                manager.reminderShown = true
                val delaySeconds = manager.policyFlow.value.reminderDelaySeconds
                val delayMillis = if (delaySeconds != null) delaySeconds.coerceAtLeast(1L) * 1000L else 3600000L
                manager.prefs.edit().putLong("recommended_reminder_until", now + delayMillis).apply()
            }
        }
        activity.showUpdateDialog.value = false
    }

    /** Case 21: the prompt was dismissed without a choice. */
    @JvmStatic
    fun dismiss(activity: WeightActivity) {
        activity.showUpdateDialog.value = false
    }

    /**
     * Case 22: opens the install-unknown-apps settings for this app; the prompt comes back if that
     * screen cannot be opened.
     */
    @JvmStatic
    fun openInstallPermissionSettings(activity: WeightActivity) {
        activity.installPermissionState.waitingForSettings = true
        activity.setShowInstallPermission(false)
        try {
            val intent = Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:" + activity.packageName))
            activity.workflowLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            activity.installPermissionState.waitingForSettings = false
            activity.setShowInstallPermission(true)
        }
    }

    /** Case 23: the user declined the permission; the waiting APK is dropped with the prompt. */
    @JvmStatic
    fun cancelInstallPermission(activity: WeightActivity) {
        activity.pendingInstallApk?.delete()
        activity.pendingInstallApk = null
        activity.clearInstallPermissionPrompt()
    }
}
