/*
 * The forced-update gate: WasteScaleApplication opens it over any screen while the policy from
 * check_version asks for a mandatory update, again each time a screen resumes. It shows exactly one
 * dialog: the install-permission prompt while a verified APK waits for "install unknown apps",
 * else the download progress while the APK downloads, else "update required" with the target
 * version. Its confirm button downloads, verifies and installs the policy's APK, or, when the
 * policy has no APK, checks the policy again; after a failed download it also offers the download
 * page. The gate closes itself once the policy no longer asks for the update. The dialogs' other
 * actions are SwitchedActionTask cases 15 to 18, moved here.
 */
package com.beltetec.ioliving.ui.compose.update

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultCallback
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.beltetec.ioliving.WasteScaleApplication
import com.beltetec.ioliving.wastescale.R
import java.io.File
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ApkDownloadHost
import unnamed.ApkDownloadTask
import unnamed.ApkVerifier
import unnamed.AppColors
import unnamed.BaseActivity
import unnamed.ErrorLogger as EventLog
import unnamed.InstallAction
import unnamed.InstallPermissionState
import unnamed.LogCategory as EventSource
import unnamed.MessageDialog
import unnamed.ObservableStates
import unnamed.ResultContract
import unnamed.ResultLauncher
import unnamed.UpdatePolicy
import unnamed.UpdatePolicyManager

class UpdatePolicyGateActivity : BaseActivity(), ApkDownloadHost {
    /** The install-permission prompt is shown. */
    val showInstallPermission = ObservableStates.of(false)
    /** The APK download is running; the progress dialog is shown. */
    val installPermissionFlag = ObservableStates.of(false)
    /** The last update attempt failed; the download page is offered. */
    val failureFlag = ObservableStates.of(false)
    /** The download size is not known yet, so the progress text has no number. */
    val activeFlag = ObservableStates.of(true)
    /** Download progress in percent. */
    val lifecycleEvents = mutableIntStateOf(0)
    /** The manager's policy, followed while the gate exists. */
    val policyState = ObservableStates.of(UpdatePolicy.EMPTY)
    var installPermissionState = InstallPermissionState()
    var pendingInstallApk: File? = null
    var updateJob: Job? = null
    @Volatile
    override var downloadCancelled: Boolean = false
    /** Back from the install-unknown-apps settings, the waiting APK is installed or prompted for again. */
    val installerLauncher: ResultLauncher = registerForResult(ActivityResultCallback<Any?> { refreshInstallPermission() }, ResultContract(2.toByte()))

    fun updateManager(): UpdatePolicyManager = (application as WasteScaleApplication).updateManager

    fun getDefaultPolicy(): UpdatePolicy = policyState.value

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { UpdatePolicyGateContent(this) }
        lifecycleScope.launch {
            updateManager().policyFlow.collect { policy ->
                policyState.value = policy
                if (!WasteScaleApplication.gateRequired(policy)) {
                    closeGate()
                }
            }
        }
    }

    /** The confirm button with an APK: downloads it with progress, then verifies and installs it. */
    fun update() {
        if (updateJob?.isActive == true) {
            return
        }
        val policy = getDefaultPolicy()
        downloadCancelled = false
        failureFlag.value = false
        activeFlag.value = true
        lifecycleEvents.intValue = 0
        installPermissionFlag.value = true
        updateJob = lifecycleScope.launch {
            try {
                val progress: suspend (Int) -> Unit = { percent ->
                    activeFlag.value = false
                    lifecycleEvents.intValue = percent
                }
                val apk = withContext(Dispatchers.IO, ApkDownloadTask(policy, this@UpdatePolicyGateActivity, progress, null)) as File
                installPermissionFlag.value = false
                installDownloadedApk(apk)
            } catch (e: Exception) {
                if (e is CancellationException) {
                    throw e
                }
                Log.e("UpdatePolicyGate", "Update download failed: " + e.message, e)
                EventLog.report(this@UpdatePolicyGateActivity, 6002, EventSource.APP, null, "UpdatePolicyGateActivity download failed: " + e.message, null, 40)
                Toast.makeText(this@UpdatePolicyGateActivity, R.string.toast_update_download_failed, Toast.LENGTH_LONG).show()
                installPermissionFlag.value = false
                failureFlag.value = true
            }
            updateJob = null
        }
    }

    /** The confirm button without an APK: asks the backend for the policy again. */
    fun retryPolicyCheck() {
        updateManager().refreshPolicy(0)
    }

    override fun onDownloadStarted(totalBytes: Long) {
        activeFlag.value = totalBytes <= 0
    }

    /** Case 17: the download dialog's cancel. */
    fun cancelDownload() {
        downloadCancelled = true
        updateJob?.cancel(null)
        updateJob = null
        installPermissionFlag.value = false
    }

    /**
     * As on the weight screen: the APK must pass ApkVerifier against the policy; without the
     * permission to install packages it waits for the settings detour, else the installer starts.
     */
    fun installDownloadedApk(apk: File) {
        val policy = getDefaultPolicy()
        try {
            ApkVerifier.verify(this, apk, policy.versionCode, policy.artifact.expectedHash, policy.artifact.expectedSignature)
        } catch (e: Throwable) {
            apk.delete()
            failureFlag.value = true
            Toast.makeText(this, R.string.toast_update_validation_or_download_failed, Toast.LENGTH_LONG).show()
            return
        }
        if (!packageManager.canRequestPackageInstalls()) {
            pendingInstallApk = apk
            installPermissionState.waitingForSettings = false
            installPermissionState.artifactKey = artifactKey(policy)
            showInstallPermission.value = true
            return
        }
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", apk)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.toast_unable_to_start_installer, Toast.LENGTH_LONG).show()
            failureFlag.value = true
        }
    }

    /** The key of the policy's APK, so a waiting file is dropped when the policy changed meanwhile. */
    private fun artifactKey(policy: UpdatePolicy): String? =
        if (policy.artifact.isComplete()) "" + policy.type + "|" + policy.versionCode + "|" + policy.versionName + "|" + policy.artifact else null

    fun refreshInstallPermission() {
        val apk = pendingInstallApk
        val action = installPermissionState.resolve(artifactKey(getDefaultPolicy()), showInstallPermission.value,
                apk != null && apk.isFile, packageManager.canRequestPackageInstalls())
        when (action) {
            InstallAction.NONE -> Unit
            InstallAction.SHOW_PROMPT -> showInstallPermission.value = true
            InstallAction.CLEAR, InstallAction.INSTALL -> {
                pendingInstallApk = null
                installPermissionState.waitingForSettings = false
                showInstallPermission.value = false
                if (action == InstallAction.INSTALL && apk != null) {
                    installDownloadedApk(apk)
                }
            }
        }
    }

    /**
     * Case 15: opens the install-unknown-apps settings for this app; the prompt comes back if that
     * screen cannot be opened.
     */
    fun openInstallPermissionSettings() {
        installPermissionState.waitingForSettings = true
        showInstallPermission.value = false
        try {
            installerLauncher.launch(Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES", Uri.parse("package:$packageName")))
        } catch (e: ActivityNotFoundException) {
            installPermissionState.waitingForSettings = false
            showInstallPermission.value = true
        }
    }

    /** Case 16: the user declined the permission. */
    fun cancelInstallPermissionRecovery() {
        closeGate()
    }

    /**
     * Leaves the gate. While the policy still asks for the update, the screen below is sent back
     * to it when it resumes (WasteScaleApplication.redirectToUpdateGate).
     */
    fun closeGate() {
        finish()
    }

    /**
     * Case 18, after a failed update: the policy's trusted download address, else the app's
     * download page; only while the policy asks for the gate and offers an APK.
     */
    fun openFallbackPage() {
        val policy = updateManager().policyFlow.value
        if (!WasteScaleApplication.gateRequired(policy) || !policy.artifact.isComplete() || !failureFlag.value) {
            return
        }
        val url = policy.artifact.url?.takeIf { ApkVerifier.isTrustedUrl(it) }
                ?: ("https://downloads.example/wastescale-download/?package=com.example.wastescale&current_version=2.1.10&language="
                        + Locale.getDefault().language)
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, R.string.toast_unable_to_open_download_page, Toast.LENGTH_LONG).show()
        }
    }
}

