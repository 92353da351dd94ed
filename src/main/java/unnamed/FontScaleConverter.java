/*
 * Converts font sizes between sp and dp using two parallel lookup tables, interpolating across one
 * table into the other in either direction. Equality, hashing and the text form all compare or
 * print the arrays' contents rather than the array references.
 */
package unnamed;

import java.util.Arrays;

public final class FontScaleConverter implements ScaleConverter {
    public final float[] fromSpValues;
    public final float[] toDpValues;

    public FontScaleConverter(float[] fArr, float[] fArr2) {
        // The i-th sp value pairs with the i-th dp value, so the arrays must be non-empty and of
        // equal length. Otherwise construction ends in an exception.
        if (fArr.length != fArr2.length || fArr.length == 0) {
            Checks.throwIllegalArgument("Array lengths must match and be nonzero");
            throw null;
        }
        this.fromSpValues = fArr;
        this.toDpValues = fArr2;
    }

    @Override
    public final float dpToSp(float f) {
        // dpToSp swaps the roles of the tables: the dp table becomes the input axis and the sp
        // table the output.
        return Interpolation.interpolate(f, this.toDpValues, this.fromSpValues);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof FontScaleConverter)) {
            return false;
        }
        FontScaleConverter fontScaleConverter = (FontScaleConverter) obj;
        return Arrays.equals(this.fromSpValues, fontScaleConverter.fromSpValues) && Arrays.equals(this.toDpValues, fontScaleConverter.toDpValues);
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the sp table's hash plus the dp table's hash, so it stays
        // consistent with equals, which compares both arrays by content.
        return Arrays.hashCode(this.toDpValues) + (Arrays.hashCode(this.fromSpValues) * 31);
    }

    @Override
    public final float spToDp(float f) {
        return Interpolation.interpolate(f, this.fromSpValues, this.toDpValues);
    }

    @Override
    public final String toString() {
        String string = Arrays.toString(this.fromSpValues);
        string.getClass();
        String string2 = Arrays.toString(this.toDpValues);
        string2.getClass();
        return "FontScaleConverter{fromSpValues=" + string + ", toDpValues=" + string2 + "}";
    }
}
