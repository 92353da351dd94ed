/*
 * Holds the app's in-memory copy of JSON-supplied configuration (scale devices, food waste
 * categories with their subcategories, containers, container categories, reasons and members),
 * three feature flags mirrored into the "settings" SharedPreferences file, and the Room store that
 * receives measurements. Each set* method clears its list and rebuilds it from a JSONArray,
 * logging entries that lack required fields and catching parse failures instead of throwing. The
 * get and find methods then read those lists. The lists are CopyOnWriteArrayList, so a reader
 * iterates a stable snapshot while a set* call rebuilds. Diner counts stay valid only for the day
 * they were saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.room.Room;
import androidx.room.util.DBUtil;

import com.beltetec.ioliving.data.AppDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataHandler {

	public static DataHandler instance;
	public final Context appContext;
	public final SyncLock lock = new SyncLock((byte) 0);

	public final CopyOnWriteArrayList<ScaleDevice> scaleDevices = new CopyOnWriteArrayList<>();
	/**
	 * Seconds since the epoch when setScaleDevices last ran. It is set before parsing, so it
	 * changes even when the array fails to parse.
	 */
	public long scaleDevicesTimestamp;
	/**
	 * Seconds since the epoch when a get_waste_scale reply was last applied; 0 until one is
	 * applied in this process.
	 */
	public long lastRefreshTime;

	public final CopyOnWriteArrayList<DeviceEntry> foodWasteCategories = new CopyOnWriteArrayList<>();
	/**
	 * Set false at the start of setFoodWasteCategories and true only when the whole array parsed
	 * without throwing. Until then getFoodWasteCategoryIds returns null.
	 */
	public boolean categoriesLoaded = false;

	public final CopyOnWriteArrayList<ContainerEntry> containers = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<ContainerCategory> containerCategories = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<MemberEntry> members = new CopyOnWriteArrayList<>();
	public final CopyOnWriteArrayList<ReasonItem> reasons = new CopyOnWriteArrayList<>();
	public List<DinerRow> dinerRows = new CopyOnWriteArrayList<>();
	/**
	 * The yyyy-MM-dd day on which dinerRows were saved. getDinerCount treats rows from any other
	 * day as absent.
	 */
	public String dinerDate;

	public final SharedPreferences settings;
	/**
	 * Single-entry cache read by lookup. Only a deviceHex equal to its own returns its data.
	 */
	public final LogEntry cacheEntry = new LogEntry();
	/** When the Bluetooth scanner last received any result (BleScanCallback). */
	public final ScanInfo scanInfo = new ScanInfo();
	public final MeasurementDao measurementDao;
	public boolean foodProductionInUse;
	public boolean foodWasteReason;
	public boolean dinerPerCategory;
	/**
	 * Subcategory ids allowed in getFoodProductionCategoryList. When the list is empty, that
	 * method filters nothing.
	 */
	public final ArrayList<Integer> foodProductionItems = new ArrayList<>();
	/**
	 * A single editor is created here and reused by every setSettings call, which commits it.
	 */
	public final SharedPreferences.Editor settingsEditor;

	/**
	 * Reads the three flags from preferences so they hold their last saved values before
	 * setSettings runs. food_production_items is not read back here, so foodProductionItems starts
	 * empty.
	 */
	public DataHandler(Context context) {
		appContext = context.getApplicationContext();
		Log.v("DataHandler","DataHandler()");
		settings = context.getSharedPreferences("settings",Context.MODE_PRIVATE);
		settingsEditor = settings.edit();
		dinerPerCategory = settings.getBoolean("diner_per_category",false);
		foodProductionInUse = settings.getBoolean("food_production_in_use",false);
		foodWasteReason = settings.getBoolean("food_waste_reason",false);

		try {
            AppDatabase db = Room.databaseBuilder(
                    context,
                    AppDatabase.class, "database-wastescale")
					.addMigrations(FirstMigration.INSTANCE, SecondMigration.INSTANCE)
                    .enableMultiInstanceInvalidation()
                    // LogActivity reads the list on the main thread, and Robolectric runs on it.
                    .allowMainThreadQueries()
                    .build();
            measurementDao = db.getMeasurementDao();

		} catch (Exception e) {
			// The exception is logged with its class and message and then rethrown. measurementDao
			// is final, so construction cannot finish without it.
			ErrorLogger.log(appContext, 2007, LogCategory.APP, null, "Room init failed:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
			throw e;
		}
	}

	/**
	 * Parses a colon-separated hex string into a number.
	 */
	public static long parseHexId(String hexId) {
		// Removing the colons joins the groups, so "0A:1B" becomes "0A1B", which parses in base 16
		// to 2587. Values beyond Long.MAX_VALUE make Long.parseLong throw NumberFormatException.
		String updated = String.join("", Arrays.asList(hexId.split(":")));
		return Long.parseLong(updated, 16);
	}

	// get/set methods

	public final String getAuthToken() {
		Log.v("DataHandler","getAuthToken()");
		// Returns an empty string, not null, when no token is stored.
		return settings.getString("auth_token", "");
	}

	public final String getCompanyName() {
		Log.v("DataHandler","getCompanyName()");
		return settings.getString("company_name", "");
	}

	public final void setDataRefreshTime() {
		Log.v("DataHandler","setDataRefreshTime()");
		lastRefreshTime = System.currentTimeMillis() / 1000;
	}

	public final void insertMeasurement(LogEntry2 entry2) {
		try {
            MeasurementDao dao = measurementDao;
            LogEntry2[] tmp = {entry2};
            // Wraps the entry in a one-element array and runs the DAO operation through
            // DBUtil.performBlocking on the DAO's database. A failure is logged with the entry's
            // deviceId and rethrown to the caller.
            DBUtil.performBlocking(dao.database, false, true, new DaoOperation(dao, tmp, (byte) 12));
        } catch (Exception e) {
			ErrorLogger.log(appContext, 2006, LogCategory.DEVICE, entry2.deviceId, "insert measurement failed:" + e.getClass().getSimpleName() + ":" + e.getMessage(), null, 32);
			throw e;
		}
	}

	public final LookupResult lookup(String deviceHex) {
		// Only the one cached device matches. Any other hex gives a result wrapping null, so
		// callers must handle a null payload.
		if(deviceHex.equals(cacheEntry.deviceHex)) {
			return new LookupResult(cacheEntry.data, (byte) 23);
		}
		return new LookupResult((Object) null, (byte) 23);
	}


	// "container"/"default container"/...

	public final ContainerEntry getDefaultContainer() {
		// The default container is the entry with id 0, which saveContainer creates. The first
		// match wins.
		for (var container:containers) {
			if (container.id == 0) return container;
		}
		return null;
	}

	/**
	 * Returns the live list, not a copy, so callers see later changes made by setContainers and
	 * saveContainer.
	 */
	public final CopyOnWriteArrayList<ContainerEntry> getContainerList() {
		Log.v("DataHandler","getContainerList()");
		return containers;
	}

	// scale devices

	public final ArrayList<ScaleDevice> getBluetoothScaleDeviceList() {
		Log.v("DataHandler","getBluetoothScaleDeviceList()");
		ArrayList<ScaleDevice> filtered = new ArrayList<>();
		// scaleDevices holds both kinds. The bluetooth flag splits them between this list and
		// getManualScaleDeviceList, and each call builds a fresh list.
		for (var device:scaleDevices) {
			if(device.bluetooth) filtered.add(device);
		}
		return filtered;
	}

	public final ArrayList<ScaleDevice> getManualScaleDeviceList() {
		Log.v("DataHandler","getManualScaleDeviceList()");
		ArrayList<ScaleDevice> filtered = new ArrayList<>();
		for (var device:scaleDevices) {
			if(!device.bluetooth) filtered.add(device);
		}
		return filtered;
	}

	/**
	 * An unknown id reports false, the same answer as for a manual device.
	 */
	public final boolean isBluetoothDevice(long id) {
		Log.v("DataHandler","isBluetoothDevice(" + id +")");
		for (var device:scaleDevices) {
			if(device.deviceId == id) return device.bluetooth;
		}
		return false;
	}

	/**
	 * Returns 0 when no device has this id.
	 */
	public final int getMaxWeight(long id) {
		for (var device:scaleDevices) {
			if(device.deviceId == id) return device.maxWeight;
		}
		return 0;
	}

	// food waste categories

	public final DeviceEntry findFoodWasteCategory(int categoryId) {
		for (var category:foodWasteCategories) {
			if (category.id == categoryId) {
				return category;
			}
		}
		return null;
	}

	/**
	 * Looks for the subcategory only under categories with the matching id, so it is found only
	 * under its own parent. Returns null if either id is absent.
	 */
	public final ItemEntry findFoodWasteSubcategory(int categoryId,int subcategoryId) {
		for (var category:foodWasteCategories) {
			if (category.id == categoryId) {
				for (var subcategory:category.items) {
					if (subcategory.id == subcategoryId) {
						return subcategory;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Synchronized with setFoodWasteCategories, so it never sees a half-built list. It returns
	 * null rather than an empty set until a full parse has succeeded. The LinkedHashSet keeps
	 * category order and drops duplicate ids.
	 */
	public final synchronized Set<String> getFoodWasteCategoryIds() {
		if (categoriesLoaded) {
			List<String> list = new ArrayList<>();
			for (int i = 0; i < foodWasteCategories.size(); i++) {
				list.add(String.valueOf(foodWasteCategories.get(i).id));
			}
			return new LinkedHashSet<>(list);
		}
		return null;
	}

	public final ArrayList<DeviceEntry> getFoodWasteCategoryList() {
		Log.v("DataHandler","getFoodWasteCategoryList()");
		Date currentTime = Calendar.getInstance().getTime();
		String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(currentTime);
		// filter out items that have a date other than today

		// return copies and filter out subcategories with wrong dates
		ArrayList<DeviceEntry> filtered = new ArrayList<>();
		// Each category is copied before filtering, so removals never touch foodWasteCategories. A
		// subcategory with a non-empty date is kept only if that date equals today's yyyy-MM-dd in
		// ASCII digits. A subcategory with no date is always kept.
		for (var category:foodWasteCategories) {
			var cat = category.copy();
			for (int k = cat.items.size() - 1; -1 < k; k--) { // counting down because of .remove()
				var item = cat.items.get(k);
				if (item.date != null && item.date.length() > 0 && !Objects.equals(item.date, currentDate)) {
					cat.items.remove(k);
				}
			}
			filtered.add(cat);
		}

		// Categories left with no subcategories are dropped, so every returned category has at
		// least one item.
		filtered.removeIf(category -> category.items.size() == 0);
		return filtered;
	}

	public final ArrayList<DeviceEntry> getFoodProductionCategoryList() {
		Log.v("DataHandler", "getFoodProductionCategoryList()");
		ArrayList<DeviceEntry> foodWaste = this.getFoodWasteCategoryList();
		ArrayList<DeviceEntry> filtered = new ArrayList<>();
		for (var category : foodWaste) {
			var cat = category.copy();
			for (int k = cat.items.size() - 1; -1 < k; k--) { // counting down because of .remove()
				var itemId = cat.items.get(k).id;
				// Starts from the date-filtered list, so every item already passes the date rule.
				// It then keeps only items whose id is in foodProductionItems; if that list is
				// empty, every item stays. Categories emptied by this filter are skipped.
				if (!foodProductionItems.isEmpty() && !foodProductionItems.contains(itemId)) {
					cat.items.remove(k);
				}
			}
			if (!cat.items.isEmpty()) filtered.add(cat);
		}
		return filtered;
	}

	public final ArrayList<DinerRow> getDinerRows() {
		Log.v("DataHandler","getDinerRows()");
		ArrayList<DinerRow> rows = new ArrayList<>();
		// Without per-category counts, a single row with category 0 and an empty name carries the
		// total.
		if(!dinerPerCategory) {
			int count = getDinerCount(0);
			rows.add(new DinerRow(0, count, ""));
		} else {
			ArrayList<DeviceEntry> categories = this.getFoodWasteCategoryList();
			for (var category:categories) {
				// The first subcategory's external flag alone decides whether the whole category
				// gets a diner row. getFoodWasteCategoryList guarantees items is not empty here.
				if(category.items.get(0).external == false) {
					var categoryId = category.id;
					var categoryName = category.name != null ? category.name : "";
					int dinerCount = getDinerCount(categoryId);
					rows.add(new DinerRow(categoryId, dinerCount, categoryName));
				}
			}
		}
		return rows;
	}

	public final int getDinerCount(int categoryId) {
		String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		// -1 means unknown. It is returned when the saved rows are from another day or when no row
		// has this category id. The date is formatted the same way as in saveDinerRows, so the two
		// strings compare equal on the same day.
		if (!currentDate.equals(dinerDate)) return -1;

		for (int i = 0; i < dinerRows.size(); i++) {
			if (dinerRows.get(i).categoryId == categoryId) {
				return dinerRows.get(i).dinerCount;
			}
		}
		return -1;
	}

	public final void saveDinerRows(ArrayList<DinerRow> rows) {
		Log.v("DataHandler","saveDinerRows()");
		// Stores the caller's list itself, not a copy, and stamps it with today's date so the
		// counts expire on the next day.
		dinerRows = rows;
		String currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		dinerDate = currentDate;
	}

	// settings

	public final void setScaleDevices(JSONArray arr) {
		var logCategory = LogCategory.DEVICE;
		Log.v("DataHandler","setScaleDevices()");
		// The timestamp and the clear happen before parsing. If the array throws partway through,
		// the list keeps only the devices parsed before the failure.
		scaleDevicesTimestamp = System.currentTimeMillis() / 1000;
		scaleDevices.clear();
		int length = 0;
		try {
			length = arr.length();
			for (int i = 0; i < length; i++) {
				ScaleDevice item = new ScaleDevice();
				// A device counts as bluetooth unless its JSON marks it manual.
				item.bluetooth = true;
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("id") && obj.has("nickname")) {
					item.deviceId = obj.getLong("id");
					item.name = obj.getString("nickname");
					if (obj.has("manual")) item.bluetooth = !obj.getBoolean("manual");
					if (obj.has("slope")) item.slope = obj.getDouble("slope");
					// tare is multiplied by 1000, so 0.25 becomes 250.0.
					if (obj.has("tare")) item.tare = obj.getDouble("tare") * 1000.0; // scale 'tare'
					if (obj.has("max_weight")) item.maxWeight = obj.getInt("max_weight");
					scaleDevices.add(item);
				} else {
					ErrorLogger.log(appContext, 2001, logCategory, null, "missingFields=id/nickname,index=" + i, null, 40);
				}
			}
		} catch (Exception e) {
			Log.e("DataHandler", "Something went wrong:" + e);
			ErrorLogger.log(appContext, 2004, logCategory, null, "setScaleDevices:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
		}
	}

	public final void setSettings(JSONObject obj) {
		var editor = settingsEditor;
		Log.v("DataHandler","setSettings()");
		try {
			// The flags are reset to false first, so a key missing from the JSON turns the feature
			// off instead of keeping the old value.
			dinerPerCategory = false;
			foodProductionInUse = false;
			foodWasteReason = false;
			if(obj.has("diner_per_category")) dinerPerCategory = obj.getBoolean("diner_per_category");
			if(obj.has("food_production_in_use")) foodProductionInUse = obj.getBoolean("food_production_in_use");
			if(obj.has("food_waste_reason")) foodWasteReason = obj.getBoolean("food_waste_reason");
			editor.putBoolean("diner_per_category", dinerPerCategory);
			editor.putBoolean("food_production_in_use", foodProductionInUse);
			editor.putBoolean("food_waste_reason", foodWasteReason);
			if (obj.has("food_production_items") && !obj.isNull("food_production_items")) {
				foodProductionItems.clear();
				var arr = obj.getJSONArray("food_production_items");
				var builder = new StringBuilder();
				var length = arr.length();
				for(int i = 0; i < length; i++) {
					var id = arr.getInt(i);
					foodProductionItems.add(id);
					// The ids are saved as a list with a comma after each one, so [3, 7] becomes
					// "3,7,".
					builder.append(id).append( ",");
				}
				editor.putString("food_production_items", builder.toString());
			} else {
				foodProductionItems.clear();
				editor.remove("food_production_items");
			}
			// commit writes synchronously on the calling thread.
			editor.commit();
		} catch (Exception e) {
			Log.e("DataHandler", "Something went wrong:" + e);
			ErrorLogger.log(appContext, 2004, LogCategory.DEVICE, null, "setSettings:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
		}
	}

	public final void setContainers(JSONArray arr) {
		var logCategory = LogCategory.DEVICE;
		Log.v("DataHandler","setContainers()");
		ContainerEntry defaultContainer = getDefaultContainer();
		containers.clear();
		try {
			// A null array leaves the list empty.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				ContainerEntry item = new ContainerEntry();
				JSONObject obj = arr.getJSONObject(i);
				// A container needs id, name and weight. category is optional, and a JSON null
				// leaves it unset.
				if (obj.has("id") && obj.has("name")  && obj.has("weight")) {
					item.id = obj.getInt("id");
					item.name = obj.getString("name");
					item.weight = obj.getInt("weight");
					if (obj.has("category") && !obj.isNull("category")) item.category = obj.getInt("category");
					if (obj.has("shared")) obj.getBoolean("shared");
					containers.add(item);
				} else {
					ErrorLogger.log(appContext, 2001, logCategory, null, "missingFields=id/name/weight,index=" + i, null, 40);
				}
			}
		} catch (Exception e) {
			Log.e("DataHandler", "Something went wrong:" + e);
			ErrorLogger.log(appContext, 2004, logCategory, null, "setContainers:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
		}
		if (defaultContainer != null)
			containers.add(defaultContainer);
	}

	public final void saveContainer(int weight, String name) {
		Log.v("DataHandler","saveContainer(" + name + ", " + weight + ")");
		// keep a single default container (id 0), stored in this DataHandler instance
		for (int i = 0; i < containers.size(); i++) {
			if (containers.get(i).id == 0) {
				containers.remove(i);
				break;
			}
		}

		ContainerEntry item = new ContainerEntry();
		item.id = 0;
		item.name = name;
		item.weight = weight;
		containers.add(item);
	}

	public final void setContainerCategories(JSONArray arr) {
		Log.v("DataHandler","setContainerCategories()");
		containerCategories.clear();
		try {
			// Entries without id or name are skipped without a log, unlike in setContainers.
			for (int i = 0; arr != null && i < arr.length(); i++) {
				ContainerCategory item = new ContainerCategory();
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("id") && obj.has("name") ) {
					item.id = obj.getInt("id");
					item.name = obj.getString("name");
					if (obj.has("shared")) obj.getBoolean("shared");
					containerCategories.add(item);
				}
			}
		} catch (Exception e) {
			Log.e("DataHandler", "Something went wrong:" + e);
			ErrorLogger.log(appContext, 2004, LogCategory.DEVICE, null, "setSettings:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
		}
	}

	/**
	 * Synchronized so getFoodWasteCategoryIds never reads during a rebuild. A category needs id,
	 * name and subcategories, and each subcategory needs id, name, price and co2_impact. A
	 * subcategory missing any of these is logged and left out, but its category is still added.
	 */
	public final synchronized void setFoodWasteCategories(JSONArray arr) {
		Log.v("DataHandler","setFoodWasteCategories()");
		categoriesLoaded = false;
		foodWasteCategories.clear();
		try {
			for (int i = 0; arr != null && i < arr.length(); i++) {
				DeviceEntry cat = new DeviceEntry();
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("id") && obj.has("name") && obj.has("subcategories")) {
					cat.id = obj.getInt("id");
					cat.name = obj.getString("name");
					if (obj.has("color")) cat.color = obj.getString("color");
					if (obj.has("order")) obj.getInt("order");
					if (obj.has("shared")) obj.getBoolean("shared");

					JSONArray subcategories = obj.getJSONArray("subcategories");
					for (int k = 0, kl = subcategories.length(); k < kl; k++) {
						ItemEntry item = new ItemEntry();
						JSONObject it = subcategories.getJSONObject(k);
						if (it.has("id") && it.has("name") && it.has("price") && it.has("co2_impact")) {
							item.id = it.getInt("id");
							item.name = it.getString("name");
							item.price = it.getDouble("price");
							item.co2Impact = it.getDouble("co2_impact");
							// "optional" fields
							if (it.has("color")) {
								var tmp = it.getString("color");
							}
							if (it.has("order")) {
								var tmp = it.getInt("order");
							}

							if (it.has("piece_weight") && it.getInt("piece_weight") > 0) {
								int val = it.getInt("piece_weight");
								// not used
							}

							// With no date, getFoodWasteCategoryList shows the subcategory every
							// day; a set date limits it to that day.
							if (it.has("date")) item.date = it.getString("date");
							if (it.has("external")) item.external = it.getBoolean("external");
							// The nested object is built into item.jamixData through
							// JamixDataBuilder. recipe_id, ingredient_id and serving_id are read
							// only when they are not JSON null.
							if (it.has("jamix_data")) {
								var obj2 = it.getJSONObject("jamix_data");
								var data = new JamixDataBuilder();
								if (obj2.has("menu_id")) data.menuId = obj2.getInt("menu_id");
								if (obj2.has("menu_name")) data.menuName = obj2.getString("menu_name");
								if (obj2.has("meal_option_id")) data.mealOptionId = obj2.getInt("meal_option_id");
								if (obj2.has("meal_option_name")) data.mealOptionName = obj2.getString("meal_option_name");
								if (obj2.has("recipe_id") && !obj2.isNull("recipe_id")) data.recipeId = obj2.getInt("recipe_id");
								if (obj2.has("ingredient_id") && !obj2.isNull("ingredient_id")) data.ingredientId = obj2.getInt("ingredient_id");
								if (obj2.has("serving_id") && !obj2.isNull("serving_id")) data.servingId = obj2.getInt("serving_id");
								if (obj2.has("menu_row_id")) data.menuRowId = obj2.getInt("menu_row_id");
								item.jamixData = data.build();
							}

							cat.items.add(item);
						} else {
							ErrorLogger.log(appContext, 2003, LogCategory.DEVICE, null, "missingFields in subcategory,categoryId=" + cat.id + ",subIndex=" + k, null, 40);
						}
					}
					foodWasteCategories.add(cat);
				} else {
					ErrorLogger.log(appContext, 2001, LogCategory.DEVICE, null, "missingFields=id/name/subcategories,index=" + i, null, 40);
				}
			}
			// Reached only if nothing in the loop threw, so a partly parsed list leaves
			// categoriesLoaded false.
			categoriesLoaded = true;
		} catch (Exception e) {
			Log.e("DataHandler", "Something went wrong:" + e);
			ErrorLogger.log(appContext, 2004, LogCategory.DEVICE, null, "setFoodWasteCategories:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
		}

	}

	public final void setReasons(JSONArray arr) {
		Log.v("DataHandler","setReasons()");
		reasons.clear();
		try {
			for (int i = 0; arr != null && i < arr.length(); i++) {
				ReasonItem item = new ReasonItem();
				JSONObject obj = arr.getJSONObject(i);
				// An entry needs id and reason; others are skipped without a log.
				if (obj.has("id") && obj.has("reason")) {
					item.id = obj.getInt("id");
					item.reason = obj.getString("reason");
					reasons.add(item);
				}
			}
		} catch (Exception e) {
			Log.e("DataHandler", "Something went wrong:" + e);
			ErrorLogger.log(appContext, 2004, LogCategory.DEVICE, null, "setSettings:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
		}
	}

	public final void setMembers(JSONArray arr) {
		Log.v("DataHandler","setMembers()");
		members.clear();
		try {
			for (int i = 0; arr != null && i < arr.length(); i++) {
				MemberEntry item = new MemberEntry((byte) 10);
				JSONObject obj = arr.getJSONObject(i);
				if (obj.has("id") && obj.has("name")) {
					item.id = obj.getInt("id");
					item.name = obj.getString("name");
					members.add(item);
				}
			}
		} catch (Exception e) {
			Log.e("DataHandler", "Something went wrong:" + e);
			ErrorLogger.log(appContext, 2004, LogCategory.DEVICE, null, "setSettings:" + e.getClass().getSimpleName() + ":" + e.getMessage(),null, 40);
		}
	}

}
