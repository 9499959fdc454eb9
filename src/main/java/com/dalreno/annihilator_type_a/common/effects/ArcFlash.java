package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Arc Flash — works with Overload Overclocking stacks.
 *
 * <p>When triggered while the player holds at least the minimum stack count,
 * a chained electric discharge jumps from the primary target to nearby enemies,
 * striking up to 6 entities in total. Particles connect each hit.
 *
 * <p>Tier 2: consume 2 stacks instead of 1, deal 45 % damage per hit instead
 * of 30 %, and cut the cooldown to 8 ticks.
 *
 * <p>Tier 3: no self-damage when triggered.
 *
 * <p>Cooldown: 12 ticks by default (8 at Tier 2+).
 */
public class ArcFlash extends MobEffect {

    /** Minimum overclock stacks required to trigger the chain. */
    private static final int MIN_STACKS = 3;

    /** Maximum number of entities struck per chain. */
    private static final int MAX_TARGETS = 6;

    /** Radius (blocks) searched to find the next enemy in a chain. */
    private static final double RADIUS = 5.0D;

    /** Fraction of the incoming damage dealt by each chain hit. */
    private static final float DAMAGE_RATIO = 0.30F;
    private static final float LEVEL2_DAMAGE_RATIO = 0.45F;

    /** True-damage penalty to the caster whenever the chain triggers. */
    private static final float SELF_TRUE_DAMAGE = 1.0F;
    private static final float LEVEL2_SELF_TRUE_DAMAGE = 2.0F;

    /** Cooldown between Arc Flash triggers, in ticks. */
    private static final int COOLDOWN_TICKS = 12;
    private static final int LEVEL2_COOLDOWN_TICKS = 8;

    /** Server-side cooldown tracker keyed by player UUID; value is the game-tick at which the next trigger is allowed. */
    private static final Map<UUID, Long> COOLDOWN_END = new HashMap<>();

    public ArcFlash(final MobEffectCategory category, final int color) {
        super(category, color);
    }

    /**
     * Attempts to trigger the chain from the given primary target.
     *
     * <p>Does nothing unless the player has at least {@link #MIN_STACKS} stacks and
     * the cooldown has expired.
     *
     * @param player  the overclocking player
     * @param primary the entity that was directly hit (first chain target)
     * @param damage  base damage value used as the per-hit damage reference
     */
    public static void tryTrigger(final ServerPlayer player, final LivingEntity primary, final float damage) {
        if (!player.hasEffect(ATAEffects.ARC_FLASH) && !player.hasEffect(ATAEffects.OVERLOAD_OVERCLOCKING)) return;

        // Gate behind minimum stack count
        final int stacks = OverloadOverclocking.getStacks(player);
        if (stacks < MIN_STACKS) return;

        final ServerLevel level = player.serverLevel();
        final long now = level.getGameTime();

        // Amplifier 1 is tier 2 and amplifier 2 is tier 3. Without an ARC_FLASH instance, both
        // flags stay false and the base values apply.
        final MobEffectInstance arcFlashEffect = player.getEffect(ATAEffects.ARC_FLASH);
        final boolean level2 = arcFlashEffect != null && arcFlashEffect.getAmplifier() >= 1;
        final boolean level3 = arcFlashEffect != null && arcFlashEffect.getAmplifier() >= 2;
        final int cooldownTicks = level2 ? LEVEL2_COOLDOWN_TICKS : COOLDOWN_TICKS;

        // Check cooldown
        final Long readyAt = COOLDOWN_END.get(player.getUUID());
        // The cooldown uses game time and lives only in this static map, so it is tracked per
        // player and kept only in memory.
        if (readyAt != null && now < readyAt) return;

        // Set cooldown for the next activation; it applies even if no stack can be consumed.
        COOLDOWN_END.put(player.getUUID(), now + cooldownTicks);

        // Tier 2 spends 2 stacks. If consumeStack refuses, no chain fires, but the cooldown set
        // above still holds.
        final int stackCost = level2 ? 2 : 1;
        if (!OverloadOverclocking.consumeStack(player, stackCost)) return;

        // Each hit deals damage times the ratio. 10 damage gives 3 per hit, or 4.5 at tier 2, so
        // at most 18 or 27 across six targets.
        final float damageRatio = level2 ? LEVEL2_DAMAGE_RATIO : DAMAGE_RATIO;
        // Tier 3 gives no backfire, tier 2 gives 2 and the base tier gives 1.
        final float backfireDamage = level3 ? 0.0F : level2 ? LEVEL2_SELF_TRUE_DAMAGE : SELF_TRUE_DAMAGE;

        final Vec3 primaryCentre = primary.getBoundingBox().getCenter();
        final DamageSource source = OverloadDamage.source(level, ModDamageTypes.ARC_FLASH, player);
        // Holds the UUIDs already hit, so the chain never strikes the same entity twice.
        final Set<UUID> struck = new HashSet<>();

        int count = 0;
        LivingEntity current = primary;
        Vec3 currentCentre = primaryCentre;

        // Hit the primary target first
        if (primary != player && primary.isAlive()) {
            primary.invulnerableTime = 0;
            primary.hurt(source, damage * damageRatio);
            struck.add(primary.getUUID());
            count++;
        }

        // Chain to nearest unstruck enemy within radius – up to MAX_TARGETS
        while (count < MAX_TARGETS) {
            final AABB box = current.getBoundingBox().inflate(RADIUS);
            LivingEntity next = null;
            double nearest = Double.MAX_VALUE;

            // Only living Enemy instances other than the caster qualify. On equal distance, the
            // first one found is kept.
            for (LivingEntity candidate : level.getEntitiesOfClass(LivingEntity.class, box,
                    e -> e != player && e.isAlive() && e instanceof Enemy && !struck.contains(e.getUUID()))) {
                final double distSq = candidate.distanceToSqr(current);
                if (distSq < nearest) {
                    nearest = distSq;
                    next = candidate;
                }
            }

            if (next == null) break;

            next.hurt(source, damage * damageRatio);
            struck.add(next.getUUID());
            count++;

            final Vec3 nextCentre = next.getBoundingBox().getCenter();

            // Spawn a jagged chain connecting the previous hit to this one
            OverloadDamage.spawnJaggedArc(level, currentCentre, nextCentre);
            // Extra burst at each struck node
            OverloadDamage.spawnElectricBurst(level, nextCentre, 6, 0.25D);

            current = next;
            currentCentre = nextCentre;
        }

        // Burst at the primary target
        OverloadDamage.spawnElectricBurst(level, primaryCentre, 12, 0.30D);

        // Backfire – wound the caster regardless of hit count
        OverloadDamage.dealTrueDamage(player, backfireDamage);

        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.7F, 1.8F);
    }

    /** Clears cooldown tracking for a player. */
    public static void clearCooldown(final UUID playerId) {
        COOLDOWN_END.remove(playerId);
    }

    /** Clears cooldown tracking for all players. */
    public static void clearAll() {
        COOLDOWN_END.clear();
    }
}
