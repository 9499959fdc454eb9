/*
 * Catalog of the skills that the anchor MIMETIC can copy, plus the tuning numbers and damage and
 * cooldown formulas those skills read. ALL lists the copyable entries, and byId and isCopyable
 * search it. The damage methods read the MIMETIC ability's raw damage table at a fixed index (0
 * for skies, 1 for railgun, 2 for gae bolg) and fall back to a constant when that entry is absent.
 * They then multiply by the dragon ability damage scale, and every method except damageOf also
 * applies overrideScale.
 */
package com.dalreno.annihilator_type_a.common.mimetic;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/**
 * 复写 · 技能目录 —— 可复写列表与数值来源。
 */
public final class MimeticSkills {

    /**
     * The anchor ability that occupies a slot when nothing is copied; its raw damage table feeds
     * all three copied skills.
     */
    public static final ResourceLocation MIMETIC = ResourceLocation.fromNamespaceAndPath(
        "dragonsurvival", "mimetic_rewrite");
    /**
     * Shares its id with DragonMagic's copy-ability constant, so both classes refer to the same
     * skill.
     */
    public static final ResourceLocation THE_SKIES_DESCEND = DragonMagic.MIMETIC_COPY_ABILITY;
    public static final ResourceLocation RAILGUN = ResourceLocation.fromNamespaceAndPath(
        "dragonsurvival", "railgun");
    public static final ResourceLocation GAE_BOLG = ResourceLocation.fromNamespaceAndPath(
        "dragonsurvival", "gae_bolg");

    public static final double RAILGUN_RANGE = 50.0D;
    public static final float RAILGUN_PIERCE_FALLOFF = 1.0F;
    public static final double RAILGUN_KNOCKBACK = 0.85D;
    public static final float RAILGUN_DAMAGE = 200.0F;
    public static final float RAILGUN_HEALTH_COST = 0.15F;
    public static final int RAILGUN_OVERLOAD_TICKS = 80;

    public static final double IMPACT_RADIUS = 50.0D;
    public static final int IMPACT_DELAY = 40;
    public static final double WAVE_SPAN = 150.0D;
    public static final int WAVE_TICKS = 60;
    public static final double KNOCK_UP = 1.15D;
    public static final int STARDUST_TICKS = 40;
    public static final int LINGERING_TICKS = 100;
    public static final int OVERLOAD_TICKS = 200;
    /** 冲击波伤害占冲击伤害的比例。 */
    public static final float SKIES_WAVE_RATIO = 0.72F;

    public static final double GAE_BOLG_MIN_RANGE = 5.0D;

    public static final double GAE_BOLG_RANGE = 40.0D;

    public static final int GAE_BOLG_MAX_TARGETS = 50;

    public static final double GAE_BOLG_AOE_RADIUS = 18.0D;

    public static final int GAE_BOLG_CAST_TICKS = 80;

    public static final int GAE_BOLG_RISE_TICKS = 30;

    public static final int GAE_BOLG_CHARGE_TICKS = 40;

    public static final double GAE_BOLG_HOVER = 4.0D;

    public static final double GAE_BOLG_FORWARD = 1.5D;

    public static final float GAE_BOLG_DAMAGE = 320.0F;
    public static final float GAE_BOLG_HEALTH_COST = 0.2F;
    public static final int GAE_BOLG_OVERLOAD_TICKS = 120;

    private MimeticSkills() {
    }

    // ===================== 身份 =====================

    /** 可复写的技能：技能 id 与面板图标。 */
    public record Copyable(
        ResourceLocation id,
        ResourceLocation icon
    ) {
        /**
         * Builds the translation key from the id path; for railgun that gives
         * "dragon_ability.dragonsurvival.railgun".
         */
        public String nameKey() {
            return "dragon_ability.dragonsurvival." + id.getPath();
        }

        public String descKey() {
            return "dragon_ability.dragonsurvival." + id.getPath() + ".desc";
        }
    }

    /**
     * Lookups scan this list in order and take the first matching id.
     */
    public static final List<Copyable> ALL = List.of(
        new Copyable(THE_SKIES_DESCEND, ResourceLocation.fromNamespaceAndPath(
            "dragonsurvival", "abilities/annihilator_type_a/the_skies_descend")),
        new Copyable(RAILGUN, ResourceLocation.fromNamespaceAndPath(
            "dragonsurvival", "abilities/annihilator_type_a/railgun")),
        new Copyable(GAE_BOLG, ResourceLocation.fromNamespaceAndPath(
            "dragonsurvival", "abilities/annihilator_type_a/gae_bolg"))
    );

