/*
 * Returns the current extension SDK version from SdkVersions through a shared singleton instance.
 */
package unnamed;

public final class Version {
    public static final Version instance = new Version();

    public final int getVersion() {
        return SdkVersions.getExtensionVersionCurrent();
    }
}
