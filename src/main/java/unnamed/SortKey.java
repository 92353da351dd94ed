/*
 * Carries two integer ordering values with a group name and a name, and sorts instances by the
 * first value, using the second only on a tie; the two strings never take part in the comparison.
 */
package unnamed;

public final class SortKey implements Comparable {
    public final int primaryOrder;
    public final int secondaryOrder;
    public final String groupName;
    public final String name;

    public SortKey(int primaryOrder, int secondaryOrder, String groupName, String name) {
        this.primaryOrder = primaryOrder;
        this.secondaryOrder = secondaryOrder;
        this.groupName = groupName;
        this.name = name;
    }

    // Orders by the primary order first, then by the secondary order.
    @Override
    public final int compareTo(Object sortKey) {
        int iCompare;
        // The cast throws ClassCastException if anything but a SortKey is passed.
        SortKey sortKey2 = (SortKey) sortKey;
        int i = this.primaryOrder - sortKey2.primaryOrder;
        if (i != 0) {
            iCompare = i;
        } else {
            iCompare = this.secondaryOrder - sortKey2.secondaryOrder;
        }
        return iCompare;
    }
}
