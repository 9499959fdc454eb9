/*
 * Declares all of the mod's items in one deferred item register: two spawn eggs tied to mod
 * entities, an icon item, an energy bar, the energy sword and an always-edible food with nutrition
 * 4 and saturation modifier 4. Each factory runs only when the registry event fires, after
 * register has attached it.
 */
package com.dalreno.annihilator_type_a.item;

import com.dalreno.annihilator_type_a.entity.ModEntities;

import java.util.function.Supplier;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {

    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems( "annihilator_type_a" );

    // Mobs
    public static final DeferredItem<Item> MINIATURE_UAV_EGG = ITEMS.register("miniature_uav_egg",
            () -> new DeferredSpawnEggItem(ModEntities.MINIATUREUAV, 0xBADFF2, 0x90B3C4, new Item.Properties()));
    /**
     * The two hex values are the egg's base and spot colours.
     */
    public static final DeferredItem<Item> GN001_EGG = ITEMS.register("gn001_egg",
            () -> new DeferredSpawnEggItem(ModEntities.GN001, 0xBADFF3, 0x90B3C5, new Item.Properties()));

    // Items
    public static final DeferredItem<Item> ANNIHILATOR_TYPE_A_FULL_ICON = ITEMS.register("annihilator_type_a_full_icon",
            ()-> new Item(new Item.Properties()));
    /**
     * The sword registered next takes the ENERGY_BAR tier, with createAttributes adding 9 damage
     * and −2.4 attack speed; it is fire resistant and does not stack.
     */
    public static final DeferredItem<Item> ENERGY_BAR = ITEMS.register("energy_bar",
            ()-> new EnergyBarItem());

    // 注册能量武器
    public static final Supplier<EnergySwordItem> ANNIHILATION_LIGHTSABER = ITEMS.register("annihilation_lightsaber",
            () -> new EnergySwordItem(ModToolTiers.ENERGY_BAR, new Item.Properties()
                .attributes(SwordItem.createAttributes(ModToolTiers.ENERGY_BAR, 9, -2.4f)).fireResistant().stacksTo(1)));

    // food
    public static final DeferredItem<Item> FURNACE_CORE = ITEMS.register("furnace_core",
            () -> new Item(new Item.Properties()
                .food(new FoodProperties.Builder()
                    .nutrition(4).saturationModifier(4f)
                    .alwaysEdible().build())));

    /**
     * This must be called with the mod event bus before the registry events fire, or none of these
     * items will exist.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
