// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon;

import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A dragon species, read from data/<ns>/dragonsurvival/dragon_species/<id>.json (the stand-in reads its ability list). */
public record DragonSpecies(List<Holder<DragonAbility>> abilities) {
    public static final ResourceKey<Registry<DragonSpecies>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragon_species"));

    /** Stand-in: the data registry, looked up from the registries of either side. */
    public static void createRegistry() {
        if (!BuiltInRegistries.REGISTRY.containsKey(REGISTRY.location())) {
            Registry.register(BuiltInRegistries.REGISTRY, REGISTRY.location(), new MappedRegistry<>(REGISTRY));
        }
    }

    /** Stand-in: reads every species file on the class path once (after the abilities). */
    @SuppressWarnings("unchecked")
    public static synchronized void load() {
        Registry<DragonSpecies> registry = (Registry<DragonSpecies>) BuiltInRegistries.REGISTRY.get(REGISTRY.location());
        Registry<DragonAbility> abilities = (Registry<DragonAbility>) BuiltInRegistries.REGISTRY.get(DragonAbility.REGISTRY.location());
        if (registry == null || !registry.keySet().isEmpty()) {
            return;
        }
        // This stub fills species once from JSON files on the class path and reads only each
        // file's abilities list. In the real mod, species form a data-pack registry that is filled
        // from data packs when they load.
        for (Map.Entry<ResourceLocation, JsonObject> file : RegistryAccess.DataFiles.list(DragonSpecies.class.getClassLoader(), "dragonsurvival/dragon_species").entrySet()) {
            List<Holder<DragonAbility>> list = new ArrayList<>();
            for (JsonElement id : file.getValue().getAsJsonArray("abilities")) {
                ResourceKey<DragonAbility> key = ResourceKey.create(DragonAbility.REGISTRY, ResourceLocation.parse(id.getAsString()));
                list.add(abilities.getHolder(key).orElseThrow(() -> new IllegalStateException("Species " + file.getKey() + ": unknown ability " + key.location())));
            }
            registry.register(ResourceKey.create(REGISTRY, file.getKey()), new DragonSpecies(List.copyOf(list)));
        }
    }
}
