/*
 * Holds one untyped store whose real type the constructor picks, plus helpers that each cast that
 * store to the type they need. Each helper therefore works only on an instance built with the
 * matching constructor: addEntry needs the list, getOrCreate the HashMap, getOrPut the
 * ConcurrentHashMap, resolveItems the IntKeyedMap and flush the MeasurementService. containsSource
 * and addIfMatch walk or test source groups and record hits through addEntry. Subclasses supply
 * the value factories create and createValue, and the logging and event hooks.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;

public abstract class AbstractBackend implements ServiceHost {
    /**
     * Typed as Object so one class can carry a list, a map, a service or a name; calling a helper
     * on the wrong kind fails with ClassCastException.
     */
    public final Object store;

    // The kind selects which backing store this instance uses.
    public AbstractBackend(byte b) {
        // Kind 1 gives a HashMap, 2 an IntKeyedMap, 3 a plain Object and 6 a ConcurrentHashMap;
        // every other byte, including 0, 4 and 5, gives an ArrayList.
        if (b != 1) {
            if (b != 2) {
                if (b != 3) {
                    if (b != 6) {
                        this.store = new ArrayList();
                        return;
                    } else {
                        this.store = new ConcurrentHashMap();
                        return;
                    }
                } else {
                    this.store = new Object();
                    return;
                }
            } else {
                IntKeyedMap defaults = IntKeyedMapSupport.DEFAULT;
                this.store = new IntKeyedMap();
                return;
            }
        }
        this.store = new HashMap();
    }

    /**
     * flush is the helper that reads this store back as a MeasurementService.
     */
    public AbstractBackend(MeasurementService service) {
        Checks.checkNotNull(service);
        this.store = service;
    }

    /**
     * None of the helpers here read the store as a String.
     */
    public AbstractBackend(String name) {
        this.store = name;
    }

    @Override
    public TimeSource getClock() {
        throw null;
    }

    @Override
    public ServiceLog getLog() {
        throw null;
    }

    @Override
    public WorkerScheduler getScheduler() {
        throw null;
    }

    @Override
    public Context getContext() {
        throw null;
    }

    @Override
    public EnvironmentInfo getEnvironmentInfo() {
        throw null;
    }

    /**
     * Depth-first search for type under parent. A direct SourceItem child that is the same
     * reference, or a nested SourceGroup that contains it, counts as found. Each level on the path
     * adds one entry on the way back up, so a hit two groups deep adds three entries. A parent
     * with no children list counts as found and adds one entry with childCount. An unknown child
     * kind is reported and ends the search with false, even if a later sibling would match.
     */
    public boolean containsSource(int childCount, SourceGroup parent, Object type) {
        ArrayList children = parent.children;
        if (children == null) {
            addEntry(childCount, parent, null);
            return true;
        } else {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Object child = children.get(i);
                if (child instanceof SourceItem) {
                    // Identity comparison, not equals.
                    if (child == type) {
                        addEntry(0, parent, child);
                        return true;
                    }
                } else if (child instanceof SourceGroup) {
                    if (containsSource(childCount, (SourceGroup) child, type)) {
                        addEntry(0, parent, child);
                        return true;
                    }
                } else {
                    ErrorReporter.reportUnexpected(child, "Unexpected child source info ");
                    return false;
                }
            }
            return false;
        }
    }

    public void addIfMatch(int childCount, Object entry, SourceGroup value, Object title) {
        // An entry is added only when entry equals the EmptyMarker instance.
        if (!Equality.areEqual(entry, EmptyMarker.INSTANCE)) {
            return;
        }
        addEntry(childCount, value, null);
    }

    public void addEntry(int i, SourceGroup group, Object item) {
        SourceRecord record = new SourceRecord(i, null, null);
        // Needs the ArrayList store, which every kind other than 1, 2, 3 and 6 gets.
        ArrayList arrayList = (ArrayList) this.store;
        arrayList.add(record);
    }

    /**
     * Holding the map's lock makes check, create and put one step, so create runs at most once per
     * key even with concurrent callers. A key already mapped to null returns null rather than
     * being recreated, because containsKey decides.
     */
    public Object getOrCreate(Object value) {
        synchronized (((HashMap) this.store)) {
            if (!((HashMap) this.store).containsKey(value)) {
                Object created = create(value);
                ((HashMap) this.store).put(value, created);
                return created;
            }
            return ((HashMap) this.store).get(value);
        }
    }

    /**
     * Lock-free get-or-create: a fast get, then putIfAbsent. If another thread won the race, its
     * value is returned and the fresh one is dropped, so createValue may run more than once per
     * key but only one result is kept. ConcurrentHashMap rejects null values, so createValue must
     * return non-null.
     */
    public Object getOrPut(SiteKey value, MetadataView size) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.store;
        Object obj = concurrentHashMap.get(value);
        if (obj != null) {
            return obj;
        }
        Object created = createValue();
        Object putIfAbsent = concurrentHashMap.putIfAbsent(value, created);
        if (putIfAbsent != null) {
            return putIfAbsent;
        }
        int e = size.size();
        for (int i = 0; i < e; i++) {
            if (LogKeys.SITE_GROUPING.equals(size.getKey(i))) {
                size.getValue(i);
            }
        }
        return created;
    }

    /**
     * Returns the cached placeables for index when present. Otherwise it measures every measurable
     * for that index with constraints and caches the list. A second call for the same index
     * therefore returns the first list even if constraints differ.
     */
    public List resolveItems(LazyMeasureScope scope, int index, long constraints) {
        IntKeyedMap placeables = (IntKeyedMap) this.store;
        List list = (List) placeables.get(index);
        if (list != null) {
            return list;
        }
        LazyItemProvider itemProvider = scope.itemProvider;
        IntKeyedMap measurablesCache = scope.measurablesCache;
        List measurables = (List) measurablesCache.get(index);
        if (measurables == null) {
            Object key = itemProvider.getKey(index);
            Object contentType = itemProvider.getContentType(index);
            ComposableContent content = scope.contentFactory.getContent(index, key, contentType);
            // Measurables live in the scope's cache, apart from this instance's placeables, so
            // subcomposition happens once per index for that scope.
            measurables = scope.subcomposeScope.subcompose(content, key);
            measurablesCache.put(index, measurables);
        }
        int size = measurables.size();
        ArrayList result = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            result.add(((MeasurableItem) measurables.get(i)).measure(constraints));
        }
        placeables.put(index, result);
        return result;
    }

    /**
     * Every level is accepted.
     */
    public boolean isLoggable(Level level) {
        return true;
    }

    /**
     * Needs the service-backed constructor; checkInitialized runs on the scheduler before verify,
     * the same order used before every service member access in MultiplexReceiver.
     */
    public void flush() {
        WorkerScheduler scheduler = ((MeasurementService) this.store).scheduler;
        MeasurementService.checkInitialized(scheduler);
        scheduler.verify();
    }

    public abstract void close();

    public abstract Callback createFilter(FilterEvent event);

    /**
     * Called by getOrPut on a cache miss, possibly for a value that loses the putIfAbsent race.
     */
    public abstract Object createValue();

    public abstract void logError(LogRecordData message);

    /**
     * Only the fixed text and the error go to the Android log; message is not included.
     */
    public void logInternalError(RuntimeException error, LogRecordData message) {
        Log.e("AbstractAndroidBackend", "Internal logging error", error);
    }

    public abstract void onEvent(FilterEvent event);

    public abstract void reset();

    /**
     * Called by getOrCreate while the map's lock is held.
     */
    public abstract Object create(Object key);
}
