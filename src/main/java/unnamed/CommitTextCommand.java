/*
 * Replaces the active composition, or the selection if there is none, with a fixed text and then
 * collapses the selection to one cursor position computed from the offset. Equality and hashing
 * use only the plain string and the offset.
 */
package unnamed;

public final class CommitTextCommand implements TextEditCommand {
    public final StyledText text;
    public final int newCursorPosition;

    /**
     * Wraps the raw string in a StyledText; the argument order is reversed relative to the primary
     * constructor.
     */
    public CommitTextCommand(int newCursorPosition, String text) {
        this(new StyledText(text), newCursorPosition);
    }

    @Override
    public final void applyTo(final EditBuffer context) {
        int compositionStart = context.compositionStart;
        StyledText text = this.text;
        int cursor = -1;
        // A compositionStart of -1 means no composition is active.
        if (compositionStart != -1) {
            context.replace(compositionStart, context.compositionEnd, text.text);
        } else {
            context.replace(context.selectionStart, context.selectionEnd, text.text);
        }
        int selectionStart = context.selectionStart;
        int selectionEnd = context.selectionEnd;
        // cursor stays -1 unless the selection is collapsed after replace, which drives the
        // computed position negative and then to 0 through the clamp.
        if (selectionStart == selectionEnd) {
            cursor = selectionEnd;
        }
        int newCursorPosition = this.newCursorPosition;
        // Positive offsets count from cursor, others from cursor minus the text length: with
        // cursor 10 and text "abc", offset 1 gives 10, offset 0 gives 7, offset -2 gives 5; the
        // result is clamped into 0..buffer length.
        int position = MathUtil.clamp(newCursorPosition > 0 ? cursor + newCursorPosition - 1 : cursor + newCursorPosition - text.text.length(), 0, ((TextBuffer) context.buffer).length());
        context.setSelection(position, position);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CommitTextCommand)) {
            return false;
        }
        CommitTextCommand other = (CommitTextCommand) o;
        if (!EqualityUtil.areEqual(text.text, other.text.text)) {
            return false;
        }
        return newCursorPosition == other.newCursorPosition;
    }

    @Override
    public final int hashCode() {
        return text.text.hashCode() * 31 + newCursorPosition;
    }

    @Override
    public final String toString() {
        return TextUtil.appendWithSuffix(new StringBuilder("CommitTextCommand(text='").append(text.text).append("', newCursorPosition="), newCursorPosition, ')');
    }

    public CommitTextCommand(StyledText text, int newCursorPosition) {
        this.text = text;
        this.newCursorPosition = newCursorPosition;
    }
}
