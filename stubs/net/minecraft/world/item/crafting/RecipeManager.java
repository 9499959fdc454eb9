// Stand-in for the host class net.minecraft.world.item.crafting.RecipeManager: the server's recipes, read from data/ or registered by a test.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final HolderLookup.Provider registries;
    private Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /**
     * Stand-in for the server's data load: every data/(namespace)/recipe/*.json on the class path
     * (type minecraft:crafting_shapeless, ingredients by item, item tag or a list of them; types
     * minecraft:smelting and minecraft:blasting, one ingredient by item). A file that does not parse
     * is skipped with a message, as the game does.
     */
    public void loadFromClasspath(ClassLoader loader) {
        List<RecipeHolder<?>> recipes = new ArrayList<>();
        for (Map.Entry<ResourceLocation, JsonObject> file : RegistryAccess.DataFiles.list(loader, "recipe").entrySet()) {
            try {
                recipes.add(new RecipeHolder<>(file.getKey(), parse(file.getValue(), loader)));
            } catch (RuntimeException e) {
                System.err.println("Parsing error loading recipe " + file.getKey() + ": " + e.getMessage());
            }
        }
        replaceRecipes(recipes);
    }

    private static Recipe<?> parse(JsonObject json, ClassLoader loader) {
        String type = json.get("type").getAsString();
        if (type.equals("minecraft:smelting") || type.equals("minecraft:blasting")) {
            boolean smelting = type.equals("minecraft:smelting");
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CookingBookCategory category = CookingBookCategory.valueOf((json.has("category") ? json.get("category").getAsString() : "misc").toUpperCase(Locale.ROOT));
            // A smelting or blasting ingredient is read here only by item id; the game also
            // accepts an item tag or a list of them.
            Ingredient ingredient = Ingredient.of(item(json.getAsJsonObject("ingredient").get("item").getAsString()));
            ItemStack result = new ItemStack(item(json.getAsJsonObject("result").get("id").getAsString()));
            float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
            int cookingTime = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : smelting ? 200 : 100;
            return smelting ? new SmeltingRecipe(group, category, ingredient, result, experience, cookingTime)
                    : new BlastingRecipe(group, category, ingredient, result, experience, cookingTime);
        }
        // Only shapeless crafting, smelting and blasting parse in this stub; any other type,
        // shaped crafting included, throws, and the loop above skips that file, while the game
        // reads every built-in recipe type.
        if (!type.equals("minecraft:crafting_shapeless")) {
            throw new IllegalArgumentException("Unsupported recipe type " + type);
        }
        NonNullList<Ingredient> ingredients = NonNullList.create();
        for (JsonElement ingredient : json.getAsJsonArray("ingredients")) {
            List<ItemStack> items = new ArrayList<>();
            for (JsonElement value : ingredient.isJsonArray() ? ingredient.getAsJsonArray() : List.of(ingredient)) {
                JsonObject object = value.getAsJsonObject();
                if (object.has("tag")) {
                    // A tag is expanded here, once, into a fixed item list read from the tag's
                    // JSON file; in the game the ingredient keeps the tag and reads its items from
                    // the item registry.
                    addTagItems(object.get("tag").getAsString(), loader, items);
                } else {
                    items.add(new ItemStack(item(object.get("item").getAsString())));
                }
            }
            ingredients.add(Ingredient.of(items.toArray(ItemStack[]::new)));
        }
        JsonObject result = json.getAsJsonObject("result");
        ItemStack stack = new ItemStack(item(result.get("id").getAsString()), result.has("count") ? result.get("count").getAsInt() : 1);
        String category = json.has("category") ? json.get("category").getAsString() : "misc";
        return new ShapelessRecipe(json.has("group") ? json.get("group").getAsString() : "",
                CraftingBookCategory.valueOf(category.toUpperCase(Locale.ROOT)), stack, ingredients);
    }

    /** The items of data/(namespace)/tags/item/(path).json: ids, #tags, and {"id", "required": false} kept only when present. */
    private static void addTagItems(String tag, ClassLoader loader, List<ItemStack> out) {
        ResourceLocation id = ResourceLocation.parse(tag);
        try (InputStream in = loader.getResourceAsStream("data/" + id.getNamespace() + "/tags/item/" + id.getPath() + ".json")) {
            if (in == null) {
                throw new IllegalArgumentException("Unknown item tag " + tag);
            }
            for (JsonElement value : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("values")) {
                JsonObject object = value.isJsonObject() ? value.getAsJsonObject() : null;
                String entry = object != null ? object.get("id").getAsString() : value.getAsString();
                if (entry.startsWith("#")) {
                    addTagItems(entry.substring(1), loader, out);
                } else if (object == null || !object.has("required") || object.get("required").getAsBoolean()
                        || BuiltInRegistries.ITEM.containsKey(ResourceLocation.parse(entry))) {
                    out.add(new ItemStack(item(entry)));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Item item(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        if (!BuiltInRegistries.ITEM.containsKey(location)) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        return BuiltInRegistries.ITEM.get(location);
    }

    /** Replaces every recipe with the given ones, as a data reload does. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceLocation, RecipeHolder<?>> map = new LinkedHashMap<>();
        for (RecipeHolder<?> holder : recipes) {
            if (map.put(holder.id(), holder) != null) {
                throw new IllegalStateException("Duplicate recipe ignored with ID " + holder.id());
            }
        }
        byName = map;
    }

    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getAllRecipesFor(RecipeType<T> type) {
        List<RecipeHolder<T>> list = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) {
                list.add((RecipeHolder<T>) holder);
            }
        }
        return list;
    }

    /** The first recipe of the type (in registration order) that matches the input. */
    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type, I input, Level level) {
        if (input.isEmpty()) {
            return Optional.empty();
        }
        for (RecipeHolder<T> holder : getAllRecipesFor(type)) {
            if (holder.value().matches(input, level)) {
                return Optional.of(holder);
            }
        }
        return Optional.empty();
    }

    /** What stays in the grid: the matching recipe's remainders, or the input itself when no recipe matches. */
    public <I extends RecipeInput, T extends Recipe<I>> NonNullList<ItemStack> getRemainingItemsFor(RecipeType<T> type, I input, Level level) {
        Optional<RecipeHolder<T>> recipe = getRecipeFor(type, input, level);
        if (recipe.isPresent()) {
            return recipe.get().value().getRemainingItems(input);
        }
        NonNullList<ItemStack> items = NonNullList.withSize(input.size(), ItemStack.EMPTY);
        for (int i = 0; i < items.size(); i++) {
            items.set(i, input.getItem(i));
        }
        return items;
    }
}
