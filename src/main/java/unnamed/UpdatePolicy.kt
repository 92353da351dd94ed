/*
 * The app-update policy the backend's check_version.php (schema 2) returns, as PolicyParser reads
 * it: the kind of update, the offered version and its APK, the oldest version still allowed, how
 * long the policy holds and when to check again, and how long "remind later" snoozes the prompt.
 */
package unnamed

data class UpdatePolicy(
    val type: UpdateType,
    val versionCode: Int,
    val versionName: String,
    val minVersionCode: Int?,
    val latestTarget: Int?,
    val status: PolicyStatus,
    val expiresAt: String?,
    val policyCheckSec: Long?,
    val reminderDelaySeconds: Long?,
    val artifact: UpdateArtifact,
) {
    /** True when the policy offers a version newer than the installed one (code 100). */
    fun hasUpdate(): Boolean = type != UpdateType.NONE && versionCode > INSTALLED_VERSION_CODE

    companion object {
        const val INSTALLED_VERSION_CODE = 100

        /** No update offered; used before any policy is known. */
        @JvmField
        val EMPTY = UpdatePolicy(UpdateType.NONE, 0, "", null, null, PolicyStatus.ACTIVE, null, null, null,
            UpdateArtifact(null, null, null))
    }
}
