package unnamed;

/**
 * The answer to a diner save: errorType 0 server answer, 1 no usable answer; code 4 saved, 2 not;
 * message for the user ("" when the server gave none).
 */
public final class SetDinerResult {
    public final int errorType;
    public final int code;
    public final String message;
    public final boolean success;

    public SetDinerResult(int errorType, int code, String message, boolean success) {
        this.errorType = errorType;
        this.code = code;
        this.message = message;
        this.success = success;
    }
}
