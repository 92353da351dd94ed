/*
 * An immutable Jamix menu reference: the constructor stores the eight fields as given, and
 * toString rebuilds one JSON object text from them on each call. The three optional ids are
 * written as JSON null rather than left out, so their keys stay present.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Jamix menu reference of an external subcategory (its jamix_data). Its text form is the JSON
 * object with the backend's keys: it is stored in a measurement's external_data and uploaded as
 * externalData.
 */
public final class JamixData {
    public final int menuId;
    public final String menuName;
    public final int mealOptionId;
    public final String mealOptionName;
    /**
     * Boxed so that a missing recipe, ingredient or serving id can be null; the other ids are
     * plain ints.
     */
    public final Integer recipeId;
    public final Integer ingredientId;
    public final Integer servingId;
    public final int menuRowId;

    public JamixData(int menuId, String menuName, int mealOptionId, String mealOptionName, Integer recipeId, Integer ingredientId, Integer servingId, int menuRowId) {
        this.menuId = menuId;
        this.menuName = menuName;
        this.mealOptionId = mealOptionId;
        this.mealOptionName = mealOptionName;
        this.recipeId = recipeId;
        this.ingredientId = ingredientId;
        this.servingId = servingId;
        this.menuRowId = menuRowId;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("menu_id", menuId);
            json.put("menu_name", menuName);
            json.put("meal_option_id", mealOptionId);
            json.put("meal_option_name", mealOptionName);
            // JSONObject.NULL is used because putting a plain null would remove the key instead of
            // storing it.
            json.put("recipe_id", recipeId != null ? recipeId : JSONObject.NULL);
            json.put("ingredient_id", ingredientId != null ? ingredientId : JSONObject.NULL);
            json.put("serving_id", servingId != null ? servingId : JSONObject.NULL);
            json.put("menu_row_id", menuRowId);
        } catch (JSONException e) {
            // Rethrown unchecked because toString cannot declare the checked JSONException.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
