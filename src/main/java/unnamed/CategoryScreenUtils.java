/*
 * Holds helpers for a category selection screen and for dumping camera metadata. CategoryGrid is a
 * composable that groups the incoming items by id, logs any id shared by several items, and keeps
 * the first item per id. It picks a column count from how many items remain and lays them out in a
 * lazy vertical grid whose cells come from a remembered click handler. appendMetadataSection
 * writes one headed, sorted block of name and value lines into a StringBuilder.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.util.Log;

import com.beltetec.ioliving.wastescale.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CategoryScreenUtils {

    public static final void CategoryGrid(ArrayList list, Callback callback, boolean enabled, Composer composer, int changedFlags) {
        // Throws NullPointerException for a null callback.
        callback.getClass();
        composer.startRestartGroup(-2135460852);
        // Each parameter gets a two-bit slot in dirty: list uses 4 or 2, callback 32 or 16, and
        // enabled 256 or 128, for changed or unchanged.
        int dirty = changedFlags | (composer.changed(list) ? 4 : 2) | (composer.changed(callback) ? 32 : 16) | (composer.changedBoolean(enabled) ? 256 : 128);
        // 147 masks bit 0 plus the unchanged bits of all three slots; 146 means none of them
        // changed, and only then may the body be skipped.
        if (composer.shouldExecute(dirty & 1, (dirty & 147) != 146)) {
            Context context = (Context) composer.consume(AndroidLocals.localContext);
            DensityConverter density = (DensityConverter) composer.consume(ContentColorLocal.localDensity);
            // Dimension resources are read in pixels and converted to dp through the density; the
            // padding is half of the _10sdp dimension.
            float marginTop = density.toDp(context.getResources().getDimension(R.dimen.button_category_margin_top));
            float halfPadding = density.toDp(context.getResources().getDimension(R.dimen._10sdp)) / 2.0f;
            // Groups items by id in first-seen order so duplicate ids can be found.
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Object obj : list) {
                Integer num = ((CategoryItem) obj).id;
                Object obj2 = linkedHashMap.get(num);
                if (obj2 == null) {
                    obj2 = new ArrayList();
                    linkedHashMap.put(num, obj2);
                }
                ((List) obj2).add(obj);
            }
            LinkedHashMap linkedHashMap2 = new LinkedHashMap();
            Iterator it = linkedHashMap.entrySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                Map.Entry entry = (Map.Entry) it.next();
                if (((List) entry.getValue()).size() > 1) {
                    linkedHashMap2.put(entry.getKey(), entry.getValue());
                }
            }
            // Duplicates are only logged, with the names under each id, e.g. {3=[Bread, Rice]};
            // the grid still renders.
            if (!linkedHashMap2.isEmpty()) {
                LinkedHashMap linkedHashMap3 = new LinkedHashMap(MapHelpers.mapCapacity(linkedHashMap2.size()));
                for (Map.Entry entry2 : (Set<Map.Entry>) linkedHashMap2.entrySet()) {
                    Object key = entry2.getKey();
                    Iterable iterable = (Iterable) entry2.getValue();
                    ArrayList arrayList = new ArrayList(IterableHelpers.collectionSizeOrDefault(iterable, 10));
                    Iterator it2 = iterable.iterator();
                    while (it2.hasNext()) {
                        arrayList.add(((CategoryItem) it2.next()).name);
                    }
                    linkedHashMap3.put(key, arrayList);
                }
                Log.e("WeightCategoriesScreen", "Duplicate food category IDs: " + linkedHashMap3);
            }
            HashSet hashSet = new HashSet();
            ArrayList arrayList2 = new ArrayList();
            for (Object obj3 : list) {
                // HashSet.add returns false for an id already seen, so only the first item per id
                // is kept.
                if (hashSet.add(((CategoryItem) obj3).id)) {
                    arrayList2.add(obj3);
                }
            }
            int size = arrayList2.size();
            // More than 17 items give 4 columns, 10 to 17 give 3, and up to 9 give 2; e.g. 12
            // items give 3.
            FixedColumns columns = new FixedColumns(size > 17 ? 4 : size > 9 ? 3 : 2);
            ContentBuilder modifier = SizeModifiers.fillFraction(1.0f);
            SpacedArrangement marginSpacing = new SpacedArrangement(marginTop, new ArrangementAlignment((byte) 0));
            SpacedArrangement paddingSpacing = new SpacedArrangement(halfPadding, new ArrangementAlignment((byte) 0));
            // The click handler is rebuilt when the deduplicated list, the callback, the enabled
            // flag or the item count changed (the callback and flag through their 32 and 256
            // changed bits); otherwise the remembered one is reused.
            boolean changed = composer.changed(arrayList2) | (dirty & 112) == 32 | ((dirty & 896) == 256) | composer.changedInt(size);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == ComposerDefaults.EMPTY) {
                remembered = new CategoryClickHandler(arrayList2, callback, enabled, size, (byte) 0);
                composer.updateRememberedValue(remembered);
            }
            LazyGridLayout.verticalGrid(columns, modifier, null, null, marginSpacing, paddingSpacing, null, false, null, (Callback) remembered, composer, 48, 924);
        } else {
            composer.skipToGroupEnd();
        }
        // Registers a block that reruns CategoryGrid with the same arguments when this scope is
        // invalidated.
        RecomposeScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.block = new SwitchingComposable(list, callback, enabled, changedFlags, (byte) 1);
        }
    }

    public static void appendMetadataSection(StringBuilder sb, String str, Map map) {
        // An empty map still writes its header, as "name: (None)".
        if (map.isEmpty()) {
            sb.append(str.concat(": (None)\n"));
            return;
        }
        sb.append(str.concat("\n"));
        ArrayList arrayList = new ArrayList(map.size());
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            Object key = entry.getKey();
            // Camera2 keys print by their getName(); any other key uses String.valueOf.
            String name = key instanceof CameraCharacteristics.Key ? ((CameraCharacteristics.Key) key).getName() : key instanceof CaptureRequest.Key ? ((CaptureRequest.Key) key).getName() : key instanceof CaptureResult.Key ? ((CaptureResult.Key) key).getName() : String.valueOf(key);
            Object value = entry.getValue();
            // Object arrays are joined inside square brackets; primitive arrays such as int[] are
            // not Object[] and go through String.valueOf as they are.
            if (value instanceof Object[]) {
                value = ArrayHelpers.joinToString((Object[]) value, "[", "]", new ElementFormatter((byte) 17), 25);
            }
            arrayList.add(new ValuePair(name, String.valueOf(value)));
        }
        for (ValuePair pair : (List<ValuePair>) CollectionHelpers.sortedWith(arrayList, new EntryComparator((byte) 9))) {
            // Each line is two spaces, the name padded by StringUtils.padEnd to width 50, a space,
            // then the value.
            sb.append("  " + StringUtils.padEnd(50, (String) pair.first) + " " + ((String) pair.second) + "\n");
        }
    }
}
