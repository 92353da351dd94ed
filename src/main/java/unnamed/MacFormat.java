/*
 * Formats a scale's device id, its Bluetooth MAC read as one 48-bit number, as the address the
 * scanner sees: 0x010203040506 becomes "01:02:03:04:05:06".
 */
package unnamed;

import java.util.Locale;

public final class MacFormat {
    private MacFormat() {
    }

    public static String format(long deviceId, Locale locale) {
        String hex = String.format(locale, "%012X", deviceId);
        StringBuilder address = new StringBuilder();
        for (int i = 0; i < hex.length(); i += 2) {
            if (i > 0) {
                address.append(':');
            }
            address.append(hex, i, i + 2);
        }
        return address.toString();
    }
}
