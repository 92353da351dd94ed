/*
 * Int-backed value type naming the emoji matching modes 0, 1 and 2, with equality and hashing
 * based on the int alone.
 */
package unnamed;

public final class EmojiSupportMatch {
    public final int value;

    public EmojiSupportMatch(int value) {
        this.value = value;
    }

    /**
     * Values outside 0 to 2 are not rejected; they are formatted through ExceptionHelper.join with
     * an Invalid prefix and a closing parenthesis.
     */
    public static final String toString(int i) {
        if (i == 0) {
            return "EmojiSupportMatch.Default";
        }
        if (i == 1) {
            return "EmojiSupportMatch.None";
        }
        if (i == 2) {
            return "EmojiSupportMatch.All";
        }
        return ExceptionHelper.join("Invalid(value=", i, ')');
    }

    @Override
    public final boolean equals(Object other) {
        return (other instanceof EmojiSupportMatch) && this.value == ((EmojiSupportMatch) other).value;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        return toString(this.value);
    }
}
