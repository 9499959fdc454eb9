/*
 * Adds the item model provider to the generator when a data run fires GatherDataEvent on the mod
 * bus.
 */
package com.dalreno.annihilator_type_a.datagen;

import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Adds the mod's data providers when a data run gathers them.
 */
@EventBusSubscriber(modid = "annihilator_type_a", bus = EventBusSubscriber.Bus.MOD)
public class DataGenerators {
    @SubscribeEvent
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        // Item models are client assets, so this provider runs only when client data is included.
        generator.addProvider(event.includeClient(), new ModItemModelsProvider(generator.getPackOutput(), event.getExistingFileHelper()));
    }
}
