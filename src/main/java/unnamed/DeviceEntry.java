package unnamed;

import java.util.ArrayList;

/** A food waste category (food_waste_categories) with its subcategories. */
public final class DeviceEntry {
    public int id;
    public String name;
    public String color;
    public ArrayList<ItemEntry> items = new ArrayList<>();

    /** A copy with its own subcategory list, so removing items leaves this category as it is. */
    public final DeviceEntry copy() {
        DeviceEntry copy = new DeviceEntry();
        copy.id = id;
        copy.name = name;
        copy.color = color;
        copy.items = new ArrayList<>(items);
        return copy;
    }
}
