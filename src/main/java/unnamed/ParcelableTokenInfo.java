/*
 * Parcelable carrying a status code and three strings. They are written as numbered fields inside
 * an object header, and CREATOR is a ParcelableCreator built with selector 22.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTokenInfo
        extends SafeParcelableBase {
    public static final Parcelable.Creator<ParcelableTokenInfo> CREATOR;
    public final int statusCode;
    public final String token;
    public final String message;
    public final String details;

    public ParcelableTokenInfo(int statusCode, String token, String message, String details) {
        this.statusCode = statusCode;
        this.token = token;
        this.message = message;
        this.details = details;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position marks where the header began, so finishObjectHeader can complete
        // it once all fields are written.
        int headerPosition = ParcelFieldWriter.beginObjectHeader(parcel, 20293);
        // Field 1 gets an explicit header with size 4 for its int. Fields 2 to 4 get their ids
        // from writeString.
        ParcelFieldWriter.writeFieldHeader(parcel, 1, 4);
        parcel.writeInt(this.statusCode);
        ParcelFieldWriter.writeString(parcel, 2, this.token);
        ParcelFieldWriter.writeString(parcel, 3, this.message);
        ParcelFieldWriter.writeString(parcel, 4, this.details);
        // Must run after the last field so the header covers everything written.
        ParcelFieldWriter.finishObjectHeader(parcel, headerPosition);
    }

    static {
        CREATOR = new ParcelableCreator((byte) 22);
    }
}
