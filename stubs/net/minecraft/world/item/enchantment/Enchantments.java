// Stand-in for the host class net.minecraft.world.item.enchantment.Enchantments (the keys of the data-driven enchantments).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Enchantments {
    private static final java.util.List<ResourceKey<Enchantment>> KEYS = new java.util.ArrayList<>();
    public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch");

    private static ResourceKey<Enchantment> key(String name) {
        ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, ResourceLocation.withDefaultNamespace(name));
        KEYS.add(key);
        return key;
    }

    /** Registers the game's enchantments (the entries of its built-in data pack; no effects here). */
    public static void bootstrap(net.minecraft.core.MappedRegistry<Enchantment> registry) {
        for (ResourceKey<Enchantment> key : KEYS) {
            registry.register(key, new Enchantment());
        }
    }
}
