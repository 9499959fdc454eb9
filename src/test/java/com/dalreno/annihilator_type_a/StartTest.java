package com.dalreno.annihilator_type_a;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.client.ClientConfig;
import com.dalreno.annihilator_type_a.common.ServerConfig;
import com.dalreno.annihilator_type_a.component.ModDataComponents;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.item.ModCreativeModeTabs;
import com.dalreno.annihilator_type_a.item.ModItems;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.registry.ATAParticles;
import com.dalreno.annihilator_type_a.registry.ATASounds;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.fml.ModLoader;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void loadingFillsEveryRegistryEntryOfTheMod() {
        ModFixture.load();
        List<DeferredRegister<?>> registers = List.of(ModItems.ITEMS, ModCreativeModeTabs.CREATIVE_MODE_TABS, ATAEffects.MOB_Effects,
                ATAParticles.PARTICLE_TYPES, ATASounds.SOUNDS, ModEntities.ENTITY_TYPES, ModDataComponents.DATA_COMPONENT_TYPES);
        int count = 0;
        for (DeferredRegister<?> register : registers) {
            for (DeferredHolder<?, ?> holder : register.getEntries()) {
                assertTrue(holder.isBound(), holder.getId() + " is not registered");
                count++;
            }
        }
        assertEquals(count, BuiltInRegistries.REGISTRY.stream()
                .mapToLong(r -> r.keySet().stream().filter(id -> id.getNamespace().equals("annihilator_type_a")).count()).sum());
    }

    @Test
    void serverConfigFileIsReadAndDefaultsWhenNew() throws Exception {
        ModLoader loader = ModFixture.load();
        Path file = ModFixture.RUN_DIR.resolve("config/annihilator_type_a-server.toml");
        assertTrue(Files.exists(file));
        assertFalse(ServerConfig.markAdjudicateDestroysBlocks());

        String defaults = Files.readString(file);
        Files.writeString(file, defaults.replaceFirst("destroy_blocks = false", "destroy_blocks = true"));
        loader.loadConfigs();
        assertTrue(ServerConfig.markAdjudicateDestroysBlocks());
        assertFalse(ServerConfig.railgunDestroysBlocks());
        Files.writeString(file, defaults);
        loader.loadConfigs();
    }

    @Test
    void clientConfigFileIsRead() throws Exception {
        ModLoader loader = ModFixture.load();
        Path file = ModFixture.RUN_DIR.resolve("config/annihilator_type_a-client.toml");
        assertTrue(ClientConfig.HUD_ENABLED.get());
        String hud = Files.readString(file);
        int section = hud.indexOf("[hud]");
        Files.writeString(file, hud.substring(0, section) + hud.substring(section).replaceFirst("enabled = true", "enabled = false"));
        loader.loadConfigs();
        assertFalse(ClientConfig.HUD_ENABLED.get());
        Files.writeString(file, hud); // later tests in this JVM see the HUD on again
        loader.loadConfigs();
    }
}
