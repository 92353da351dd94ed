/*
 * Value object wrapping a non-null name. Equality, hashing and text output all depend on that name
 * alone.
 */
package unnamed;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name != null) {
            this.name = name;
        } else {
            lu2.i("name is null");
            // throw null raises a NullPointerException after lu2.i has been called with the
            // message.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof Encoding) && name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        // Uses only name, matching equals, so equal encodings hash alike.
        return 1000003 ^ name.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormatter.n(new StringBuilder("Encoding{name=\""), name, "\"}");
    }
}