/** The gate's screen: the dark background and exactly one dialog, picked from the activity's state. */
@Composable
fun UpdatePolicyGateContent(activity: UpdatePolicyGateActivity) {
    MaterialTheme(colorScheme = darkColorScheme()) {
        Box(modifier = Modifier.fillMaxSize().background(AppColors.screenBackground)) {
            if (activity.showInstallPermission.value) {
                MessageDialog(
                    title = stringResource(R.string.dialog_title_install_permission),
                    message = stringResource(R.string.dialog_text_install_permission),
                    confirmText = stringResource(R.string.action_open_settings),
                    onConfirm = remember(activity) { activity::openInstallPermissionSettings },
                    onDismissRequest = remember(activity) { activity::cancelInstallPermissionRecovery },
                    dismissText = stringResource(R.string.action_cancel),
                    dismissOnOutside = false,
                )
            } else if (activity.installPermissionFlag.value) {
                MessageDialog(
                    title = stringResource(R.string.dialog_title_downloading_update),
                    message = "",
                    confirmText = null,
                    onConfirm = null,
                    onDismissRequest = remember(activity) { activity::cancelDownload },
                    dismissText = stringResource(R.string.action_cancel),
                    dismissOnOutside = false,
                    content = { DownloadProgress(activity) },
                )
            } else {
                val policy = activity.getDefaultPolicy()
                val versionLine = if (policy.versionName.isNotEmpty()) "\n\n" + stringResource(R.string.policy_update_target_version, policy.versionName) else ""
                val artifactAvailable = policy.artifact.isComplete()
                val showFallback = artifactAvailable && activity.failureFlag.value
                val message = stringResource(if (artifactAvailable) R.string.policy_update_required_message else R.string.policy_update_blocked_no_artifact)
                MessageDialog(
                    title = stringResource(R.string.policy_update_required_title),
                    message = message + versionLine,
                    confirmText = stringResource(if (artifactAvailable) R.string.policy_action_update else R.string.policy_action_retry),
                    onConfirm = remember(activity, artifactAvailable) {
                        if (artifactAvailable) activity::update else activity::retryPolicyCheck
                    },
                    // The gate cannot be left.
                    onDismissRequest = {},
                    neutralText = if (showFallback) stringResource(R.string.policy_action_open_download_page) else null,
                    onNeutral = if (showFallback) remember(activity) { activity::openFallbackPage } else null,
                    dismissOnOutside = false,
                )
            }
        }
    }
}

/** The download dialog's body: the progress text above the bar. */
@Composable
private fun DownloadProgress(activity: UpdatePolicyGateActivity) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            if (activity.activeFlag.value) {
                stringResource(R.string.text_downloading_update)
            } else {
                stringResource(R.string.text_downloading_update_progress, activity.lifecycleEvents.intValue)
            }
        )
        LinearProgressIndicator(
            progress = { activity.lifecycleEvents.intValue / 100f },
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        )
    }
}
