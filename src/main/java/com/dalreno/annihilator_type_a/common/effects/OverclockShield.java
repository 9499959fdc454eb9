/*
 * Turns overclocking stacks into absorption for players with the shield effect, driven by a
 * per-player server tick handler. A static map holds a ShieldState for each player with the next
 * trigger tick and how much absorption this shield has added. Each interval the handler either
 * spends stacks to add absorption up to a tier cap or, when no stacks remain, takes back only what
 * it added. While the effect is active, a transient MAX_ABSORPTION modifier raises the ceiling to
 * the tier cap. Once the effect is gone, the next tick strips the recorded absorption, removes the
 * modifier and drops the state.
 */
package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Overclock Shield — consumes 1 Overclocking stack every 6 seconds to grant
 * absorption (up to 12 hearts), and sheds the absorption it granted, 3 hearts
 * per interval, when stacks run out.
 *
 * <p>Tier 2: drain 2 stacks every 3 seconds to grant up to 16 absorption
 * hearts, and shed granted absorption faster when stacks run out.
 *
 * <p>Tier 3: prevents absorption decay.
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public class OverclockShield extends MobEffect {

    private static final int INTERVAL_TICKS = 20 * 6; // 6 seconds between each stack drain / absorption grant
    private static final float GRANT = 6.0F;           // +3 hearts per regen cycle
    private static final float DECAY = 6.0F;           // -3 hearts per interval while stacks are empty
    private static final float MAX_ABSORPTION = 24.0F; // 12 hearts
    /**
     * Tier-2 values are also used at tier 3, because any amplifier of 1 or more selects them.
     */
    private static final int LEVEL2_INTERVAL_TICKS = 20 * 3;
    private static final int LEVEL2_STACK_COST = 2;
    private static final float LEVEL2_GRANT = 8.0F;
    private static final float LEVEL2_DECAY = 12.0F;
    private static final float LEVEL2_MAX_ABSORPTION = 32.0F; // 16 hearts
    /**
     * The fixed id lets ensureMaxAbsorption find, compare and replace its own modifier without
     * touching others on the attribute.
     */
    private static final ResourceLocation MAX_ABSORPTION_ID =
        ResourceLocation.fromNamespaceAndPath("annihilator_type_a", "overclock_shield_cap");

    /**
     * Keyed by player UUID. An entry is created on the first shielded tick and removed by cleanup,
     * logout or server stop.
     */
    private static final Map<UUID, ShieldState> SHIELDS = new HashMap<>();

    public OverclockShield(final MobEffectCategory category, final int color) {
        super(category, color);
    }

    @SubscribeEvent
    public static void onPlayerTick(final PlayerTickEvent.Post event) {
        // Runs only on the server side; client player ticks are ignored.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Cleanup runs on every tick the effect is absent, which is how granted absorption and the
        // cap are removed after the effect expires.
        if (!player.hasEffect(ATAEffects.OVERCLOCK_SHIELD)) {
            cleanup(player);
            return;
        }

        final MobEffectInstance shieldEffect = player.getEffect(ATAEffects.OVERCLOCK_SHIELD);
        final boolean level2 = shieldEffect != null && shieldEffect.getAmplifier() >= 1;
        final boolean level3 = shieldEffect != null && shieldEffect.getAmplifier() >= 2;

        // Called on every tick so that a tier change swaps the cap right away.
        ensureMaxAbsorption(player, level2);

        final ServerLevel level = player.serverLevel();
        final long now = level.getGameTime();
        final int intervalTicks = level2 ? LEVEL2_INTERVAL_TICKS : INTERVAL_TICKS;

        final ShieldState state = SHIELDS.computeIfAbsent(player.getUUID(), ignored -> new ShieldState());

        // Init timer on first tick after the effect starts
        if (state.nextTriggerTick < 0) {
            // The first shielded tick only arms the timer, so the first grant or decay lands one
            // full interval later (120 ticks at tier 1, 60 at tier 2).
            state.nextTriggerTick = now + intervalTicks;
            return;
        }

        if (now < state.nextTriggerTick) return;
        // The next trigger is scheduled from the current tick, not from the old target tick, so
        // triggers never pile up.
        state.nextTriggerTick = now + intervalTicks;

        final int stacks = OverloadOverclocking.getStacks(player);

        if (stacks >= 1) {
            // ── Regen path: consume stacks (1 or 2 depending on tier), feed absorption ──
            OverloadOverclocking.consumeStack(player, level2 ? LEVEL2_STACK_COST : 1);

            final float grant = level2 ? LEVEL2_GRANT : GRANT;
            final float maxAbsorption = level2 ? LEVEL2_MAX_ABSORPTION : MAX_ABSORPTION;
            final float current = player.getAbsorptionAmount();
            // The grant is clamped to the room left under the cap. For example, at tier 1 with 20
            // absorption, toAdd = min(6, 24 - 20) = 4. With 30 absorption from other sources, the
            // room is 0 and nothing is added.
            final float toAdd = Math.min(grant, Math.max(0.0F, maxAbsorption - current));
            if (toAdd > 0.0F) {
                player.setAbsorptionAmount(current + toAdd);
                // The granted total grows only by the clamped amount actually added, so decay and
                // cleanup have an exact figure to take back.
                state.granted += toAdd;
            }
            level.playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.55F, 1.45F);

        } else {
            // ── Decay path: stacks gone, bleed this player's granted absorption ──
            if (level3) return;

            // Tier 3 has already returned, so decay happens only at tiers 1 and 2, while the timer
            // still advances.
            final float bleed = level2 ? LEVEL2_DECAY : DECAY;
            final float current = player.getAbsorptionAmount();
            // Only remove absorption that THIS shield granted — other sources unaffected
            final float toRemove = Math.min(bleed, Math.min(state.granted, current));
            // For example, with 4 granted, 10 current and a tier-1 bleed of 6, toRemove = 4, so
            // absorption drops to 6 and granted becomes 0.
            if (toRemove > 0.0F) {
                player.setAbsorptionAmount(Math.max(0.0F, current - toRemove));
                state.granted -= toRemove;
            }
        }
    }

    // Strips the absorption this shield granted and removes the absorption cap modifier
    private static void cleanup(final ServerPlayer player) {
        // Removing the entry first means the next shielded tick builds a fresh state and re-arms
        // the timer.
        final ShieldState state = SHIELDS.remove(player.getUUID());
        if (state != null && state.granted > 0.0F) {
            final float current = player.getAbsorptionAmount();
            // Clamped to the current absorption, because damage may already have used up part of
            // what was granted.
            final float toStrip = Math.min(state.granted, current);
            if (toStrip > 0) {
                player.setAbsorptionAmount(Math.max(0.0F, current - toStrip));
            }
        }
        removeMaxAbsorption(player);
    }

    private static void ensureMaxAbsorption(final ServerPlayer player, final boolean level2) {
        final AttributeInstance attribute =
            player.getAttribute(Attributes.MAX_ABSORPTION);
        if (attribute == null) {
            return;
        }

        final float max = level2 ? LEVEL2_MAX_ABSORPTION : MAX_ABSORPTION;
        final AttributeModifier existing =
            attribute.getModifier(MAX_ABSORPTION_ID);
        // A small tolerance compares the stored double with the float cap, so the modifier is
        // rebuilt only when the tier's cap changes.
        if (existing != null && Math.abs(existing.amount() - max) < 0.000001D) {
            return;
        }

        if (existing != null) {
            attribute.removeModifier(existing);
        }
        // ADD_VALUE adds the cap as flat points, 24 or 32, on top of the attribute's base.
        attribute.addTransientModifier(new AttributeModifier(
            MAX_ABSORPTION_ID,
            max,
            AttributeModifier.Operation.ADD_VALUE
        ));
    }

    private static void removeMaxAbsorption(final ServerPlayer player) {
        final AttributeInstance attribute =
            player.getAttribute(Attributes.MAX_ABSORPTION);
        if (attribute == null) {
            return;
        }

        final AttributeModifier existing =
            attribute.getModifier(MAX_ABSORPTION_ID);
        if (existing != null) {
            attribute.removeModifier(existing);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(final PlayerEvent.PlayerLoggedOutEvent event) {
        // Forgets this player's timer and granted total, so a later login starts with a fresh
        // state.
        SHIELDS.remove(event.getEntity().getUUID());
    }

    @SubscribeEvent
    public static void onServerStopping(final ServerStoppingEvent event) {
        // Clears the state of all players when the server stops.
        SHIELDS.clear();
    }

    // ── State ────────────────────────────────────────────────────────────────

    private static final class ShieldState {
        /** Absorption points this shield has granted to this player. */
        private float granted;
        /** Game-tick at which the next trigger should fire. */
        private long nextTriggerTick = -1L;
    }
}
