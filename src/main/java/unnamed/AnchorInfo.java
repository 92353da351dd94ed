/*
 * Immutable value holding a direction, an integer offset and a selectable id, with equality and
 * hashing over all three fields and a string form that lists them.
 */
package unnamed;

public final class AnchorInfo {
    public final Sensor direction;
    public final int offset;
    public final long selectableId;

    public AnchorInfo(Sensor direction, int offset, long selectableId) {
        this.direction = direction;
        this.offset = offset;
        this.selectableId = selectableId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnchorInfo)) {
            return false;
        }
        AnchorInfo anchorInfo = (AnchorInfo) obj;
        // Direction is matched by reference, and offset and id by value; all three must agree.
        return this.direction == anchorInfo.direction && this.offset == anchorInfo.offset && this.selectableId == anchorInfo.selectableId;
    }

    @Override
    public final int hashCode() {
        // Every field that equals checks also feeds this hash, so equal instances get equal hash
        // codes.
        return Long.hashCode(this.selectableId) + ExceptionUtils.hashCombine(this.offset, this.direction.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return "AnchorInfo(direction=" + this.direction + ", offset=" + this.offset + ", selectableId=" + this.selectableId + ")";
    }
}
