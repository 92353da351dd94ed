/*
 * Builder view over a WeightRecord held in instance. Getters read the record directly, and every
 * setter and adder calls copyOnWrite before changing it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EntryBuilder extends MessageBuilderBase {
    public EntryBuilder(GeneratedMessageBase defaultInstance) {
        super(defaultInstance);
    }

    /**
     * The returned list is read-only; through this builder, entries are added with addEntries.
     */
    public final List getEntriesList() {
        return Collections.unmodifiableList(((WeightRecord) this.instance).getItemsList());
    }

    /**
     * Counts the record's items, the same list that getEntriesList wraps.
     */
    public final int getEntriesCount() {
        return ((WeightRecord) this.instance).getItemsCount();
    }

    /**
     * Index i is passed straight to the record, with no range check here.
     */
    public final EntryMessage getEntries(int i) {
        return ((WeightRecord) this.instance).getItems(i);
    }

    public final void addEntries(EntryMessage entry) {
        // copyOnWrite must run before each write to instance, and every mutator here keeps that
        // order.
        copyOnWrite();
        ((WeightRecord) this.instance).addItem(entry);
    }

    /**
     * The nested builder is built into an EntryMessage, and that message is what gets stored.
     */
    public final void addEntries(EntryMessageBuilder entryBuilder) {
        copyOnWrite();
        ((WeightRecord) this.instance).addItem((EntryMessage) entryBuilder.build());
    }

    public final void setLimit(int i) {
        copyOnWrite();
        ((WeightRecord) this.instance).removeItem(i);
    }

    public final String getName() {
        return ((WeightRecord) this.instance).getName();
    }

    public final void setName(String str) {
        copyOnWrite();
        ((WeightRecord) this.instance).setName(str);
    }

    public final long getStartTime() {
        return ((WeightRecord) this.instance).getStartMillis();
    }

    public final long getEndTime() {
        return ((WeightRecord) this.instance).getEndMillis();
    }

    public final void setStartTime(long j) {
        copyOnWrite();
        ((WeightRecord) this.instance).setDurationMillis(j);
    }

    public final boolean isEnabled() {
        return ((WeightRecord) this.instance).hasMaxMillis();
    }

    public final void setEndTime(long j) {
        copyOnWrite();
        ((WeightRecord) this.instance).setMaxMillis(j);
    }

    public final boolean isComplete() {
        return ((WeightRecord) this.instance).hasMinMillis();
    }

    public final long getCount() {
        return ((WeightRecord) this.instance).getMinMillis();
    }
}
