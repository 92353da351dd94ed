/*
 * Declares abstract hooks for input filters, the all-caps state and transformation wrapping, plus
 * a static formatter that fills %s placeholders leniently and never drops an argument.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class TextDelegate {
    public abstract InputFilter[] applyFilters(InputFilter[] inputFilterArr);

    public abstract boolean isAllCaps();

    public abstract void setAllCaps(boolean z);

    public abstract void setFiltersEnabled(boolean z);

    public abstract TransformationMethod wrapTransformation(TransformationMethod transformationMethod);

    public static String formatTemplate(String str, Object... objArr) {
        // The first pass overwrites each argument in the caller's array with its string form, so
        // the passed array is mutated; null becomes "null".
        for (int i2 = 0; i2 < objArr.length; i2++) {
            Object obj = objArr[i2];
            String str2 = "null";
            if (obj == null) {
                str2 = "null";
            } else {
                try {
                    str2 = obj.toString();
                } catch (Exception e2) {
                    String strConcat = StringConcat.of(obj.getClass().getName(), "@", Integer.toHexString(System.identityHashCode(obj)));
                    Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                            "Exception during lenientFormat for ".concat(strConcat), e2);
                    str2 = "<" + strConcat + " threw " + e2.getClass().getName() + ">";
                }
            }
            objArr[i2] = str2;
        }
        // Capacity allows 16 extra characters per argument; the builder grows if that is too
        // little.
        StringBuilder sb = new StringBuilder(str.length() + (objArr.length << 4));
        int i3 = 0;
        int i4 = 0;
        // Each argument replaces the next %s in order; surplus markers stay literal, e.g.
        // ("%s-%s", "x") gives "x-%s".
        while (i3 < objArr.length) {
            int iIndexOf = str.indexOf("%s", i4);
            if (iIndexOf == -1) {
                break;
            }
            sb.append((CharSequence) str, i4, iIndexOf);
            sb.append(objArr[i3]);
            i4 = iIndexOf + 2;
            i3++;
        }
        sb.append((CharSequence) str, i4, str.length());
        // Arguments left without a marker are appended in brackets, e.g. ("a=%s", 1, 2) gives "a=1
        // [2]".
        if (i3 < objArr.length) {
            sb.append(" [");
            sb.append(objArr[i3]);
            for (int i5 = i3 + 1; i5 < objArr.length; i5++) {
                sb.append(", ");
                sb.append(objArr[i5]);
            }
            sb.append(']');
        }
        return sb.toString();
    }
}
