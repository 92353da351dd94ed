/*
 * Writes a record of six ints, a boolean and a string into a Parcel as numbered fields; CREATOR
 * supplies the Parcelable.Creator used to rebuild instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableState extends ParcelableBase {
    public static final Parcelable.Creator<ParcelableState> CREATOR = new ParcelCreator(13);
    public int type;
    public int version;
    public int status;
    public int count;
    public int limit;
    public int offset;
    public String label;
    public boolean enabled;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned here goes to endHeader after the last field, so the two calls bracket
        // every field write.
        int n = ParcelWriter.beginHeader(parcel, 20293);
        int i = this.type;
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(i);
        int i2 = this.version;
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(i2);
        int i3 = this.status;
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(i3);
        int i4 = this.count;
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(i4);
        int i5 = this.limit;
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(i5);
        int i6 = this.offset;
        ParcelWriter.writeHeader(parcel, 7, 4);
        parcel.writeInt(i6);
        // The boolean is stored as an int field, 1 for true and 0 for false, under field number 8.
        int i7 = this.enabled ? 1 : 0;
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(i7);
        ParcelWriter.writeString(parcel, 9, this.label);
        ParcelWriter.endHeader(parcel, n);
    }
}
