/*
 * Picks the offset a selection handle should snap to. The candidates are the start and end of the
 * word at offset, each held to the current line. The boundary away from previousOffset wins;
 * otherwise the handle side and cross status decide.
 */
package unnamed;

public final class CursorOffsetProvider implements Invocable {
    public final CallContext selectionContext;
    public final int offset;
    public final int previousOffset;
    public final SelectionLayoutInfo layoutInfo;
    public final Lazy currentLineValue;

    public CursorOffsetProvider(CallContext callContext, int offset, int previousOffset, SelectionLayoutInfo layoutInfo, Lazy currentLineValue) {
        this.selectionContext = callContext;
        this.offset = offset;
        this.previousOffset = previousOffset;
        this.layoutInfo = layoutInfo;
        this.currentLineValue = currentLineValue;
    }

    @Override
    public final Object call() {
        CallContext callContext = this.selectionContext;
        TextLayoutInfo layoutResult = (TextLayoutInfo) callContext.layout;
        int currentLine = ((Number) this.currentLineValue.getValue()).intValue();
        SelectionLayoutInfo layoutInfo = this.layoutInfo;
        boolean isStartHandle = layoutInfo.isStartHandle;
        boolean crossed = layoutInfo.getCrossStatus() == CrossStatus.CROSSED;
        int offset = this.offset;
        long wordBoundary = layoutResult.getWordBoundary(offset);
        ParagraphSet paragraphs = layoutResult.paragraphs;
        int initialRange = TextRanges.INITIAL;
        // wordBoundary packs start in the high 32 bits and end in the low 32, so start 5 and end 9
        // arrive as (5L << 32) | 9.
        int start = (int) (wordBoundary >> 32);
        int startLine = paragraphs.getLineForOffset(start);
        int lineCount = paragraphs.lineCount;
        // Keep the word boundaries on the current line.
        if (startLine != currentLine) {
            // A currentLine past the last line is clamped to lineCount - 1.
            start = currentLine >= lineCount ? layoutResult.getLineStart(lineCount - 1) : layoutResult.getLineStart(currentLine);
        }
        int end = (int) (wordBoundary & 4294967295L);
        if (paragraphs.getLineForOffset(end) != currentLine) {
            end = currentLine >= lineCount ? paragraphs.getLineEnd(lineCount - 1, false) : paragraphs.getLineEnd(currentLine, false);
        }
        int previousOffset = this.previousOffset;
        // When one boundary equals previousOffset the other one is returned, so the handle moves
        // off where it was.
        if (start == previousOffset) {
            return callContext.anchorAt(end);
        }
        if (end == previousOffset) {
            return callContext.anchorAt(start);
        }
        // With start 5, end 9 and offset 7, the XOR-true case tests 7 > 9, which is false, and
        // gives start 5; the other case tests 7 >= 5 and gives end 9.
        return callContext.anchorAt((isStartHandle ^ crossed ? offset > end : offset >= start) ? end : start);
    }
}
