package unnamed;

/** A daily note the server accepted. */
public final class NoteSuccess extends ResultBase {
    public static final NoteSuccess INSTANCE = new NoteSuccess();

    private NoteSuccess() {
    }
}
