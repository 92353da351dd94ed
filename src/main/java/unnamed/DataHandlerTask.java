/*
 * A Task whose call() runs one of three jobs chosen by the variant byte, reading inputs from six
 * untyped slots that each branch casts to its own types, so the caller must fill the slots to
 * match the variant or a ClassCastException follows. Variant 0 removes a stored log entry through
 * the shared DataHandler and reports results through caller-held MutableValues. Variant 1 rebinds
 * a ViewState and re-registers its listener when its presenter or key changes. Any other variant
 * hands the slots to a Mapper and returns its result, while branches 0 and 1 return
 * UnitValue.INSTANCE.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class DataHandlerTask implements Task {
    /**
     * Selects the branch in call(): 0, 1, or any other value for the Mapper path.
     */
    public final byte variant;
    /**
     * The six slots hold branch-specific inputs in constructor order; their types are fixed only
     * by the casts in call().
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    public DataHandlerTask(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, byte b) {
        this.variant = b;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
    }

    @Override
    public final Object call() {
        byte b = this.variant;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (b) {
            case 0: {
                // Deletes the stored entry matching the record; non-zero amounts also get a reversing entry.
                Context context = (Context) this.first;
                LogRecord logRecord = (LogRecord) this.second;
                long j = logRecord.timestamp;
                Callback2 callback2 = (Callback2) this.third;
                MutableValue mutableValue = (MutableValue) this.fourth;
                MutableValue mutableValue2 = (MutableValue) this.fifth;
                MutableValue mutableValue3 = (MutableValue) this.sixth;
                // The fourth slot is cleared before any work, on every path through this branch.
                mutableValue.setValue(null);
                // The caller's record list, read now and filtered below when the branch falls
                // through.
                List list2 = (List) mutableValue2.getValue();
                Log.v("DataHandler", "getInstance()");
                DataHandler dataHandler = DataHandler.instance;
                // Creates the process-wide DataHandler from the application context the first
                // time; later calls reuse the stored instance.
                if (dataHandler == null) {
                    dataHandler = new DataHandler(Objects.requireNonNull(context.getApplicationContext()));
                    DataHandler.instance = dataHandler;
                }

                String str = logRecord.categoryName;
                int categoryId = logRecord.categoryId;
                String subCategoryName = logRecord.subCategoryName;
                int i = logRecord.itemId;
                double amount = logRecord.amount;
                int who = logRecord.type;
                int reasonCode = logRecord.reason;
                Log.v("DataHandler", "DeleteLog()");
                StoreHolder storeHolder = dataHandler.measurementDao;
                CoroutineScopeHolder coroutineScopeHolder2 = storeHolder.scopeHolder;
                CoroutineScopeHolder coroutineScopeHolder3 = storeHolder.scopeHolder;
                // Loads all stored entries, then takes the first one equal to the record on all
                // eight fields; amounts use exact double equality, so a slightly different amount
                // finds no match.
                List subList = (List) FlowCollectors.execute(coroutineScopeHolder2, true, false, new ListCollector((byte) 18));
                int size = subList.size();
                LogEntry2 logEntry22 = null;
                for (int index = 0; index < size; index++) {
                    LogEntry2 logEntry23 = (LogEntry2) subList.get(index);
                    if (logEntry23.timestamp == j && Objects.equals(logEntry23.categoryName, str) && logEntry23.categoryId == categoryId && Objects.equals(logEntry23.subCategoryName, subCategoryName) && logEntry23.itemId == i && logEntry23.amount == amount && logEntry23.type == who && logEntry23.reason == reasonCode) {
                        logEntry22 = logEntry23;
                        break;
                    }
                }
                // With no match, only an error report is made, and the code falls through to drop
                // the record from the list.
                if (logEntry22 == null) {
                    Object errorLogger = ErrorLogger.INSTANCE;
                    String message = StringConcat.finish(reasonCode, " reason=",
                            new StringBuilder("deleteLog no match timestamp=").append(j).append(" categoryId=")
                            .append(categoryId).append(" itemId=").append(i).append(" amount=").append(amount)
                            .append(" type=").append(who));
                    ErrorLogger.report(dataHandler.appContext, 208, LogCategory.DEVICE, null, message, null, 40);
                } else if (amount == 0.0) {
                    FlowCollectors.execute(coroutineScopeHolder3, false, true, new DeleteLogCommand(storeHolder, logEntry22));
                } else {
                    // Copies the matched entry with its amount negated, e.g. 12.5 becomes -12.5,
                    // marked not uploaded; it is inserted before the original is deleted.
                    LogEntry2 logEntry2 = new LogEntry2();
                    logEntry2.userId = logEntry22.userId;
                    logEntry2.timestamp = logEntry22.timestamp;
                    logEntry2.itemId = logEntry22.itemId;
                    logEntry2.amount = -logEntry22.amount;
                    logEntry2.categoryId = logEntry22.categoryId;
                    logEntry2.categoryName = logEntry22.categoryName;
                    logEntry2.subCategoryName = logEntry22.subCategoryName;
                    logEntry2.reason = logEntry22.reason;
                    logEntry2.note = logEntry22.note;
                    logEntry2.source = logEntry22.source;
                    logEntry2.type = logEntry22.type;
                    logEntry2.uploaded = false;
                    logEntry2.deviceName = logEntry22.deviceName;
                    dataHandler.insertMeasurement(logEntry2);
                    FlowCollectors.execute(coroutineScopeHolder3, false, true, new DeleteLogCommand(storeHolder, logEntry22));
                    LogNode logNode = new LogNode(dataHandler);
                    // Starts the follow-up task with callback2, sets the sixth slot to TRUE and
                    // replaces the list with EmptyEntries.INSTANCE instead of filtering it.
                    new TaskExecutor(logNode, (byte) 7).start(callback2);
                    mutableValue3.setValue(Boolean.TRUE);
                    mutableValue2.setValue(EmptyEntries.INSTANCE);
                    return unitValue;
                }
                // Keeps every record except those with both the same id and the same timestamp as
                // the deleted one, so all duplicates of that pair go.
                ArrayList list = new ArrayList<>();
                for (Object item : list2) {
                    LogRecord other = (LogRecord) item;
                    if (other.id != logRecord.id || other.timestamp != j) {
                        list.add(item);
                    }
                }
                mutableValue2.setValue(list);
                return unitValue;
            }
            case 1: {
                ViewState viewState = (ViewState) this.first;
                ViewHolder viewHolder = (ViewHolder) this.second;
                Presenter presenter = (Presenter) this.third;
                String str2 = (String) this.fourth;
                Object[] objArr4 = (Object[]) this.sixth;
                boolean z = false;
                // z records whether the presenter (compared by reference) or the key (compared
                // with Equality.areEqual) changed; holder, value and inputs are replaced
                // regardless.
                if (viewState.presenter != presenter) {
                    viewState.presenter = presenter;
                    z = true;
                }
                if (!Equality.areEqual(viewState.key, str2)) {
                    viewState.key = str2;
                    z = true;
                }
                viewState.holder = viewHolder;
                viewState.value = this.fifth;
                viewState.inputs = objArr4;
                Listener listener = viewState.listener;
                // Only an existing listener is recycled, and only after a presenter or key change:
                // it must be a Subscription, is unsubscribed and cleared, then register() attaches
                // a new one.
                if (listener != null && z) {
                    Subscription subscription = (Subscription) listener;
                    subscription.unsubscribe();
                    viewState.listener = null;
                    viewState.register();
                }
                return unitValue;
            }
            default:
                // Any variant besides 0 and 1 lands here, passing slots two through six to the
                // Mapper held in the first slot and returning its result unchanged.
                Mapper mapper = (Mapper) this.first;
                return mapper.map((Input) this.second, (ArrayList) this.third, (LinkedHashMap) this.fourth, (List) this.fifth, (ArrayList) this.sixth);
        }
    }
}
