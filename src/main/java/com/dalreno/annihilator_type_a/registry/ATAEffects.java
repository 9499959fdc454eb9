/*
 * Declares every mob effect of the mod and queues each one for the game's mob-effect registry
 * under the annihilator_type_a namespace. Each field holds a holder created when the class
 * initialises. The effect object itself is only built by its supplier after the register method
 * has attached the deferred register to the mod event bus and registration runs. Entries with
 * their own class carry their behaviour in that class. The anonymous MobEffect subclasses add
 * nothing beyond category and colour, apart from lingering awe, which adds a movement-speed
 * modifier.
 */
package com.dalreno.annihilator_type_a.registry;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.common.effects.ATADebuffStack_Effect;
import com.dalreno.annihilator_type_a.common.effects.ATADebuff_Effect;
import com.dalreno.annihilator_type_a.common.effects.ArcFlash;
import com.dalreno.annihilator_type_a.common.effects.ArmorBreak;
import com.dalreno.annihilator_type_a.common.effects.DamageCapEffect;
import com.dalreno.annihilator_type_a.common.effects.HealthReductionEffect;
import com.dalreno.annihilator_type_a.common.effects.IgnoreInvincibilityEffect;
import com.dalreno.annihilator_type_a.common.effects.LifeStealEffect;
import com.dalreno.annihilator_type_a.common.effects.LostHealthBoostEffect;
import com.dalreno.annihilator_type_a.common.effects.MineralSacrificeEffect;
import com.dalreno.annihilator_type_a.common.effects.OreFortuneEffect;
import com.dalreno.annihilator_type_a.common.effects.OverclockShield;
import com.dalreno.annihilator_type_a.common.effects.OverloadBacklash;
import com.dalreno.annihilator_type_a.common.effects.OverloadOverclocking;
import com.dalreno.annihilator_type_a.common.effects.ParameterOverloadEffect;
import com.dalreno.annihilator_type_a.common.effects.PhaseLockEffect;
import com.dalreno.annihilator_type_a.common.effects.StarvationEffect;
import com.dalreno.annihilator_type_a.common.effects.TrueDamageConversionEffect;
import com.dalreno.annihilator_type_a.common.effects.VisionDistortionEffect;
import com.dalreno.annihilator_type_a.common.effects.WeaknessCalibration;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ATAEffects {
    /**
     * This must stay the first static field. Java runs static initialisers in textual order, so
     * every register call below needs it to exist already; placed lower, it would still be null
     * there and class loading would fail.
     */
    public static final DeferredRegister<MobEffect> MOB_Effects = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "annihilator_type_a");

    /**
     * Call this once during mod construction, before registry events fire; until then the holders
     * below exist but cannot resolve to an effect.
     */
    public static void register(IEventBus eventBus) {
        // Hooks the register onto the bus so that all queued suppliers run during the mob-effect
        // registry event.
        MOB_Effects.register(eventBus);
    }

    /**
     * The path string becomes the effect id, here annihilator_type_a:ata_debuff, so renaming it
     * changes the id stored for active effects in saves and used in commands. The colour -1 is
     * 0xFFFFFFFF with all bits set, so its RGB part reads as white.
     */
    public static final Holder<MobEffect> ATADebuff = MOB_Effects.register(
            "ata_debuff",
            () -> new ATADebuff_Effect(MobEffectCategory.HARMFUL, -1)
    );
    /**
     * Shares the -1 colour with the entry above, but it is a separate id backed by a separate
     * class.
     */
    public static final Holder<MobEffect> ATADebuffStack = MOB_Effects.register(
            "ata_debuff_stack",
            () -> new ATADebuffStack_Effect(MobEffectCategory.HARMFUL, -1));

    /**
     * Entries built from dedicated classes pass category and colour through their constructors;
     * any tick or attribute behaviour lives in those classes.
     */
    public static final Holder<MobEffect> ARMOR_BREAK = MOB_Effects.register(
            "armor_break",
            () -> new ArmorBreak(MobEffectCategory.HARMFUL, 0xE8A317)
    );

    public static final Holder<MobEffect> HEALTH_REDUCTION = MOB_Effects.register(
            "health_reduction",
            () -> new HealthReductionEffect(MobEffectCategory.HARMFUL, 0xAA0000)
    );

    public static final Holder<MobEffect> STARVATION = MOB_Effects.register(
            "starvation",
            () -> new StarvationEffect(MobEffectCategory.HARMFUL, 0x8B4513)
    );

    /**
     * 0xFFFFFF is the same RGB white that the -1 colour gives the debuff entries.
     */
    public static final Holder<MobEffect> TRUE_DAMAGE_CONVERSION = MOB_Effects.register(
            "true_damage_conversion",
            () -> new TrueDamageConversionEffect(MobEffectCategory.BENEFICIAL, 0xFFFFFF)
    );

    public static final Holder<MobEffect> LOST_HEALTH_BOOST = MOB_Effects.register(
            "lost_health_boost",
            () -> new LostHealthBoostEffect(MobEffectCategory.BENEFICIAL, 0xFFAA00)
    );

    /**
     * Neutral, unlike most class-backed entries here, which are marked harmful or beneficial.
     */
    public static final Holder<MobEffect> VISION_DISTORTION = MOB_Effects.register(
            "vision_distortion",
            () -> new VisionDistortionEffect(MobEffectCategory.NEUTRAL, 0x555555)
    );

    public static final Holder<MobEffect> IGNORE_INVINCIBILITY = MOB_Effects.register(
            "ignore_invincibility",
            () -> new IgnoreInvincibilityEffect(MobEffectCategory.BENEFICIAL, 0x00FF00)
    );

    public static final Holder<MobEffect> LIFE_STEAL = MOB_Effects.register(
            "life_steal",
            () -> new LifeStealEffect(MobEffectCategory.BENEFICIAL, 0xFF00FF)
    );

    public static final Holder<MobEffect> MINERAL_SACRIFICE = MOB_Effects.register(
            "mineral_sacrifice",
            () -> new MineralSacrificeEffect(MobEffectCategory.BENEFICIAL, 0xFFD700)
    );

    /**
     * The literal 0xAAFF drops its leading zeros and equals 0x00AAFF; 0xFFAA in the next entry
     * likewise means 0x00FFAA.
     */
    public static final Holder<MobEffect> DAMAGE_CAP = MOB_Effects.register(
            "damage_cap",
            () -> new DamageCapEffect(MobEffectCategory.BENEFICIAL, 0xAAFF)
    );

    public static final Holder<MobEffect> PARAMETER_OVERLOAD = MOB_Effects.register(
            "parameter_overload",
            () -> new ParameterOverloadEffect(MobEffectCategory.BENEFICIAL, 0xFFAA)
    );

    /**
     * MobEffect's constructor is protected, so the trailing {} creates an empty anonymous
     * subclass; this entry has no tick, apply or attribute logic of its own.
     */
    public static final Holder<MobEffect> RANDOM_FAULT = MOB_Effects.register(
            "random_fault",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x808080) {}
    );

    /**
     * Uses the same 0xFFD700 as mineral sacrifice, since colours need not be unique across
     * entries.
     */
    public static final Holder<MobEffect> ORE_FORTUNE = MOB_Effects.register(
            "ore_fortune",
            () -> new OreFortuneEffect(MobEffectCategory.BENEFICIAL, 0xFFD700)
    );

    /**
     * Also 0x00AAFF, the same as damage cap; only the id tells the two apart visually.
     */
    public static final Holder<MobEffect> NO_FALL_DAMAGE = MOB_Effects.register(
            "no_fall_damage",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xAAFF) {}
    );

    /**
     * 0xFFFF is 0x00FFFF: full green and blue with no red.
     */
    public static final Holder<MobEffect> LIGHTNING_STORM = MOB_Effects.register(
            "lightning_storm",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFFF) {}
    );

    public static final Holder<MobEffect> LIGHTNING_CHARGE = MOB_Effects.register(
            "lightning_charge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x59D8FF) {}
    );

    public static final Holder<MobEffect> LIGHTNING_RESONANCE = MOB_Effects.register(
            "lightning_resonance",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFF04A) {}
    );

    /**
     * A plain neutral entry like the charge entries around it, with no logic of its own.
     */
    public static final Holder<MobEffect> SHIELD_CAST = MOB_Effects.register(
            "shield_cast",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x43D9FF) {}
    );

    public static final Holder<MobEffect> AUTO_SMELT = MOB_Effects.register(
            "auto_smelt",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFF6600) {}
    );

    /**
     * Shares 0xFF6600 with auto smelt, even though this one has its own class and auto smelt is a
     * plain entry.
     */
    public static final Holder<MobEffect> WEAKNESS_CALIBRATION = MOB_Effects.register(
            "weakness_calibration",
            () -> new WeaknessCalibration(MobEffectCategory.BENEFICIAL, 0xFF6600)
    );

    public static final Holder<MobEffect> OVERLOAD_OVERCLOCKING = MOB_Effects.register(
            "overload_overclocking",
            () -> new OverloadOverclocking(MobEffectCategory.BENEFICIAL, 0xFF7A18)
    );

    public static final Holder<MobEffect> ACCESS_OVERRIDE = MOB_Effects.register(
            "access_override",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xAA66FF) {}
    );

    /**
     * This entry and breath lossless have identical category and colour, so only their ids
     * distinguish them.
     */
    public static final Holder<MobEffect> BREATH_REGEN_COOLDOWN = MOB_Effects.register(
            "breath_regen_cooldown",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x66E0FF) {}
    );

    public static final Holder<MobEffect> BREATH_LOSSLESS = MOB_Effects.register(
            "breath_lossless",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x66E0FF) {}
    );

    public static final Holder<MobEffect> ARC_FLASH = MOB_Effects.register(
            "arc_flash",
            () -> new ArcFlash(MobEffectCategory.BENEFICIAL, 0x66E0FF)
    );

    /**
     * Registered as beneficial, and its colour is not shared with any other entry here.
     */
    public static final Holder<MobEffect> OVERLOAD_BACKLASH = MOB_Effects.register(
            "overload_backlash",
            () -> new OverloadBacklash(MobEffectCategory.BENEFICIAL, 0xFF3B30)
    );

    public static final Holder<MobEffect> OVERCLOCK_SHIELD = MOB_Effects.register(
            "overclock_shield",
            () -> new OverclockShield(MobEffectCategory.BENEFICIAL, 0x43D9FF)
    );

    /**
     * The charge-, cast- and release-named entries from here down are plain neutral effects with
     * no logic of their own.
     */
    public static final Holder<MobEffect> ANNIHILATION_CHARGE = MOB_Effects.register(
            "annihilation_charge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x6FE3FF) {}
    );

    /**
     * The charge and impact entries share 0xFF4040, and both are neutral.
     */
    public static final Holder<MobEffect> MARK_ADJUDICATE_CHARGE = MOB_Effects.register(
            "mark_adjudicate_charge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFF4040) {}
    );

    public static final Holder<MobEffect> MARK_ADJUDICATE_IMPACT = MOB_Effects.register(
            "mark_adjudicate_impact",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFF4040) {}
    );

    public static final Holder<MobEffect> LASER_CHANNEL = MOB_Effects.register(
            "laser_channel",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x66E0FF) {}
    );

    public static final Holder<MobEffect> COMBAT_CALIBRATION_CHARGE = MOB_Effects.register(
            "combat_calibration_charge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFF9E3C) {}
    );

    public static final Holder<MobEffect> OVERLOAD_CHARGE = MOB_Effects.register(
            "overload_charge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFF5A2A) {}
    );

    /**
     * A harmful effect backed by its own class. It shares 0x8A5CFF with the phase-lock-bomb cast
     * entry below, which is only a plain neutral effect.
     */
    public static final Holder<MobEffect> PHASE_LOCK = MOB_Effects.register(
            "phase_lock",
            () -> new PhaseLockEffect(MobEffectCategory.HARMFUL, 0x8A5CFF)
    );

    public static final Holder<MobEffect> GN001_SUMMON = MOB_Effects.register(
            "gn001_summon",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x66E0FF) {}
    );

    public static final Holder<MobEffect> MINIATURE_UAV_SUMMON = MOB_Effects.register(
            "miniature_uav_summon",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x66E0FF) {}
    );

    public static final Holder<MobEffect> PHASE_LOCK_BOMB_CAST = MOB_Effects.register(
            "phase_lock_bomb_cast",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x8A5CFF) {}
    );

    /**
     * The lifetime entries are beneficial, whereas the summon entries with the same 0x66E0FF
     * colour are neutral.
     */
    public static final Holder<MobEffect> GN001_LIFETIME = MOB_Effects.register(
            "gn001_lifetime",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x66E0FF) {}
    );

    public static final Holder<MobEffect> MINIATURE_UAV_LIFETIME = MOB_Effects.register(
            "miniature_uav_lifetime",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x66E0FF) {}
    );

    /**
     * A neutral plain entry that shares 0x8A5CFF with the heavens-split and skies-descend entries.
     */
    public static final Holder<MobEffect> MIMETIC_REWRITE_CAST = MOB_Effects.register(
            "mimetic_rewrite_cast",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x8A5CFF) {}
    );

    public static final Holder<MobEffect> HEAVENS_SPLIT = MOB_Effects.register(
            "heavens_split",
            () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x8A5CFF) {}
    );

    /**
     * One of the few plain entries registered as harmful; it has no logic of its own.
     */
    public static final Holder<MobEffect> RETURNED_TO_STARDUST = MOB_Effects.register(
            "returned_to_stardust",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0x7FE7FF) {}
    );

    // Slows movement speed by 35% while active
    public static final Holder<MobEffect> LINGERING_AWE = MOB_Effects.register(
            "lingering_awe",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0xFFB347) {
                {
                    addAttributeModifier(
                            Attributes.MOVEMENT_SPEED,
                            AnnihilatorTypeA.id("lingering_awe_slow"),
                            -0.35D,
                            AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
                    );
                }
            }
    );

    /**
     * A plain neutral entry with the same 0x8A5CFF colour as the other skies and heavens entries.
     */
    public static final Holder<MobEffect> THE_SKIES_DESCEND_RELEASE = MOB_Effects.register(
            "the_skies_descend_release",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x8A5CFF) {}
    );

    /**
     * Railgun charge and fire are separate plain neutral entries with different colours.
     */
    public static final Holder<MobEffect> RAILGUN_CHARGE = MOB_Effects.register(
            "railgun_charge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0x8FC8FF) {}
    );

    public static final Holder<MobEffect> RAILGUN_FIRE = MOB_Effects.register(
            "railgun_fire",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFFC85A) {}
    );

    /**
     * 0xFF5A1020 has eight hex digits: an FF top byte above the RGB value 0x5A1020. The literal
     * exceeds Integer.MAX_VALUE, so Java stores it as a negative int.
     */
    public static final Holder<MobEffect> GAE_BOLG_CHARGE = MOB_Effects.register(
            "gae_bolg_charge",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFF5A1020) {}
    );

    /**
     * Like the charge entry, 0xFFC81E34 puts an FF top byte above the RGB value 0xC81E34.
     */
    public static final Holder<MobEffect> GAE_BOLG_RELEASE = MOB_Effects.register(
            "gae_bolg_release",
            () -> new MobEffect(MobEffectCategory.NEUTRAL, 0xFFC81E34) {}
    );
}
