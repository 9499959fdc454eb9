// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.body.DragonBody.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.body;

import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A dragon body type; its scaling proportions give the dragon's size (scaled by the scale attribute). */
public record DragonBody(ScalingProportions scalingProportions) {
    public static final ResourceKey<Registry<DragonBody>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragon_body"));
    public static final ResourceKey<DragonBody> CENTER = ResourceKey.create(REGISTRY, ResourceLocation.fromNamespaceAndPath("dragonsurvival", "center"));

    public record ScalingProportions(double width, double height, double eyeHeight) {
    }

    /** Stand-in: the registry, with DS's default body. */
    @SuppressWarnings("unchecked")
    public static void createRegistry() {
        if (!BuiltInRegistries.REGISTRY.containsKey(REGISTRY.location())) {
            MappedRegistry<DragonBody> registry = Registry.register(BuiltInRegistries.REGISTRY, REGISTRY.location(), new MappedRegistry<>(REGISTRY));
            registry.register(CENTER, new DragonBody(new ScalingProportions(0.6, 1.8, 1.62)));
        }
    }

    @SuppressWarnings("unchecked")
    public static Holder<DragonBody> getDefault() {
        return ((Registry<DragonBody>) BuiltInRegistries.REGISTRY.get(REGISTRY.location())).getHolderOrThrow(CENTER);
    }
}
