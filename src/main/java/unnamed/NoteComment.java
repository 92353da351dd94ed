package unnamed;

/** A fetched daily note: the comment stored for the day, "" when there is none. */
public final class NoteComment extends ResultBase {
    public final String comment;

    public NoteComment(String comment) {
        this.comment = comment;
    }
}
