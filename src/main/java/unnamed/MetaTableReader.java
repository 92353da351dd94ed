/*
 * Finds an embedded metadata blob in a mapped file and returns a MetadataTable over it. A
 * big-endian table directory is scanned for the meta tag, then that table's entry list for either
 * accepted tag, and the blob is read little-endian as a root offset, a table and its vtable. A
 * failure at any step throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public abstract class MetaTableReader {

    public static MetadataTable readMetaTable(MappedByteBuffer byteBuffer) throws IOException {
        // The duplicate has its own position and byte order, so the caller's buffer keeps its
        // state.
        ByteBuffer buffer = byteBuffer.duplicate();
        buffer.order(ByteOrder.BIG_ENDIAN);
        buffer.position(buffer.position() + 4);
        int tableCount = buffer.getShort() & 0xFFFF;
        // A count above 100 is rejected; after 6 skipped bytes, each 16-byte record yields its tag
        // and, at byte 8, its offset.
        if (tableCount <= 100) {
            buffer.position(buffer.position() + 6);
            long metaOffset;
            int i = 0;
            while (true) {
                if (i >= tableCount) {
                    // Offsets are masked to unsigned 32 bits, so -1 only marks a missing tag.
                    metaOffset = -1;
                    break;
                }
                int tag = buffer.getInt();
                buffer.position(buffer.position() + 4);
                metaOffset = ((long) buffer.getInt()) & 4294967295L;
                buffer.position(buffer.position() + 4);
                // 'meta' table tag
                if (1835365473 == tag) {
                    break;
                }
                i++;
            }
            if (metaOffset != -1) {
                int skip = (int) (metaOffset - buffer.position());
                // Offsets are absolute buffer indices: this lands on metaOffset, then 12 header
                // bytes precede the entry count; each entry is 12 bytes of tag, offset and an
                // ignored length.
                buffer.position(buffer.position() + skip);
                buffer.position(buffer.position() + 12);
                long entryCount = ((long) buffer.getInt()) & 4294967295L;
                int i2 = 0;
                while (i2 < entryCount) {
                    int entryTag = buffer.getInt();
                    long dataOffset = ((long) buffer.getInt()) & 4294967295L;
                    buffer.getInt();
                    // 'Emji' or 'emji' entry tag
                    if (1164798569 == entryTag || 1701669481 == entryTag) {
                        // Entry offsets count from the meta table: metaOffset 1000 plus dataOffset
                        // 40 gives position 1040.
                        buffer.position((int) (dataOffset + metaOffset));
                        MetadataTable table = new MetadataTable();
                        buffer.order(ByteOrder.LITTLE_ENDIAN);
                        int rootOffset = buffer.getInt(buffer.position());
                        int tablePosition = buffer.position() + rootOffset;
                        table.buffer = buffer;
                        table.tablePosition = tablePosition;
                        // The int stored at the table is subtracted from its position to reach the
                        // vtable, whose first short is its size.
                        int vtableStart = tablePosition - buffer.getInt(tablePosition);
                        table.vtableStart = vtableStart;
                        table.vtableSize = ((ByteBuffer) table.buffer).getShort(vtableStart);
                        return table;
                    }
                    i2++;
                }
            }
            throw new IOException("Cannot read metadata.");
        }
        throw new IOException("Cannot read metadata.");
    }
}
