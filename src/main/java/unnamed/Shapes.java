/*
 * Groups eight corner shapes, from extraSmall to extraExtraLarge, into one value object. Its
 * constructor takes no arguments and copies each shape from the matching DefaultShapes field at
 * construction time. Equality, hashing and the text form all cover the same eight fields.
 */
package unnamed;

public final class Shapes {
    public final CornerShape extraLarge;
    public final CornerShape extraSmall;
    public final CornerShape largeIncreased;
    public final CornerShape medium;
    public final CornerShape small;
    public final CornerShape large;
    /**
     * The field name extralargeIncreased differs in case from extraLargeIncreased, the
     * DefaultShapes field it is copied from; toString prints it under the field's own spelling.
     */
    public final CornerShape extralargeIncreased;
    public final CornerShape extraExtraLarge;

    public Shapes() {
        CornerShape extraSmall = DefaultShapes.extraSmall;
        CornerShape small = DefaultShapes.small;
        CornerShape medium = DefaultShapes.medium;
        CornerShape large = DefaultShapes.large;
        CornerShape extraLarge = DefaultShapes.extraLarge;
        CornerShape largeIncreased = DefaultShapes.largeIncreased;
        CornerShape extraLargeIncreased = DefaultShapes.extraLargeIncreased;
        CornerShape extraExtraLarge = DefaultShapes.extraExtraLarge;
        this.extraSmall = extraSmall;
        this.small = small;
        this.medium = medium;
        this.large = large;
        this.extraLarge = extraLarge;
        this.largeIncreased = largeIncreased;
        this.extralargeIncreased = extraLargeIncreased;
        this.extraExtraLarge = extraExtraLarge;
    }

    @Override
    public final boolean equals(Object obj) {
        // Fields are compared in the order the constructor assigns them, and the first mismatch
        // returns false without checking the rest.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Shapes)) {
            return false;
        }
        Shapes shapes = (Shapes) obj;
        if (!gr1.b(this.extraSmall, shapes.extraSmall)) {
            return false;
        }
        if (!gr1.b(this.small, shapes.small)) {
            return false;
        }
        if (!gr1.b(this.medium, shapes.medium)) {
            return false;
        }
        if (!gr1.b(this.large, shapes.large)) {
            return false;
        }
        if (!gr1.b(this.extraLarge, shapes.extraLarge)) {
            return false;
        }
        if (!gr1.b(this.largeIncreased, shapes.largeIncreased)) {
            return false;
        }
        if (!gr1.b(this.extralargeIncreased, shapes.extralargeIncreased)) {
            return false;
        }
        if (!gr1.b(this.extraExtraLarge, shapes.extraExtraLarge)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The eight hashes are folded left to right with 31 as the multiplier: start with
        // extraSmall, then for each of small, medium, large, extraLarge, largeIncreased,
        // extralargeIncreased and extraExtraLarge multiply the total by 31 and add its hash;
        // hashCode is called on each field directly, so all eight must be non-null.
        return this.extraExtraLarge.hashCode() + ((this.extralargeIncreased.hashCode() + ((this.largeIncreased.hashCode() + ((this.extraLarge.hashCode() + ((this.large.hashCode() + ((this.medium.hashCode() + ((this.small.hashCode() + (this.extraSmall.hashCode() * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // The text lists largeIncreased before extraLarge, an order that differs from equals and
        // hashCode.
        StringBuilder sb = new StringBuilder("Shapes(extraSmall=");
        sb.append(this.extraSmall);
        sb.append(", small=");
        sb.append(this.small);
        sb.append(", medium=");
        sb.append(this.medium);
        sb.append(", large=");
        sb.append(this.large);
        sb.append(", largeIncreased=");
        sb.append(this.largeIncreased);
        sb.append(", extraLarge=");
        sb.append(this.extraLarge);
        sb.append(", extralargeIncreased=");
        sb.append(this.extralargeIncreased);
        sb.append(", extraExtraLarge=");
        sb.append(this.extraExtraLarge);
        sb.append(')');
        return sb.toString();
    }
}
