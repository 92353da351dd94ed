/*
 * The outcome of a daily-note call of ApiClient: NoteComment or ErrorResult for the fetch,
 * NoteSuccess or NoteResult for the save.
 */
package unnamed;

public abstract class ResultBase {
}
