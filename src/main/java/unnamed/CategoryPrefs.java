/*
 * Holds two static helpers. createFilterFlow walks a tree node to fill a MenuBuilder with items
 * and filters, then tidies separators and applies the filters to produce a MenuItems list.
 * resolveCategories reconciles stored hidden and visible category sets in SharedPreferences
 * against the currently known categories, writes the reconciled pair back when needed, and returns
 * the visible set.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

public abstract class CategoryPrefs {

    public static final MenuItems createFilterFlow(TreeNode node) {
        MenuBuilder builder = new MenuBuilder();
        MethodRef filterRef = new MethodRef(1, builder, MenuBuilder.class, "addFilter",
            "addFilter$foundation(Lkotlin/jvm/functions/Function1;)V", 0, (byte) 8);
        BoundLambda queryFlow = new BoundLambda(builder, (byte) 18);
        // The traversal must finish before the loop, because the loop reads builder.items and
        // builder.filters as they stand afterward.
        NodeTraversal.traverse(node, MenuTraverseKey.KEY, new BoundLambda(queryFlow, filterRef));
        ObjectVector result = new ObjectVector();
        ObjectVector items = builder.items;
        Object[] content = items.content;
        int size = items.size;
        MenuSeparator separator = MenuSeparator.INSTANCE;
        boolean atStart = true;
        // lastAdded changes only when an item is appended, so a rejected item between two
        // separators does not keep them apart: [A, sep, B rejected, sep, C] yields [A, sep, C].
        MenuItem lastAdded = null;
        for (int index = 0; index < size; index++) {
            MenuItem item = (MenuItem) content[index];
            // Leading separators are dropped.
            if (atStart && item == separator) {
                continue;
            }
            atStart = false;
            // Consecutive separators collapse into one; other items must pass every filter.
            if (item != separator || lastAdded != separator) {
                boolean accepted = true;
                if (item != separator) {
                    ObjectVector filters = builder.filters;
                    Object[] filterContent = filters.content;
                    int filterCount = filters.size;
                    for (int filterIndex = 0; filterIndex < filterCount; filterIndex++) {
                        // The first filter returning false rejects the item and skips the
                        // remaining filters; separators never reach the filters.
                        if (!(Boolean) ((UnaryFunction) filterContent[filterIndex]).invoke(item)) {
                            accepted = false;
                            break;
                        }
                    }
                }
                if (accepted) {
                    result.add(item);
                    lastAdded = item;
                }
            }
        }
        // A trailing separator is removed.
        if ((MenuItem) (!result.isEmpty() ? result.content[result.size - 1] : null) == separator) {
            result.removeAt(result.size - 1);
        }
        // The list view is created once and cached on result.listView, so later reads reuse the
        // same wrapper.
        VectorListView view = result.listView;
        if (view == null) {
            view = new VectorListView(result, (byte) 0);
            result.listView = view;
        }
        return new MenuItems(view);
    }

    public static Set resolveCategories(SharedPreferences sharedPreferences, Set knownCategories) {
        // getClass() on the argument throws NullPointerException when sharedPreferences is null,
        // before any read.
        sharedPreferences.getClass();
        Set hiddenStored = sharedPreferences.getStringSet("hidden_categories", null);
        Set hidden = hiddenStored != null ? CollectionUtils.toSet(hiddenStored) : null;
        Set visibleStored = sharedPreferences.getStringSet("visible_categories", null);
        Set visible = visibleStored != null ? CollectionUtils.toSet(visibleStored) : null;
        Set hiddenResult = NoItemsSet.INSTANCE;
        // With no known categories the stored visible set, or an empty set, is returned unchanged;
        // the same happens when the known set is empty, hidden is absent and visible is present.
        if (knownCategories != null && (hidden != null || !knownCategories.isEmpty() || visible == null)) {
            if (hidden == null) {
                if (visible != null) {
                    // Example: known {a,b,c}, stored visible {a}, no stored hidden gives hidden
                    // {b,c} and visible {a}; with neither set stored, hidden stays empty and every
                    // known category is visible.
                    hiddenResult = SetOps.minus(knownCategories, visible);
                }
            } else {
                hiddenResult = hidden;
            }
            // Visible is always recomputed from the known set, so a new category d with stored
            // hidden {b,c} becomes visible: {a,d}.
            Set visibleResult = SetOps.minus(knownCategories, hiddenResult);
            // A write happens when hidden was not stored, or when the stored visible set differs
            // from the recomputed one, as in the {a} versus {a,d} case.
            if (hidden == null || !RuntimeChecks.areEqual(sharedPreferences.getStringSet("visible_categories", null), visibleResult)) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putStringSet("hidden_categories", hiddenResult);
                edit.putStringSet("visible_categories", visibleResult);
                edit.apply();
            }
            return visibleResult;
        }
        if (visible == null) {
            return hiddenResult;
        }
        return visible;
    }
}
