/*
 * An immutable result that carries one integer error code and compares by value. Two instances are
 * equal exactly when their codes match, and the hash and the string form come from that code
 * alone.
 */
package unnamed;

public final class ErrorResult extends ResultBase {
    public final int errorCode;

    public ErrorResult(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ErrorResult) {
            ErrorResult otherResult = (ErrorResult) other;
            return errorCode == otherResult.errorCode;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(errorCode);
    }

    @Override
    public final String toString() {
        return "Error(errorCode=" + errorCode + ")";
    }
}
