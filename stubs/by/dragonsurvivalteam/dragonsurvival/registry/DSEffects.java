// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.DSEffects.
package by.dragonsurvivalteam.dragonsurvival.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DSEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(Registries.MOB_EFFECT, "dragonsurvival");

    /** While held, dragon abilities cannot be cast. */
    public static final DeferredHolder<MobEffect, MobEffect> MAGIC_DISABLED = REGISTRY.register("magic_disabled",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x4B0082) {
            });
}
