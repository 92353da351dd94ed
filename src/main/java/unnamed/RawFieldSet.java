/*
 * Holds the fields of a protobuf-style message as parallel arrays of wire tags and values, kept in
 * the order they were stored. Each tag packs fieldNumber << 3 with a wire type in its low 3 bits,
 * and the wire type fixes the value type: Long for varint (0) and fixed64 (1), ByteSequence for
 * length-delimited (2), a nested RawFieldSet for groups (3) and Integer for fixed32 (5).
 * storeField appends to a mutable instance, getSerializedSize computes and caches the encoded
 * length, and writeTo emits the same fields through a CodedOutput.
 */
package unnamed;

import java.util.Arrays;

public final class RawFieldSet {
    /**
     * Parallel to values; only the first count entries are valid.
     */
    public int[] tags;

    public Object[] values;

    public int count;

    /**
     * DEFAULT_INSTANCE is immutable, while newInstance creates mutable instances with room for 8
     * fields.
     */
    public boolean mutable;

    /**
     * -1 means the size has not been computed yet.
     */
    public int memoizedSize;

    public static final RawFieldSet DEFAULT_INSTANCE = new RawFieldSet(0, new int[0], new Object[0], false);

    public static final RawFieldSet newInstance() {
        return new RawFieldSet(0, new int[8], new Object[8], true);
    }

    public RawFieldSet(int count, int[] tags, Object[] values, boolean mutable) {
        super();
        memoizedSize = -1;
        this.count = count;
        this.tags = tags;
        this.values = values;
        this.mutable = mutable;
    }

    /**
     * Example: tag 8 is field 1 with wire type 0, so it adds the size of tag 8 plus the varint
     * size of its Long value. Wire type 4 (end group) or any unknown type throws.
     */
    public final int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) {
            return size;
        }

        size = 0;
        for (int i = 0; i < count; i++) {
            int tag = tags[i];
            int fieldNumber = tag >>> 3;
            switch(tag & 7) {
                case 0:
                    long varint = (Long)values[i];
                    size += CodedOutput.tagSize(fieldNumber << 3) + CodedOutput.varintSize(varint);
                    break;
                case 1:
                    ((Long)values[i]).getClass();
                    // A fixed64 value always takes 8 bytes after the tag. The getClass call above
                    // only forces a null check.
                    size += CodedOutput.tagSize(fieldNumber << 3) + 8;
                    break;
                case 2:
                    ByteSequence bytes = (ByteSequence)values[i];
                    int tagSize = CodedOutput.tagSize(fieldNumber << 3);
                    int length = bytes.length();
                    // SizeUtil.sizeOf receives the byte length, the tag size and the running
                    // total, and returns the new total.
                    size = SizeUtil.sizeOf(length, length, tagSize, size);
                    break;
                case 3:
                    // Group: start and end tags around the nested set
                    int groupTagSize = CodedOutput.tagSize(fieldNumber << 3);
                    size += groupTagSize + groupTagSize + ((RawFieldSet)values[i]).getSerializedSize();
                    break;
                case 4:
                default:
                    throw new IllegalStateException(new UnknownWireType());
                case 5:
                    ((Integer)values[i]).getClass();
                    size += CodedOutput.tagSize(fieldNumber << 3) + 4;
            }
        }

        memoizedSize = size;
        return size;
    }

    /**
     * Writes the fields in stored order. A group writes a start tag with wire type 3, then its
     * nested fields recursively, then an end tag with wire type 4, which matches the two tag sizes
     * counted in getSerializedSize.
     */
    public final void writeTo(FieldWriter writer) {
        if (count != 0) {
            for (int i = 0; i < count; i++) {
                int tag = tags[i];
                Object value = values[i];
                int type = tag & 7;
                int fieldNumber = tag >>> 3;
                switch(type) {
                    case 0:
                        long varint = (Long)value;
                        ((CodedOutput)writer.output).writeUInt64(fieldNumber, varint);
                        break;
                    case 1:
                        long fixed64 = (Long)value;
                        ((CodedOutput)writer.output).writeFixed64(fieldNumber, fixed64);
                        break;
                    case 2:
                        ByteSequence bytes = (ByteSequence)value;
                        ((CodedOutput)writer.output).writeBytes(fieldNumber, bytes);
                        break;
                    case 3:
                        ((CodedOutput)writer.output).writeTag(fieldNumber, 3);
                        ((RawFieldSet)value).writeTo(writer);
                        ((CodedOutput)writer.output).writeTag(fieldNumber, 4);
                        break;
                    case 4:
                    default:
                        throw new RuntimeException(new UnknownWireType());
                    case 5:
                        int fixed32 = (Integer)value;
                        ((CodedOutput)writer.output).writeFixed32(fieldNumber, fixed32);
                }
            }
        }
    }

    /**
     * Grows both arrays together, and only when newCapacity exceeds the current length. It uses
     * count * 1.5 when that is large enough, and never goes below 8. Example: with count 8, length
     * 8 and newCapacity 9, grown is 12, so both arrays become 12 long.
     */
    public final void ensureCapacity(int newCapacity) {
        int oldCapacity = this.tags.length;
        if (newCapacity > oldCapacity) {
            int grown = this.count / 2 + this.count;
            if (grown >= newCapacity) {
                newCapacity = grown;
            }
            if (newCapacity < 8) {
                newCapacity = 8;
            }

            this.tags = Arrays.copyOf(this.tags, newCapacity);
            this.values = Arrays.copyOf(this.values, newCapacity);
        }

    }

    /**
     * Appends one field. On an immutable instance such as DEFAULT_INSTANCE, it calls
     * Unreachable.checkMutable instead of writing.
     */
    public final void storeField(int tag, Object message) {
        if (mutable) {
            ensureCapacity(count + 1);
            tags[count] = tag;
            values[count] = message;
            ++count;
        } else {
            Unreachable.checkMutable();
        }

    }

    /**
     * Combines count, the tags in order and each value's hashCode, consistent with equals. Order
     * matters, so the same fields stored in a different order hash differently.
     */
    @Override
    public final int hashCode() {
        int tagsHash = 17;
        for (int i = 0; i < count; i++) {
            tagsHash = tagsHash * 31 + tags[i];
        }

        int result = ((count + 527) * 31 + tagsHash) * 31;
        int valuesHash = 17;
        for (int i = 0; i < count; i++) {
            valuesHash = valuesHash * 31 + values[i].hashCode();
        }

        return result + valuesHash;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other != null && other instanceof RawFieldSet) {
            RawFieldSet that = (RawFieldSet)other;
            if (count == that.count) {
                for (int i = 0; i < count; i++) {
                    if (tags[i] != that.tags[i]) {
                        return false;
                    }
                }

                for (int i = 0; i < count; i++) {
                    if (!values[i].equals(that.values[i])) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }
}
