package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Overload Backlash passive effect.
 *
 * <ul>
 *   <li>Base, at 0 or 10+ stacks: incoming damage +20 %</li>
 *   <li>Base, at stacks 2-9: receiving a hit consumes 1 stack, reduces that
 *       hit by 20 % (80 % damage passes through) and reflects 20 % of the
 *       reduced damage back to the attacker as OVERLOAD_BACKLASH damage</li>
 *   <li>Tier 2: incoming damage -10 % at all stack levels</li>
 *   <li>Tier 3: incoming damage -15 % at all stack levels, and 20 % of the
 *       reduced damage is reflected back to the attacker.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public class OverloadBacklash extends MobEffect {

    /** Damage reduction given when a stack is burned to block one hit (20 %). */
    private static final float REDUCTION = 0.20F;

    /** Flat incoming-damage penalty when no stack can be burned (20 %). */
    private static final float OVERLOADED_PENALTY = 0.20F;

    public OverloadBacklash(final MobEffectCategory category, final int color) {
        super(category, color);
    }

    /**
     * LOW priority runs after normal-priority handlers, so getNewDamage already includes their
     * changes.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamagePre(final LivingDamageEvent.Pre event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.hasEffect(ATAEffects.OVERLOAD_BACKLASH)) return;

        final DamageSource source = event.getSource();
        // Skipping the effects' own damage types stops a reflected OVERLOAD_BACKLASH hit from
        // being reflected again.
        if (OverloadDamage.isInternal(source)) return;

        final float damage = event.getNewDamage();
        if (damage <= 0.0F) return;

        // Let absorption hearts soak the hit first
        if (player.getAbsorptionAmount() >= damage) return;

        final int stacks = OverloadOverclocking.getStacks(player);
        final MobEffectInstance backlashEffect = player.getEffect(ATAEffects.OVERLOAD_BACKLASH);
        final boolean tier2 = backlashEffect != null && backlashEffect.getAmplifier() >= 1;
        final boolean tier3 = backlashEffect != null && backlashEffect.getAmplifier() >= 2;

        // Tier 3: 10 damage becomes 8.5 and 1.7 is reflected, with no stack spent.
        if (tier3) {
            final float incoming = damage * 0.85F;  // 15 % reduction at all stack levels
            event.setNewDamage(incoming);
            reflect(player, source, incoming);
            return;
        }

        // Tier 2: 10 damage becomes 9, with no stack spent and nothing reflected.
        if (tier2) {
            event.setNewDamage(damage * (1.0F - OVERLOADED_PENALTY / 2.0F));
            return;
        }

        // Base tier: 10 damage becomes 12 here.
        if (stacks == 0 || stacks >= 10) {
            // No stacks or full stacks — flat penalty
            event.setNewDamage(damage * (1.0F + OVERLOADED_PENALTY));
            return;
        }

        if (stacks < 2) return; // a single stack is never burned here

        // Stacks 2-9: consume 1 to block 20 % of this hit
        if (!OverloadOverclocking.consumeStack(player, 1)) return;

        // 10 damage becomes 8, and 1.6 is reflected.
        final float incoming = damage * (1.0F - REDUCTION);
        event.setNewDamage(incoming);
        reflect(player, source, incoming);
    }

    private static void reflect(final ServerPlayer player, final DamageSource damageSource, final float incomingDamage) {
        // getEntity is the causing entity, so a projectile's owner is the one hit. Self-inflicted
        // damage and damage with no living attacker are not reflected.
        if (!(damageSource.getEntity() instanceof LivingEntity attacker) || attacker == player || !attacker.isAlive()) {
            return;
        }
        if (!(player.level() instanceof ServerLevel level)) return;

        final DamageSource reflect = OverloadDamage.source(level, ModDamageTypes.OVERLOAD_BACKLASH, player);
        attacker.hurt(reflect, incomingDamage * 0.20F);

        final Vec3 centre = attacker.getBoundingBox().getCenter();
        OverloadDamage.spawnElectricBurst(level, centre, 10, 0.30D);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.7F, 1.25F);
    }
}
