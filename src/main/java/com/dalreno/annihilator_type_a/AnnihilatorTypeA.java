/*
 * The mod's entry point, which NeoForge constructs with the mod event bus and container. The
 * constructor hands the bus to each deferred register and registers the server and client config
 * specs. The id helper builds resource locations in the mod's namespace.
 */
package com.dalreno.annihilator_type_a;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.common.ServerConfig;
import com.dalreno.annihilator_type_a.component.ModDataComponents;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.item.ModCreativeModeTabs;
import com.dalreno.annihilator_type_a.item.ModItems;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.registry.ATAParticles;
import com.dalreno.annihilator_type_a.registry.ATASounds;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(AnnihilatorTypeA.MODID)
public class AnnihilatorTypeA {
    public static final String MODID = "annihilator_type_a";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public AnnihilatorTypeA(IEventBus modBus, ModContainer container) {
        ModItems.register(modBus);
        ModCreativeModeTabs.register(modBus);
        ATAEffects.register(modBus);
        ATAParticles.register(modBus);
        ATASounds.register(modBus);
        ModEntities.register(modBus);
        ModDataComponents.register(modBus);
        // ClientConfig holds the sky effect switches. TheSkiesDescendFx checks
        // ClientConfig.loaded() before reading them.
        container.registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
        container.registerConfig(ModConfig.Type.CLIENT, ClientConfig.SPEC);
    }

    /**
     * For example, id("textures/effect/orb_glow.png") gives
     * annihilator_type_a:textures/effect/orb_glow.png.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
