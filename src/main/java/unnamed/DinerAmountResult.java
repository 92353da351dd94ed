package unnamed;

/**
 * The answer to a diner load: status 0 the server answered, 1 no usable answer (message says why);
 * updated when the amounts were parsed and saved in the DataHandler.
 */
public final class DinerAmountResult {
    public final int status;
    public final String message;
    public final boolean updated;

    public DinerAmountResult(int status, String message, boolean updated) {
        this.status = status;
        this.message = message;
        this.updated = updated;
    }
}
