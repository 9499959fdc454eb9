/*
 * Registers the mod's five entity types through a deferred register tied to the entity type
 * registry, under the "annihilator_type_a" namespace. Each constant is a supplier, and its builder
 * lambda runs only when registration happens, so the types cannot be had through get() before
 * then. register must be given the mod event bus once, during mod setup, or none of these entries
 * will exist.
 */
package com.dalreno.annihilator_type_a.entity;

import com.dalreno.annihilator_type_a.entity.custom.Gn001Entity;
import com.dalreno.annihilator_type_a.entity.custom.Gn001Projectile;
import com.dalreno.annihilator_type_a.entity.custom.LaserBeamEntity;
import com.dalreno.annihilator_type_a.entity.custom.MiniatureUAVEntity;
import com.dalreno.annihilator_type_a.entity.custom.PhaseLockBombEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModEntities {
	public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
			DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, "annihilator_type_a");

    /**
     * sized takes width and then height in blocks, so this hitbox is half a block on each side.
     */
    public static final Supplier<EntityType<MiniatureUAVEntity>> MINIATUREUAV =
            ENTITY_TYPES.register("miniature_uav", () -> EntityType.Builder.of(
                    MiniatureUAVEntity::new, MobCategory.CREATURE)
                    .sized(0.5f, 0.5f).build("miniature_uav"));
    public static final Supplier<EntityType<Gn001Entity>> GN001 =
            ENTITY_TYPES.register("gn_001", () -> EntityType.Builder.of(
                    Gn001Entity::new, MobCategory.CREATURE)
                    .sized(2.0F, 5.0F).build("gn_001"));
    /**
     * clientTrackingRange is counted in chunks. updateInterval(1) sends position updates every
     * tick, which keeps a moving projectile closely in step on clients.
     */
    public static final Supplier<EntityType<Gn001Projectile>> GN001_PROJECTILE =
            ENTITY_TYPES.register("gn001_projectile", () -> EntityType.Builder.<Gn001Projectile>of(
                    Gn001Projectile::new, MobCategory.MISC)
                    .sized(0.3f, 0.3f)
                    .clientTrackingRange(64)
                    .updateInterval(1)
                    .build("gn001_projectile"));
	/**
	 * fireImmune stops the beam from catching fire, and its tracking range of 96 chunks is the
	 * largest in this class.
	 */
	public static final Supplier<EntityType<LaserBeamEntity>> LASER_BEAM =
			ENTITY_TYPES.register("laser_beam", () -> EntityType.Builder.<LaserBeamEntity>of(
					LaserBeamEntity::new, MobCategory.MISC)
					.sized(0.35f, 0.35f)
					.fireImmune()
					.clientTrackingRange(96)
					.updateInterval(1)
					.build("laser_beam"));
	public static final Supplier<EntityType<PhaseLockBombEntity>> PHASE_LOCK_BOMB =
			ENTITY_TYPES.register("phase_lock_bomb", () -> EntityType.Builder.<PhaseLockBombEntity>of(
					PhaseLockBombEntity::new, MobCategory.MISC)
					.sized(0.55f, 0.55f)
					.fireImmune()
					.clientTrackingRange(64)
					.updateInterval(1)
					.build("phase_lock_bomb"));

	public static void register(IEventBus eventBus) {
		ENTITY_TYPES.register(eventBus);
	}
}
