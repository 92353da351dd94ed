/*
 * An immutable record of one scan result, written into a Parcel with field-numbered entries. The
 * whole object is opened with beginObject and closed with finishObject, and CREATOR builds
 * instances on the reading side.
 */
package unnamed;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public final class ScanRecordParcel extends ParcelableBase {
    /**
     * Reading must agree with the field ids that writeToParcel uses below.
     */
    public static final Parcelable.Creator<ScanRecordParcel> CREATOR = new ParcelCreator(17);
    public final int version;
    public final String name;
    public final String address;
    public final byte[] scanRecord;
    public final Point[] points;
    public final int rssi;
    public final GeometryInfo geometry;
    public final TimingInfo timing;
    public final SignalInfo signal;
    public final QualityInfo quality;
    public final StationInfo station;
    public final BandInfo band;
    public final ChannelInfo channel;
    public final SectorInfo sector;
    public final ExtraInfo extras;

    public ScanRecordParcel(int version, String name, String address, byte[] scanRecord, Point[] points, int rssi, GeometryInfo geometry, TimingInfo timing, SignalInfo signal, QualityInfo quality, StationInfo station, BandInfo band, ChannelInfo channel, SectorInfo sector, ExtraInfo extras) {
        this.version = version;
        this.name = name;
        this.address = address;
        this.scanRecord = scanRecord;
        this.points = points;
        this.rssi = rssi;
        this.geometry = geometry;
        this.timing = timing;
        this.signal = signal;
        this.quality = quality;
        this.station = station;
        this.band = band;
        this.channel = channel;
        this.sector = sector;
        this.extras = extras;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned position is handed to finishObject so the object can be closed once every
        // field is written.
        int start = ParcelWriter.beginObject(parcel, 20293);
        // Ints are written by hand: a header with the field id and a size of 4 bytes, then the raw
        // value. rssi uses the same pattern with id 6.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.version);
        ParcelWriter.writeString(parcel, 2, this.name);
        ParcelWriter.writeString(parcel, 3, this.address);
        // Field ids run 1 to 15 in declaration order. Strings, the byte array, the point array and
        // the nested parcelables go through helpers that take the id themselves, and flags is
        // passed on to the nested writes.
        ParcelWriter.writeBytes(parcel, 4, this.scanRecord);
        ParcelWriter.writeTypedArray(parcel, 5, this.points, flags);
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(this.rssi);
        ParcelWriter.writeParcelable(parcel, 7, this.geometry, flags);
        ParcelWriter.writeParcelable(parcel, 8, this.timing, flags);
        ParcelWriter.writeParcelable(parcel, 9, this.signal, flags);
        ParcelWriter.writeParcelable(parcel, 10, this.quality, flags);
        ParcelWriter.writeParcelable(parcel, 11, this.station, flags);
        ParcelWriter.writeParcelable(parcel, 12, this.band, flags);
        ParcelWriter.writeParcelable(parcel, 13, this.channel, flags);
        ParcelWriter.writeParcelable(parcel, 14, this.sector, flags);
        ParcelWriter.writeParcelable(parcel, 15, this.extras, flags);
        ParcelWriter.finishObject(parcel, start);
    }
}
