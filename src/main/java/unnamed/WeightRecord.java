/*
 * Generated-style message holding a name, a list of RecordItem entries, several long timing fields
 * and a count. bitField records which fields have been set: name sets bit 0, start bit 1, end bit
 * 2, duration bit 4, max bit 5 and min bit 6, and the has methods test these bits. Every list
 * change goes through ensureItemsIsMutable, which swaps a non-mutable list for a mutable copy
 * before the first write.
 */
package unnamed;

import java.util.List;

public final class WeightRecord extends GeneratedMessageBase {
    /**
     * Created and registered once in the static block; newBuilder and dynamicMethod build on it.
     */
    private static final WeightRecord DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    private static volatile MessageParser PARSER;

    static {
        WeightRecord instance = new WeightRecord();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageBase.registerDefaultInstance(WeightRecord.class, instance);
    }

    /**
     * Starts as the shared empty list, which must never be changed in place; the mutating methods
     * copy it first.
     */
    private MessageList items = ProtoArrayList.EMPTY;
    private long durationMillis;
    private long startMillis;
    private long endMillis;
    private String name = "";
    private int bitField;
    private int count;
    private long maxMillis;
    private long minMillis;

    public static EntryBuilder newBuilder() {
        return (EntryBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Dispatches the generated-message operations by their index
    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // The decrement makes the index zero-based, so an argument of 1 reaches case 0 and returns
        // the byte 1.
        methodToInvoke--;
        switch (methodToInvoke) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", RecordItem.class, "", "", "", "", "", "", ""};
                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new WeightRecord();
            case 4:
                return new EntryBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile field is read once without a lock, then read again under the class
                // lock, so only one parser is ever created.
                MessageParser parser = PARSER;
                if (parser == null) {
                    Class cls = WeightRecord.class;
                    synchronized (cls) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new LazyMessageParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw null;
        }
    }

    public final long getStartMillis() {
        return startMillis;
    }

    public final boolean hasEndMillis() {
        return (bitField & 1 << 2) != 0;
    }

    public final long getEndMillis() {
        return endMillis;
    }

    public final boolean hasCount() {
        return (bitField & 1 << 3) != 0;
    }

    public final int getCount() {
        return count;
    }

    public final boolean hasMaxMillis() {
        return (bitField & 1 << 5) != 0;
    }

    public final long getMaxMillis() {
        return maxMillis;
    }

    public final boolean hasMinMillis() {
        return (bitField & 1 << 6) != 0;
    }

    public final long getMinMillis() {
        return minMillis;
    }

    public final void setItem(int index, RecordItem value) {
        ensureItemsIsMutable();
        this.items.set(index, value);
    }

    public final void addItem(RecordItem value) {
        // A null value throws before the list is copied or changed.
        value.getClass();
        ensureItemsIsMutable();
        this.items.add(value);
    }

    public final void addAllItems(Iterable values) {
        ensureItemsIsMutable();
        MessageList list = this.items;
        AbstractMessageBase.addAll(values, list);
    }

    public final void clearItems() {
        // Goes back to the shared empty list instead of clearing in place, so the next change
        // makes a fresh copy.
        this.items = ProtoArrayList.EMPTY;
    }

    public final void removeItem(int index) {
        ensureItemsIsMutable();
        this.items.remove(index);
    }

    public final void setName(String value) {
        // A null name throws before the presence bit is set.
        value.getClass();
        bitField |= 1 << 0;
        this.name = value;
    }

    public final void setStartMillis(long value) {
        bitField |= 1 << 1;
        this.startMillis = value;
    }

    public final void setEndMillis(long value) {
        bitField |= 1 << 2;
        this.endMillis = value;
    }

    public final void setDurationMillis(long value) {
        bitField |= 1 << 4;
        this.durationMillis = value;
    }

    public final void setMaxMillis(long value) {
        bitField |= 1 << 5;
        this.maxMillis = value;
    }

    public final void setMinMillis(long value) {
        bitField |= 1 << 6;
        this.minMillis = value;
    }

    public final void ensureItemsIsMutable() {
        MessageList list = this.items;
        // Assumes the list is a ProtobufList; the copy is made only when its mutable flag is
        // false.
        boolean mutable = ((ProtobufList) list).isMutable;
        if (!mutable) {
            this.items = ExceptionHelper.mutableCopy(list);
        }
    }

    public final List getItemsList() {
        return this.items;
    }

    public final int getItemsCount() {
        return (int) this.items.size();
    }

    public final RecordItem getItems(int index) {
        return (RecordItem) (this.items.get(index));
    }

    public final String getName() {
        return this.name;
    }

    public final boolean hasStartMillis() {
        return (bitField & 1 << 1) != 0;
    }
}
