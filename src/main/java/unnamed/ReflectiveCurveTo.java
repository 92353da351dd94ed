/*
 * Value class for a curve command with two control points, given as four floats, that passes 2 to
 * its base type. Equality, hashing and text output all use the four coordinates.
 */
package unnamed;

public final class ReflectiveCurveTo extends ReflectiveCurve {
    public final float x1;
    public final float x2;
    public final float y1;
    public final float y2;

    public ReflectiveCurveTo(float x1, float y1, float x2, float y2) {
        super(2);
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ReflectiveCurveTo)) {
            return false;
        }
        ReflectiveCurveTo reflectiveCurveTo = (ReflectiveCurveTo) obj;
        // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0. This matches
        // Float.hashCode, so equal curves hash alike.
        return Float.compare(this.x1, reflectiveCurveTo.x1) == 0 && Float.compare(this.y1, reflectiveCurveTo.y1) == 0 && Float.compare(this.x2, reflectiveCurveTo.x2) == 0 && Float.compare(this.y2, reflectiveCurveTo.y2) == 0;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in x1, y1, x2, y2 order: the seed is x1's hash times 31, and y2's
        // hash is added last.
        return Float.hashCode(this.y2) + ExceptionHelper.mixHash(this.x2, ExceptionHelper.mixHash(this.y1, Float.hashCode(this.x1) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("ReflectiveCurveTo(x1=");
        sb.append(this.x1);
        sb.append(", y1=");
        sb.append(this.y1);
        sb.append(", x2=");
        sb.append(this.x2);
        sb.append(", y2=");
        // Produces text such as "ReflectiveCurveTo(x1=1.0, y1=2.0, x2=3.0, y2=4.0)", with y2 and
        // the closing parenthesis appended by the helper.
        return ExceptionHelper.appendLast(sb, this.y2, ')');
    }
}
