package unnamed;

/** Collects a subcategory's jamix_data fields; recipe, ingredient and serving may stay null. */
public final class JamixDataBuilder {
    public int menuId;
    public String menuName;
    public int mealOptionId;
    public String mealOptionName;
    public Integer recipeId;
    public Integer ingredientId;
    public Integer servingId;
    public int menuRowId;

    public final JamixData build() {
        return new JamixData(menuId, menuName, mealOptionId, mealOptionName, recipeId, ingredientId, servingId, menuRowId);
    }
}
