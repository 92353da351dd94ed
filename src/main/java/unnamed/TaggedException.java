/*
 * A source exception carrying an error source and a message, adding nothing of its own.
 */
package unnamed;

public final class TaggedException extends SourceException {
    public TaggedException(ErrorSource source, String str) {
        super(source, str);
    }
}
