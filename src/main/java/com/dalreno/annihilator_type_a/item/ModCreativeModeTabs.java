/*
 * Registers the mod's single creative-mode tab through a deferred register, which exists only
 * after register attaches it to the mod event bus.
 */
package com.dalreno.annihilator_type_a.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeModeTabs {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "annihilator_type_a");

    /**
     * The icon and entries are resolved lazily inside suppliers, so the tab can be declared before
     * the items themselves are registered.
     */
    public static final Supplier<CreativeModeTab> TUTORIAL_TAB = CREATIVE_MODE_TABS.register("annihilator_type_a_tab",
            () -> CreativeModeTab.builder().icon(() -> new ItemStack(ModItems.ANNIHILATOR_TYPE_A_FULL_ICON.get()))
                    .title(Component.translatable("itemGroup.annihilator_type_a_tab"))
                    .displayItems((parameters, output) -> {
                        // Entries appear in this order; the lightsaber field is typed only as
                        // Supplier, so its item must be fetched with get().
                        output.accept(ModItems.MINIATURE_UAV_EGG);
                        output.accept(ModItems.ANNIHILATOR_TYPE_A_FULL_ICON);
                        output.accept(ModItems.ENERGY_BAR);
                        output.accept(ModItems.ANNIHILATION_LIGHTSABER.get());
                        output.accept(ModItems.GN001_EGG);
                        output.accept(ModItems.FURNACE_CORE.get());
                    })
                    .build());

    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