    /**
     * Cooldowns in ticks; baseCooldown returns the skies value for any id that is neither railgun
     * nor gae bolg, null included.
     */
    public static final int RAILGUN_COOLDOWN = 20;
    public static final int SKIES_COOLDOWN = 2000;
    public static final int GAE_BOLG_COOLDOWN = 2400;

    public static boolean isCopyable(ResourceLocation id) {
        return byId(id) != null;
    }

    public static Copyable byId(ResourceLocation id) {
        // A null id matches nothing, which lets callers pass unparsed or empty slot keys.
        if (id == null) return null;
        for (Copyable c : ALL) {
            if (c.id().equals(id)) return c;
        }
        return null;
    }

    /** 伤害倍率：复写的覆写掩码每选中一位加 25%。 */
    public static float overrideScale(Player player) {
        // Only server players have an override mask, so any other player gets a 1.0 multiplier.
        if (!(player instanceof ServerPlayer sp)) return 1.0F;
        int filled = Integer.bitCount(AccessOverrideHandler.mask(sp, MIMETIC.toString()));
        // Each set bit of the mask adds 25%; a mask with 3 bits set gives 1.75.
        return 1.0F + 0.25F * filled;
    }

    // ===================== 数值 =====================

    /** 技能的基础冷却。 */
    public static int baseCooldown(ResourceLocation skill) {
        if (RAILGUN.equals(skill)) return RAILGUN_COOLDOWN;
        if (GAE_BOLG.equals(skill)) return GAE_BOLG_COOLDOWN;
        return SKIES_COOLDOWN;
    }

    /** 超电磁炮伤害：复写技能原始伤害表第 2 项（缺省 200），乘龙技能伤害倍率与覆写倍率。 */
    public static float railgunDamage(Player player, int rank) {
        float base = RAILGUN_DAMAGE;
        // Rank is raised to at least 1 before the lookup. With a raw table of [300, 240], a scale
        // of 1 and 2 mask bits, the result is 240 × 1 × 1.5 = 360.
        List<Float> raw = DragonMagic.rawDamageAmounts(player, MIMETIC, Math.max(1, rank));
        if (raw.size() > 1 && raw.get(1) != null) base = raw.get(1);
        base *= (float) DragonMagic.dragonAbilityDamageScale(player);
        base *= overrideScale(player);
        return base;
    }

    /** 穿刺死棘之枪伤害：复写技能原始伤害表第 3 项（缺省 320），乘龙技能伤害倍率与覆写倍率。 */
    public static float gaeBolgDamage(Player player, int rank) {
        float base = GAE_BOLG_DAMAGE;
        List<Float> raw = DragonMagic.rawDamageAmounts(player, MIMETIC, Math.max(1, rank));
        // Uses the third table entry; a shorter table or a null entry keeps 320.
        if (raw.size() > 2 && raw.get(2) != null) base = raw.get(2);
        base *= (float) DragonMagic.dragonAbilityDamageScale(player);
        base *= overrideScale(player);
        return base;
    }

    /** 任意技能原始伤害表第 1 项（缺省 fallback），乘龙技能伤害倍率。 */
    public static float damageOf(Player player, ResourceLocation id, int rank, float fallback) {
        // Reads the first table entry of the given skill and, unlike the other formulas, applies
        // no override multiplier.
        float base = fallback;
        List<Float> raw = DragonMagic.rawDamageAmounts(player, id, Math.max(1, rank));
        if (!raw.isEmpty() && raw.get(0) != null) base = raw.get(0);
        return base * (float) DragonMagic.dragonAbilityDamageScale(player);
    }

    /** 天降之击伤害：返回 [冲击伤害, 冲击波伤害]。 */
    public static float[] damage(Player player, int rank) {
        float scale = (float) DragonMagic.dragonAbilityDamageScale(player);
        // This 300 default has no named constant, unlike the railgun and gae bolg defaults.
        float initial = 300.0F;
        List<Float> raw = DragonMagic.rawDamageAmounts(player, MIMETIC, Math.max(1, rank));
        if (!raw.isEmpty() && raw.get(0) != null) initial = raw.get(0);
        // The override is applied before the wave is derived, so both values grow with it; 300 at
        // scale 1 gives [300, 216].
        initial *= overrideScale(player);
        float wave = initial * SKIES_WAVE_RATIO;
        return new float[]{initial * scale, wave * scale};
    }
}
