/*
 * The Log screen's "Yes" in the delete dialog: removes the stored measurement of a LogRecord; an
 * uploaded one is cancelled on the server by an uploaded reversal row. This is the body of
 * DataHandlerTask variant 0, moved here because DataHandlerTask merges it with unrelated jobs and
 * stays out of the build. The dialog's states are passed in: deleteTarget is
 * cleared, logsState gets the list without the record (or an empty list while a sync runs), busy
 * is set while a sync runs.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.compose.runtime.MutableState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public final class ConfirmDelete implements Task {
    public final Context context;
    public final LogRecord logRecord;
    public final SyncListener listener;
    public final MutableState deleteTarget;
    public final MutableState logsState;
    public final MutableState busy;

    public ConfirmDelete(Context context, LogRecord logRecord, SyncListener listener, MutableState deleteTarget, MutableState logsState, MutableState busy) {
        this.context = context;
        this.logRecord = logRecord;
        this.listener = listener;
        this.deleteTarget = deleteTarget;
        this.logsState = logsState;
        this.busy = busy;
    }

    @Override
    public final Object invoke() {
        Unit unitValue = Unit.INSTANCE;
        LogRecord logRecord = this.logRecord;
        long j = logRecord.timestamp;
        // The delete target is cleared before any work, on every path.
        deleteTarget.setValue(null);
        // The caller's record list, read now and filtered below when the delete is local.
        List list2 = (List) logsState.getValue();
        Log.v("DataHandler", "getInstance()");
        DataHandler dataHandler = DataHandler.instance;
        // Creates the process-wide DataHandler from the application context the first time;
        // later calls reuse the stored instance.
        if (dataHandler == null) {
            dataHandler = new DataHandler(Objects.requireNonNull(context.getApplicationContext()));
            DataHandler.instance = dataHandler;
        }

        String str = logRecord.categoryName;
        int categoryId = logRecord.categoryId;
        String subCategoryName = logRecord.itemName;
        int i = logRecord.itemId;
        double amount = logRecord.amount;
        int who = logRecord.type;
        int reasonCode = logRecord.reason;
        Log.v("DataHandler", "DeleteLog()");
        MeasurementDao storeHolder = dataHandler.measurementDao;
        // Loads all stored entries, then takes the first one equal to the record on all eight
        // fields; amounts use exact double equality, so a slightly different amount finds no
        // match.
        List<LogEntry2> subList = storeHolder.getAll();
        int size = subList.size();
        LogEntry2 logEntry22 = null;
        for (int index = 0; index < size; index++) {
            LogEntry2 logEntry23 = subList.get(index);
            if (logEntry23.timestamp == j && Objects.equals(logEntry23.parentName, str) && logEntry23.parentCategory == categoryId && Objects.equals(logEntry23.name, subCategoryName) && logEntry23.category == i && logEntry23.weight == amount && logEntry23.weightingType == who && logEntry23.reason == reasonCode) {
                logEntry22 = logEntry23;
                break;
            }
        }
        // With no match, only an error report is made, and the code falls through to drop the
        // record from the list.
        if (logEntry22 == null) {
            String message = "deleteLog no match timestamp=" + j + " categoryId=" + categoryId + " itemId=" + i
                    + " amount=" + amount + " type=" + who + " reason=" + reasonCode;
            ErrorLogger.report(dataHandler.appContext, 208, LogCategory.DEVICE, null, message, null, 40);
        } else if (logEntry22.syncTime == 0) {
            // Not uploaded yet: the server never had it, so the row just goes.
            storeHolder.delete(logEntry22);
        } else {
            // Copies the matched entry with its amount negated, e.g. 12.5 becomes -12.5, marked
            // not uploaded; it is inserted before the original is deleted.
            LogEntry2 logEntry2 = new LogEntry2();
            logEntry2.deviceId = logEntry22.deviceId;
            logEntry2.timestamp = logEntry22.timestamp;
            logEntry2.category = logEntry22.category;
            logEntry2.weight = -logEntry22.weight;
            logEntry2.personnel = logEntry22.personnel;
            logEntry2.reason = logEntry22.reason;
            logEntry2.parentCategory = logEntry22.parentCategory;
            logEntry2.parentName = logEntry22.parentName;
            logEntry2.name = logEntry22.name;
            logEntry2.price = logEntry22.price;
            logEntry2.co2e = logEntry22.co2e;
            logEntry2.external = logEntry22.external;
            logEntry2.externalData = logEntry22.externalData;
            logEntry2.weightingType = logEntry22.weightingType;
            logEntry2.multiplication = logEntry22.multiplication;
            logEntry2.syncInProgress = false;
            logEntry2.syncTime = 0;
            dataHandler.insertMeasurement(logEntry2);
            storeHolder.delete(logEntry22);
            // Starts the upload with the listener, sets busy and empties the list instead of
            // filtering it; the listener's answer relaunches the screen.
            new MeasurementUploader(new ApiClient(dataHandler), (byte) 7).start(listener);
            busy.setValue(Boolean.TRUE);
            logsState.setValue(Collections.emptyList());
            return unitValue;
        }
        // Keeps every record except those with both the same id and the same timestamp as the
        // deleted one, so all duplicates of that pair go.
        ArrayList list = new ArrayList<>();
        for (Object item : list2) {
            LogRecord other = (LogRecord) item;
            if (other.id != logRecord.id || other.timestamp != j) {
                list.add(item);
            }
        }
        logsState.setValue(list);
        return unitValue;
    }
}
