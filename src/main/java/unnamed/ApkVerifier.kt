/*
 * Checks a downloaded update before it is handed to the installer: the archive must be this app
 * (package name) at the version the policy offers, the file's SHA-256 must equal the policy's
 * hash, and when the policy names a signer, one of the archive's signing certificates must have
 * that SHA-256. isTrustedUrl accepts only https addresses on the update hosts.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import java.io.File
import java.security.MessageDigest
import java.util.Locale

object ApkVerifier {
    private val TRUSTED_HOSTS = setOf("downloads.example", "updates.example")

    /** Throws SecurityException naming the first check that failed. */
    @JvmStatic
    fun verify(context: Context, apk: File, versionCode: Int, expectedHash: String?, expectedSignature: String?) {
        if (!apk.isFile || apk.length() == 0L) {
            throw SecurityException("APK file missing: $apk")
        }
        @Suppress("DEPRECATION")
        val info: PackageInfo = context.packageManager.getPackageArchiveInfo(apk.path, if (Build.VERSION.SDK_INT >= 28) PackageManager.GET_SIGNING_CERTIFICATES else PackageManager.GET_SIGNATURES)
            ?: throw SecurityException("Not an APK archive: $apk")
        if (info.packageName != context.packageName) {
            throw SecurityException("APK package " + info.packageName + " is not " + context.packageName)
        }
        val archiveVersion = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        if (archiveVersion != versionCode.toLong()) {
            throw SecurityException("APK version $archiveVersion is not the offered $versionCode")
        }
        if (expectedHash.isNullOrBlank() || sha256(apk.readBytes()) != expectedHash.lowercase(Locale.ROOT)) {
            throw SecurityException("APK hash does not match the policy")
        }
        if (!expectedSignature.isNullOrBlank()) {
            val expected = expectedSignature.lowercase(Locale.ROOT)
            if (signers(info).none { sha256(it.toByteArray()) == expected }) {
                throw SecurityException("APK signer does not match the policy")
            }
        }
    }

    @JvmStatic
    fun isTrustedUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.scheme == "https" && uri.host?.lowercase(Locale.ROOT) in TRUSTED_HOSTS
    }

    @Suppress("DEPRECATION")
    private fun signers(info: PackageInfo): List<Signature> {
        val signing = if (Build.VERSION.SDK_INT >= 28) info.signingInfo else null
        val fromSigningInfo = when {
            signing == null -> null
            signing.hasMultipleSigners() -> signing.apkContentsSigners
            else -> signing.signingCertificateHistory
        }
        return (fromSigningInfo ?: info.signatures ?: emptyArray()).toList()
    }

    private fun sha256(bytes: ByteArray): String =
        MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
