/*
 * Reads an update policy from check_version.php's JSON. The key names are this app's own (the
 * backend stand-in is seeded with exactly this shape):
 * {
 *   "type": "none" | "normal" | "recommended" | "mandatory",
 *   "version_code": 101, "version_name": "2.1.11",
 *   "min_version_code": 90, "latest_version_code": 101,
 *   "status": "active" | "resolved",
 *   "expires_at": "2027-01-01T00:00:00Z", "policy_check_sec": 86400, "reminder_delay_sec": 3600,
 *   "artifact": {"url": "https://...", "sha256": "<hex>", "signer_sha256": "<hex>"}
 * }
 * Every key is optional; an unknown type counts as none. An empty object is the policy without an
 * update.
 */
package unnamed

import java.util.Locale
import org.json.JSONObject

object PolicyParser {
    @JvmStatic
    fun parse(json: JSONObject): UpdatePolicy {
        val type = when (json.optString("type", "none").lowercase(Locale.ROOT)) {
            "normal" -> UpdateType.NORMAL
            "recommended" -> UpdateType.RECOMMENDED
            "mandatory" -> UpdateType.MANDATORY
            else -> UpdateType.NONE
        }
        val artifact = json.optJSONObject("artifact")
        return UpdatePolicy(
            type = type,
            versionCode = json.optInt("version_code", 0),
            versionName = json.optString("version_name", ""),
            minVersionCode = if (json.has("min_version_code")) json.getInt("min_version_code") else null,
            latestTarget = if (json.has("latest_version_code")) json.getInt("latest_version_code") else null,
            status = if (json.optString("status") == "resolved") PolicyStatus.RESOLVED else PolicyStatus.ACTIVE,
            expiresAt = text(json, "expires_at"),
            policyCheckSec = if (json.has("policy_check_sec")) json.getLong("policy_check_sec") else null,
            reminderDelaySeconds = if (json.has("reminder_delay_sec")) json.getLong("reminder_delay_sec") else null,
            artifact = UpdateArtifact(
                url = artifact?.let { text(it, "url") },
                expectedHash = artifact?.let { text(it, "sha256") }?.lowercase(Locale.ROOT),
                expectedSignature = artifact?.let { text(it, "signer_sha256") }?.lowercase(Locale.ROOT),
            ),
        )
    }

    private fun text(json: JSONObject, key: String): String? =
        if (json.has(key) && !json.isNull(key)) json.getString(key) else null
}
