/*
 * One row of the `measurement` table: a weighing of wasted or produced food, as it is stored and
 * uploaded. The annotations record the Room schema; this build has no annotation processing, so
 * MeasurementDao and OpenHelperImpl carry the generated code by hand.
 * Sync state: pending (syncInProgress false, syncTime 0), in progress (true, 0), synced (false,
 * the upload time in seconds).
 */
package unnamed;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = "measurement")
public final class LogEntry2 {
    @PrimaryKey(autoGenerate = true)
    public int uid;

    /** The scale's Bluetooth address read as one 48-bit number. */
    @ColumnInfo(name = "device_id")
    public long deviceId;

    /** Seconds since the epoch. */
    @ColumnInfo(name = "timestamp")
    public int timestamp;

    /** The subcategory id. */
    @ColumnInfo(name = "category")
    public int category;

    /** Kilograms; a negative weight is the reversal of a deleted row. */
    @ColumnInfo(name = "weight")
    public double weight;

    @ColumnInfo(name = "personnel")
    public String personnel;

    /** The reason id, 0 for none. */
    @ColumnInfo(name = "reason")
    public int reason;

    /** The category id. */
    @ColumnInfo(name = "parent_category")
    public int parentCategory;

    @ColumnInfo(name = "parent_name")
    public String parentName = "";

    @ColumnInfo(name = "name")
    public String name = "";

    @ColumnInfo(name = "price")
    public double price;

    @ColumnInfo(name = "co2e")
    public double co2e;

    @ColumnInfo(name = "external")
    public boolean external;

    /** The subcategory's jamix_data as JSON text, or null. */
    @ColumnInfo(name = "external_data")
    public String externalData;

    /** 1 = production, 2 = waste. */
    @ColumnInfo(name = "weighting_type")
    public int weightingType;

    @ColumnInfo(name = "sync_in_progress")
    public boolean syncInProgress;

    /** Seconds since the epoch when the row was uploaded, 0 while it is not. */
    @ColumnInfo(name = "sync_time")
    public int syncTime;

    /** The piece count. */
    @ColumnInfo(name = "multiplication")
    public int multiplication;
}
