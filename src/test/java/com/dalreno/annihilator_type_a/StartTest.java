/*
 * Checks that loading the mod binds every entry of its seven deferred registers, and that the
 * game's built-in registries hold exactly as many ids in the mod's namespace as those registers
 * declare.
 */
package com.dalreno.annihilator_type_a;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.component.ModDataComponents;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import com.dalreno.annihilator_type_a.item.ModCreativeModeTabs;
import com.dalreno.annihilator_type_a.item.ModItems;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.registry.ATAParticles;
import com.dalreno.annihilator_type_a.registry.ATASounds;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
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
                // A holder that is not bound names its id in the failure, so the message shows
                // which entry the load left empty.
                assertTrue(holder.isBound(), holder.getId() + " is not registered");
                count++;
            }
        }
        // Summing the mod-namespace keys across every built-in registry and matching that sum to
        // the holder count fails in two cases. It fails when an entry is missing, and when some
        // entry in the namespace was registered outside these seven registers.
        assertEquals(count, BuiltInRegistries.REGISTRY.stream()
                .mapToLong(r -> r.keySet().stream().filter(id -> id.getNamespace().equals("annihilator_type_a")).count()).sum());
    }
}
