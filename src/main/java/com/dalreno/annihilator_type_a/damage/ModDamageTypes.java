/*
 * Builds the keys by which this mod's damage sources find their damage types in the game's damage
 * type registry, each under the "annihilator_type_a" namespace. A key only names an entry. Turning
 * it into a DamageType needs a damage type registered under exactly the same id, so each path here
 * must match that entry. The class holds constants only and does nothing beyond creating the keys
 * when it is first loaded.
 */
package com.dalreno.annihilator_type_a.damage;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {
	/**
	 * The registry path is "laser" and does not follow the field name, so any data or lookup for
	 * this type must use "laser".
	 */
	public static final ResourceKey<DamageType> MY_LASER =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "laser"));

	public static final ResourceKey<DamageType> ANNIHILATOR_BREATH =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "annihilator_breath"));

	/**
	 * Paths may hold only lowercase letters, digits, underscores, dots, dashes or slashes, because
	 * ResourceLocation rejects other characters and would throw when this class loads.
	 */
	public static final ResourceKey<DamageType> MINI_LASER =
	ResourceKey.create(Registries.DAMAGE_TYPE,
		ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "mini_laser"));

	public static final ResourceKey<DamageType> LIGHTNING_STORM =
	ResourceKey.create(Registries.DAMAGE_TYPE,
		ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "lightning_storm"));

	/**
	 * This path writes "gn001" with no underscore, unlike the entity id "gn_001" used in
	 * ModEntities.
	 */
	public static final ResourceKey<DamageType> GN001_SWORD =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "gn001_sword"));

	public static final ResourceKey<DamageType> MARK_ADJUDICATE =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "mark_adjudicate"));
	public static final ResourceKey<DamageType> ARC_FLASH =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "arc_flash"));
	public static final ResourceKey<DamageType> OVERLOAD_BACKLASH =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "overload_backlash"));
	public static final ResourceKey<DamageType> OVERLOAD_DETONATION =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "overload_detonation"));
	public static final ResourceKey<DamageType> PHASE_LOCK_BOMB =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "phase_lock_bomb"));
	/**
	 * Every key needs a distinct path, because two constants with the same path would name one and
	 * the same damage type.
	 */
	public static final ResourceKey<DamageType> ENTROPY_DETONATION =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "entropy_detonation"));
	public static final ResourceKey<DamageType> PHASE_PENETRATION =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "phase_penetration"));
	public static final ResourceKey<DamageType> SCORCH_DETONATION =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "scorch_detonation"));
	public static final ResourceKey<DamageType> UAV_SELF_DESTRUCT =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "uav_self_destruct"));
	public static final ResourceKey<DamageType> LIGHTNING_RESONANCE =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "lightning_resonance"));
	public static final ResourceKey<DamageType> THE_SKIES_DESCEND =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "the_skies_descend"));
	public static final ResourceKey<DamageType> RAILGUN =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "railgun"));
	/**
	 * A new type needs a key here and a registry entry with the same namespace and path.
	 */
	public static final ResourceKey<DamageType> GAE_BOLG =
			ResourceKey.create(Registries.DAMAGE_TYPE,
					ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "gae_bolg"));
}
