/*
 * Exercises DataHandler and its MeasurementDao under Robolectric, with no server involved. The
 * first test feeds each section of a server-style configuration to its setter, then reads
 * everything back through the handler's getters and fields. Along the way it checks which entries
 * are dropped or filtered by date, that the locally saved container and diner counts survive, and
 * that errors were logged. The second test inserts measurement rows through the handler and steps
 * them through the DAO's sync flags (pending, in progress, synced), including the reset and delete
 * paths.
 */
package com.beltetec.ioliving.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.DataHandler;
import unnamed.DeviceEntry;
import unnamed.DinerRow;
import unnamed.ErrorLogger;
import unnamed.ItemEntry;
import unnamed.LogEntry2;
import unnamed.MeasurementDao;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /** The configuration as get_waste_scale.php sends it, with one malformed device and subcategory. */
    private static JSONObject config(String today) throws Exception {
        // Each bad entry has one reason to be dropped: the third device has no id, subcategory 14
        // no price, container 8 no weight, and the second container category no id. Subcategories
        // 13 and 31 carry past dates, so category 3 has nothing left once dates are filtered.
        return new JSONObject("{"
                + "\"scale_devices\":[{\"id\":28772997619311,\"nickname\":\"Kitchen scale\",\"manual\":false,\"slope\":1.02,\"tare\":0.25,\"max_weight\":150},"
                + "  {\"id\":2,\"nickname\":\"Floor scale\",\"manual\":true,\"max_weight\":300},"
                + "  {\"nickname\":\"no id\"}],"
                + "\"food_waste_categories\":[{\"id\":1,\"name\":\"Lunch\",\"color\":\"#FF8800\",\"order\":1,\"shared\":false,\"subcategories\":["
                + "  {\"id\":11,\"name\":\"Soup\",\"price\":2.5,\"co2_impact\":1.2,\"order\":1},"
                + "  {\"id\":12,\"name\":\"Special of the day\",\"price\":4.0,\"co2_impact\":2.0,\"date\":\"" + today + "\"},"
                + "  {\"id\":13,\"name\":\"Old special\",\"price\":4.0,\"co2_impact\":2.0,\"date\":\"2000-01-01\"},"
                + "  {\"id\":14,\"name\":\"No price\",\"co2_impact\":1.0},"
                + "  {\"id\":15,\"name\":\"Salmon soup\",\"price\":5.5,\"co2_impact\":3.1,\"external\":true,\"piece_weight\":0,"
                + "   \"jamix_data\":{\"menu_id\":7,\"menu_name\":\"Lunch menu\",\"meal_option_id\":3,\"meal_option_name\":\"Fish\",\"recipe_id\":901,\"ingredient_id\":null,\"serving_id\":null,\"menu_row_id\":44}}]},"
                + " {\"id\":2,\"name\":\"Bakery\",\"subcategories\":[{\"id\":21,\"name\":\"Bread\",\"price\":1.0,\"co2_impact\":0.8}]},"
                + " {\"id\":3,\"name\":\"Christmas\",\"subcategories\":[{\"id\":31,\"name\":\"Ham\",\"price\":9.0,\"co2_impact\":6.0,\"date\":\"2000-12-24\"}]}],"
                + "\"containers\":[{\"id\":5,\"name\":\"GN 1/1\",\"weight\":1800,\"category\":7,\"shared\":true},{\"id\":6,\"name\":\"Bucket\",\"weight\":900,\"category\":null},{\"id\":8,\"name\":\"No weight\"}],"
                + "\"container_categories\":[{\"id\":7,\"name\":\"Steel\",\"shared\":true},{\"name\":\"no id\"}],"
                + "\"reasons\":[{\"id\":1,\"reason\":\"Overproduction\"},{\"id\":2,\"reason\":\"Spoiled\"}],"
                + "\"members\":[{\"id\":1,\"name\":\"Anna\"}],"
                + "\"settings\":{\"diner_per_category\":true,\"food_production_in_use\":true,\"food_waste_reason\":true,\"food_production_items\":[15,21]}"
                + "}");
    }

    /**
     * Collecting into a set makes the item assertions independent of the order the handler lists
     * subcategories in.
     */
    private static Set<Integer> ids(List<ItemEntry> items) {
        Set<Integer> ids = new HashSet<>();
        for (ItemEntry item : items) ids.add(item.id);
        return ids;
    }

    @Test
    public void configurationIsReadBackWithMalformedEntriesSkipped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Subcategory 12 gets the run day's date in the same yyyy-MM-dd form, so it counts as
        // today's special whatever day the test runs.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        JSONObject json = config(today);
        DataHandler handler = new DataHandler(context);
        handler.setScaleDevices(json.getJSONArray("scale_devices"));
        handler.setFoodWasteCategories(json.getJSONArray("food_waste_categories"));
        handler.setContainers(json.getJSONArray("containers"));
        handler.setContainerCategories(json.getJSONArray("container_categories"));
        handler.setReasons(json.getJSONArray("reasons"));
        handler.setMembers(json.getJSONArray("members"));
        handler.setSettings(json.getJSONObject("settings"));

        // Devices: the one without an id is dropped and reported; tare arrives in kg and is kept in g.
        assertEquals(2, handler.scaleDevices.size());
        // Of the two kept devices, "manual": false puts the Kitchen scale in the Bluetooth list
        // and "manual": true puts device 2 in the manual list.
        assertEquals(1, handler.getBluetoothScaleDeviceList().size());
        assertEquals(28772997619311L, handler.getBluetoothScaleDeviceList().get(0).deviceId);
        assertEquals("Kitchen scale", handler.getBluetoothScaleDeviceList().get(0).name);
        // The configured tare of 0.25 kg reads back as 250 g.
        assertEquals(250.0, handler.getBluetoothScaleDeviceList().get(0).tare, 1e-9);
        assertEquals(2L, handler.getManualScaleDeviceList().get(0).deviceId);
        assertTrue(handler.isBluetoothDevice(28772997619311L));
        assertFalse(handler.isBluetoothDevice(2L));
        assertEquals(300, handler.getMaxWeight(2L));
        // The colon-separated hex address parses to the Kitchen scale's configured id.
        assertEquals(28772997619311L, DataHandler.parseHexId("1A:2B:3C:4D:5E:6F"));

        // Categories: the subcategory without a price is dropped; the dated ones show on their day only,
        // and a category left empty by the date filter is not listed.
        assertEquals(new HashSet<>(Arrays.asList("1", "2", "3")), handler.getFoodWasteCategoryIds());
        // Category 3's only subcategory is dated 2000-12-24, which can never be today, so only
        // Lunch and Bakery are listed.
        ArrayList<DeviceEntry> waste = handler.getFoodWasteCategoryList();
        assertEquals(2, waste.size());
        // From Lunch, 13 is left out for its past date and 14 was dropped for having no price; 11,
        // 15 and today's 12 remain.
        assertEquals(new HashSet<>(Arrays.asList(11, 12, 15)), ids(waste.get(0).items));
        // Looking a category up directly skips the date filter, so Lunch holds 11, 12, 13 and 15:
        // four items, with the price-less 14 still gone.
        assertEquals(4, handler.findFoodWasteCategory(1).items.size());
        // Subcategory 11 belongs to category 1, so a lookup under Bakery's id finds nothing.
        assertNull(handler.findFoodWasteSubcategory(2, 11));
        // The stored jamix_data is re-parsed from its string form; the JSON nulls must survive as
        // nulls, not as the text "null".
        JSONObject jamix = new JSONObject(handler.findFoodWasteSubcategory(1, 15).jamixData.toString());
        assertEquals(901, jamix.getInt("recipe_id"));
        assertTrue(jamix.isNull("serving_id"));

        // Production offers only the listed subcategories.
        ArrayList<DeviceEntry> production = handler.getFoodProductionCategoryList();
        // The settings list [15, 21] picks Salmon soup from Lunch and Bread from Bakery, giving
        // two categories with one item each.
        assertEquals(2, production.size());
        assertEquals(new HashSet<>(Arrays.asList(15)), ids(production.get(0).items));
        assertEquals(new HashSet<>(Arrays.asList(21)), ids(production.get(1).items));

        assertEquals(2, handler.getContainerList().size());
        // A null container category reads back as 0.
        assertEquals(7, handler.getContainerList().get(0).category);
        assertEquals(0, handler.getContainerList().get(1).category);
        // No default container exists until one is saved on the tablet.
        assertNull(handler.getDefaultContainer());
        handler.saveContainer(450, "Own bowl");
        assertEquals(450, handler.getDefaultContainer().weight);
        // a data refresh keeps the container saved on the tablet
        handler.setContainers(json.getJSONArray("containers"));
        // Three is the two server containers with a weight plus the saved 450 g one.
        assertEquals(3, handler.getContainerList().size());
        assertEquals(450, handler.getDefaultContainer().weight);
        // The container category without an id is dropped.
        assertEquals(1, handler.containerCategories.size());
        assertEquals(2, handler.reasons.size());
        // Reasons keep the server's order: index 1 is the second entry.
        assertEquals("Spoiled", handler.reasons.get(1).reason);
        assertEquals(1, handler.members.size());
        assertEquals("Anna", handler.members.get(0).name);

        assertTrue(handler.dinerPerCategory && handler.foodProductionInUse && handler.foodWasteReason);
        // The production ids are stored in the settings preferences as a comma-joined string,
        // ending in a comma.
        assertEquals("15,21,", handler.settings.getString("food_production_items", null));

        // Diner rows: one per listed category; counts are unknown until saved for today.
        ArrayList<DinerRow> rows = handler.getDinerRows();
        // With diner_per_category on, there is one row per listed waste category: Lunch, then
        // Bakery.
        assertEquals(2, rows.size());
        assertEquals("Bakery", rows.get(1).name);
        // -1 marks a diner count not yet entered.
        assertEquals(-1, rows.get(0).dinerCount);
        ArrayList<DinerRow> saved = new ArrayList<>();
        saved.add(new DinerRow(1, 120, "Lunch"));
        // Only Lunch (category 1) is saved, with 120 diners; Bakery stays at -1, as the next
        // asserts show.
        handler.saveDinerRows(saved);
        assertEquals(120, handler.getDinerRows().get(0).dinerCount);
        assertEquals(-1, handler.getDinerCount(2));

        Set<Integer> codes = new HashSet<>();
        // Entries dropped during parsing leave errors in ErrorLogger's pending list; the test only
        // requires both codes to be among them.
        for (JSONObject error : ErrorLogger.pendingErrors(context)) codes.add(error.getInt("code"));
        assertTrue(codes.contains(2001));
        assertTrue(codes.contains(2003));

        // Settings without the flags turn the features off.
        handler.setSettings(new JSONObject("{}"));
        assertFalse(handler.dinerPerCategory || handler.foodProductionInUse || handler.foodWasteReason);
        // With diner_per_category off, one row stands for all categories.
        assertEquals(1, handler.getDinerRows().size());
    }

    /**
     * Builds a complete measurement of subcategory 11 (Soup) of Lunch on the Kitchen scale; only
     * the timestamp, in epoch seconds, and the weight vary between rows.
     */
    private static LogEntry2 row(int timestamp, double weight) {
        LogEntry2 row = new LogEntry2();
        row.deviceId = 28772997619311L;
        row.timestamp = timestamp;
        row.category = 11;
        row.weight = weight;
        row.reason = 2;
        row.parentCategory = 1;
        row.parentName = "Lunch";
        row.name = "Soup";
        row.price = 2.5;
        row.co2e = 1.2;
        row.externalData = "{\"menu_id\":7}";
        row.weightingType = 2;
        row.multiplication = 1;
        return row;
    }

    @Test
    public void measurementGoesThroughTheSyncStatesOnTheDatabase() {
        DataHandler handler = new DataHandler(RuntimeEnvironment.getApplication());
        MeasurementDao dao = handler.measurementDao;
        // Timestamps are epoch seconds cast to int, matching the row's int timestamp field.
        int now = (int) (System.currentTimeMillis() / 1000L);
        handler.insertMeasurement(row(now - 60, 1.25));
        handler.insertMeasurement(row(now - 3 * 24 * 3600, 2.0)); // older than 48 h
        handler.insertMeasurement(row(now - 30, -1.25));           // a reversal row

        // Of the three rows, the three-day-old one falls outside the recent window and the
        // negative reversal row is not listed, leaving only the 1.25 kg row.
        List<LogEntry2> recent = dao.getRecent();
        assertEquals(1, recent.size());
        LogEntry2 read = recent.get(0);
        // The database assigns a positive uid on insert.
        assertTrue(read.uid > 0);
        assertEquals(1.25, read.weight, 1e-9);
        assertEquals(1.2, read.co2e, 1e-9);
        assertEquals("Soup", read.name);
        // personnel is never set by row(), so it reads back null.
        assertNull(read.personnel);
        assertEquals("{\"menu_id\":7}", read.externalData);
        // Age and sign don't matter for syncing: all three inserted rows are pending.
        assertEquals(3, dao.getUnsynced().size());

        // pending -> in progress -> synced
        dao.markInProgress();
        assertEquals(0, dao.getUnsynced().size());
        // Clears the in-progress flag and stamps each of those rows with the given sync time, as
        // the loop checks.
        dao.markSynced(now);
        for (LogEntry2 synced : dao.getAll()) {
            assertFalse(synced.syncInProgress);
            assertEquals(now, synced.syncTime);
        }

        // A failed upload goes back to pending; rows of an upload in progress can be dropped.
        handler.insertMeasurement(row(now, 0.5));
        dao.markInProgress();
        // Puts the in-progress row back to pending, so it is offered again.
        dao.resetInProgress();
        assertEquals(1, dao.getUnsynced().size());
        dao.markInProgress();
        // Removes only the in-progress 0.5 kg row; the three synced rows stay.
        dao.deleteInProgress();
        assertEquals(3, dao.getAll().size());

        // Deletes by the entity read earlier (matched through its uid), leaving the two older
        // synced rows.
        dao.delete(read);
        assertEquals(0, dao.getRecent().size());
        assertEquals(2, dao.getAll().size());
    }
}
