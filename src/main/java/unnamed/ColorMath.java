/*
 * Pure color helpers that work on packed ARGB ints from `android.graphics.Color`: CIE XYZ to sRGB
 * conversion, alpha compositing of two colors, and replacement of the alpha byte.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorMath {

    public static final ThreadLocal scratch = new ThreadLocal();

    /**
     * Expects XYZ on a 0–100 scale, which the division by 100 brings to 0–1. The standard sRGB
     * matrix and transfer curve are applied, with exponent 1/2.4 above 0.0031308 and a linear
     * ×12.92 segment below. Out-of-gamut channels are clamped, and x=y=z=0 gives opaque black.
     */
    public static int xyzToRgb(double x, double y, double z) {
            double r = ((3.2406d * x) + (-1.5372d * y) + (-0.4986d * z)) / 100.0d;
            double g = ((-0.9689d * x) + (1.8758d * y) + (0.0415d * z)) / 100.0d;
            double b = ((0.0557d * x) + (-0.204d * y) + (1.057d * z)) / 100.0d;
            double rLinear = r > 0.0031308d ? (Math.pow(r, 0.4166666666666667d) * 1.055d) - 0.055d : r * 12.92d;
            double gLinear = g > 0.0031308d ? (Math.pow(g, 0.4166666666666667d) * 1.055d) - 0.055d : g * 12.92d;
            double bLinear = b > 0.0031308d ? (Math.pow(b, 0.4166666666666667d) * 1.055d) - 0.055d : b * 12.92d;
            int redInt = (int) Math.round(rLinear * 255.0d);
            int red = redInt < 0 ? 0 : Math.min(redInt, 255);
            int greenInt = (int) Math.round(gLinear * 255.0d);
            int green = greenInt < 0 ? 0 : Math.min(greenInt, 255);
            int blueInt = (int) Math.round(bLinear * 255.0d);
            int blue = blueInt < 0 ? 0 : Math.min(blueInt, 255);
            return Color.rgb(red, green, blue);
        }

    public static int blendColors(int color1, int color2) {
            int color2Alpha = Color.alpha(color2);
            int color1Alpha = Color.alpha(color1);
            // The result is opaque when either color is opaque. For two alphas of 128, ao =
            // 127*127/255 = 63 by integer division, so the final alpha is 192.
            int ao = ((255 - color1Alpha) * (255 - color2Alpha)) / 255;
            int finalAlpha = 255 - ao;
            return Color.argb(finalAlpha, blendChannel(Color.red(color1), color1Alpha, Color.red(color2), color2Alpha, finalAlpha), blendChannel(Color.green(color1), color1Alpha, Color.green(color2), color2Alpha, finalAlpha), blendChannel(Color.blue(color1), color1Alpha, Color.blue(color2), color2Alpha, finalAlpha));
        }

    public static int blendChannel(int subColor, int subAlpha, int superColor, int superAlpha, int finalAlpha) {
            // Only reached when both alphas are 0; returning 0 avoids division by zero.
            if (finalAlpha == 0) {
                return 0;
            }
            // `subColor` gets its full alpha weight and `superColor` only the remaining
            // 255−subAlpha, so an opaque `color1` reproduces its own channel exactly. The maximum
            // numerator is about 33 million, which fits in an int, and division truncates.
            return ((subColor * 255 * subAlpha) + ((superColor * superAlpha) * (255 - subAlpha))) / (finalAlpha * 255);
        }

    public static int withAlpha(int color, int alpha) {
            // Out-of-range alpha is reported through `i11.l`; if that returns, the result is 0.
            if (alpha < 0 || alpha > 255) {
                i11.l("alpha must be between 0 and 255.");
                return 0;
            }
            // Keeps the RGB bits and replaces the top byte, so 0xFF336699 with alpha 128 becomes
            // 0x80336699.
            return (color & 16777215) | (alpha << 24);
        }
}
