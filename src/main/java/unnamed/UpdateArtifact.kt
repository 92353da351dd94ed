/*
 * The APK an update policy offers: where to download it, the SHA-256 of the file and, when the
 * policy pins it, the SHA-256 of the signing certificate (both lower-case hex).
 */
package unnamed

data class UpdateArtifact(
    val url: String?,
    val expectedHash: String?,
    val expectedSignature: String?,
) {
    /** A download needs both the address and the file hash to check it against. */
    fun isComplete(): Boolean = !url.isNullOrBlank() && !expectedHash.isNullOrBlank()
}
