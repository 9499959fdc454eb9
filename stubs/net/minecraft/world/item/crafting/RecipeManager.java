// Stand-in for the host class net.minecraft.world.item.crafting.RecipeManager: holds the recipes a test (or data) registers.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final HolderLookup.Provider registries;
    private Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    public RecipeManager(HolderLookup.Provider registries) {
        this.registries = registries;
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

    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getRecipesFor(RecipeType<T> type, I input, Level level) {
        List<RecipeHolder<T>> list = new ArrayList<>();
        for (RecipeHolder<T> holder : getAllRecipesFor(type)) {
            if (holder.value().matches(input, level)) {
                list.add(holder);
            }
        }
        return list;
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(byName.values());
    }

    public Collection<ResourceLocation> getRecipeIds() {
        return Collections.unmodifiableCollection(byName.keySet());
    }
}
