/*
 * Declares two particle types in a deferred register under the annihilator_type_a namespace;
 * register must be given the mod event bus so both entries are created during registry setup.
 */
package com.dalreno.annihilator_type_a.registry;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ATAParticles {
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(BuiltInRegistries.PARTICLE_TYPE, "annihilator_type_a");
    /**
     * The true flag lets this particle override the client's particle limiter.
     */
    public static final Supplier<SimpleParticleType> Annihilator_Type_A_Fire = PARTICLE_TYPES.register("annihilator_type_a_fire",()->new SimpleParticleType(true));
    public static final Supplier<SimpleParticleType> Annihilator_Type_A_Large_Fire = PARTICLE_TYPES.register("annihilator_type_a_large_fire",()->new SimpleParticleType(true));
    public static void register(IEventBus e){
        PARTICLE_TYPES.register(e);
    }
}
