/*
 * Immutable value for the completed set status: it carries a summary text and always reports the
 * checkmark as shown. Equality and hashing depend only on the summary.
 */
package unnamed;

public final class SetCompletedState implements SetStatus {

    public final String summaryText;

    /**
     * The constructor does not check for null, but `equals` and `hashCode` dereference
     * `summaryText`, so a null summary makes them throw.
     */
    public SetCompletedState(String summary) {
            this.summaryText = summary;
        }

    public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof SetCompletedState)) return false;
            SetCompletedState other = (SetCompletedState) obj;
            if (!this.summaryText.equals(other.summaryText)) return false;
            return true;
        }

    public final int hashCode() {
            int result = this.summaryText.hashCode();
            // Mixes in the constant `true` as if it were a second field: the result is
            // summaryText.hashCode()*31 + 1231.
            return Boolean.hashCode(true) + (result * 31);
        }

    public final String toString() {
            return "SetCompleted(summaryText=" + this.summaryText + ", showCheckmark=true)";
        }
}
