/*
 * Stores the incoming value into holder.X and then always throws a new a built with this instance;
 * both type branches behave the same, so the caller reads the value from the holder after
 * catching.
 */
package unnamed;

public final class ValueSignalingFunction implements c71 {
    public final byte type;
    public final o13 holder;

    public ValueSignalingFunction(o13 holder, byte type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final Object m(Object value, yi0 continuation) {
        byte type = this.type;
        o13 holder = this.holder;
        switch (type) {
            case 0:
                holder.X = value;
                throw new a(this);
            default:
                holder.X = value;
                throw new a(this);
        }
    }
}
