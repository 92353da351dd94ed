package unnamed;

/** A daily note that was not saved: code 0 server error, 1 no connection, 2 HTTP 403. */
public final class NoteResult extends ResultBase {
    public final int code;

    public NoteResult(int code) {
        this.code = code;
    }
}
