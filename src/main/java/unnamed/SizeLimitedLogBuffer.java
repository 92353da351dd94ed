/*
 * Keeps a newest-first linked list of log entry holders, merging a new entry into the head when
 * the tag names match, and trims the oldest node once the summed tag-name length passes 100000
 * characters.
 */
package unnamed;

public final class SizeLimitedLogBuffer {

    public LogNode cursor;

    public LogNode head;

    public Long lastId;
    public boolean dirty;

    public int totalChars;

    public final void addEntry(LogEntryHolder logEntryHolder) {
        LogTag tag = logEntryHolder.tag;
        this.dirty = false;

        LogNode head = this.head;
        LogEntryHolder existingEntryHolder = head != null ? (LogEntryHolder) head.value : null;
        // An entry equal to the current head's holder changes nothing.
        if (!logEntryHolder.equals(existingEntryHolder)) {
            String name = tag.name;
            LogNode head2 = this.head;
            // Same tag name as the head: the head's value is replaced in place and totalChars
            // stays as it is.
            if (EqualityUtils.areEqual(name, head2 != null ? ((LogEntryHolder) head2.value).tag.name : null)) {
                if (head2 != null) {
                    head2.value = logEntryHolder;
                }
            } else {
                // A new entry becomes the head and cursor is reset to null.
                this.head = new LogNode(head2, logEntryHolder, (byte) 28);
                this.cursor = null;
                int i = this.totalChars + tag.name.length();
                this.totalChars = i;
                // At most one oldest node is removed per call, and only when the list has two or
                // more nodes.
                if (i > 100000) {
                    LogNode node = this.head;
                    if ((node != null ? (LogNode) node.next : null) != null) {
                        // Walk to the second-to-last node and drop the oldest entry.
                        while (true) {
                            // The walk stops when node.next is the last node: for A→B→C it ends at
                            // B, and C is cut off.
                            LogNode next = node != null ? (LogNode) node.next : null;
                            LogNode afterNext = next != null ? (LogNode) next.next : null;
                            if (afterNext == null) {
                                break;
                            }
                            node = (LogNode) node.next;
                        }
                        if (node != null) {
                            this.totalChars -= ((LogEntryHolder) ((LogNode) node.next).value).tag.name.length();
                            node.next = null;
                        }
                    }
                }
            }
        }
    }
}
