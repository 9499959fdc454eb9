/*
 * Tracks damage marks and per-player strategy state for a combat-calibration effect on a NeoForge
 * server. A player with the effect marks a target on a hit, and the next hit on that target before
 * the mark expires is multiplied and uses up the mark. After each server tick the underground,
 * defense and power handlers run in that order, then the weakness amplifier is enforced, then mark
 * particles and a periodic expiry sweep run. All state lives in static maps and sets keyed by
 * UUID. Logout clears it per player, death clears marks only, and server stop clears everything.
 */
package com.dalreno.annihilator_type_a.common.effects;

import com.dalreno.annihilator_type_a.common.access.AccessOverrideCombatValues;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * Every handler is static, so registering the class on the event bus is enough; the constructor
 * only matters for registering the effect itself.
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public class WeaknessCalibration extends MobEffect {
	/**
	 * 100 game ticks is five seconds at the normal 20 ticks per second, counted against the target
	 * level's game time.
	 */
	private static final int MARK_DURATION_TICKS = 100;
	/**
	 * Fallback bonus used only when the attacker is not a ServerPlayer; server players get their
	 * bonus from AccessOverrideCombatValues.
	 */
	private static final float MARK_BASE_DAMAGE_BONUS = 0.2F;
	/**
	 * Besides spacing the expiry sweep, this is also the minimum remaining weakness duration that
	 * lets the defense strategy trigger without a charge.
	 */
	private static final int CLEANUP_INTERVAL_TICKS = 20;
	private static final int MARK_PARTICLE_INTERVAL_TICKS = 5;
	private static final DustParticleOptions MARK_DUST = new DustParticleOptions(new Vector3f(1.0F, 0.45F, 0.12F), 0.75F);
	private static final DustParticleOptions MARK_DUST_BRIGHT = new DustParticleOptions(new Vector3f(1.0F, 0.72F, 0.3F), 0.6F);

	/**
	 * Maps attacker UUID to target UUID to Mark. Inner maps are removed as soon as they empty,
	 * which keeps the MARKS.isEmpty shortcut in the tick handler accurate.
	 */
	private static final Map<UUID, Map<UUID, Mark>> MARKS = new HashMap<>();
	/**
	 * Each CHARGING set records that the charge effect was present on an earlier tick, so removing
	 * an id once the charge is gone detects the moment it ends. The GRANTED sets stop a reward
	 * from being given again every tick.
	 */
	private static final Set<UUID> UNDERGROUND_CHARGING = new HashSet<>();
	private static final Set<UUID> DEFENSE_CHARGING = new HashSet<>();
	private static final Set<UUID> DEFENSE_GRANTED = new HashSet<>();
	private static final Set<UUID> POWER_GRANTED = new HashSet<>();
	private static final Set<UUID> POWER_CHARGING = new HashSet<>();

	public WeaknessCalibration(MobEffectCategory category, int color) {
		super(category, color);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// Returning false means the effect never runs per-tick logic of its own; all behaviour
		// comes from the event handlers below.
		return false;
	}

	@SubscribeEvent(priority = EventPriority.HIGH)
	public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
		// Damage flagged as internal by OverloadDamage neither uses up nor creates marks.
		if (OverloadDamage.isInternal(event.getSource())) return;

		if (!(event.getSource().getEntity() instanceof Player player)) return;

		LivingEntity target = event.getEntity();
		// Self-damage and hits on dying entities are ignored, so no mark is left on something that
		// cannot be hit again.
		if (target == player || !target.isAlive() || target.isDeadOrDying()) return;

		float damage = event.getNewDamage();
		if (damage <= 0.0F) return;

		UUID attackerId = player.getUUID();
		UUID targetId = target.getUUID();
		long now = target.level().getGameTime();

		Map<UUID, Mark> markedTargets = MARKS.get(attackerId);
		Mark mark = markedTargets == null ? null : markedTargets.get(targetId);
		if (mark != null) {
			if (!mark.isExpired(now)) {
				// The level stored in the mark is only a fallback; if the attacker still has the
				// effect, its current amplifier plus one wins.
				int level = mark.level();

				MobEffectInstance current = player.getEffect(ATAEffects.WEAKNESS_CALIBRATION);

				if (current != null) {
					level = current.getAmplifier() + 1;
				}

				float base = player instanceof ServerPlayer serverPlayer ? AccessOverrideCombatValues.weaknessBaseBonus(serverPlayer) : MARK_BASE_DAMAGE_BONUS;
				float perLevel = player instanceof ServerPlayer serverPlayer ? AccessOverrideCombatValues.weaknessBonusPerLevel(serverPlayer) : 0.1F;
				// Example: base 0.2, perLevel 0.1 and level 3 give a bonus of 0.2 + 0.1 × 2 = 0.4,
				// so 10 damage becomes 14. At level 1 only the base applies.
				float bonus = base + perLevel * Math.max(0, level - 1);

				event.setNewDamage(damage * (1.0F + bonus));
				// The mark is consumed and the method returns, so the triggering hit never places
				// a fresh mark; the next hit does, if the effect is still active.
				markedTargets.remove(targetId);
				if (markedTargets.isEmpty()) MARKS.remove(attackerId);

				spawnTriggerBurst(target);

				return;
			}

			// An expired mark is dropped here and control falls through, so this same hit can
			// place a new mark.
			markedTargets.remove(targetId);
			if (markedTargets.isEmpty()) MARKS.remove(attackerId);
		}

		MobEffectInstance calibration = player.getEffect(ATAEffects.WEAKNESS_CALIBRATION);
		if (calibration != null) {
			int level = calibration.getAmplifier() + 1;
			// The level is stored now so the bonus can still be computed if the effect has worn
			// off by the time the mark triggers.
			MARKS.computeIfAbsent(attackerId, id -> new HashMap<>())
					.put(targetId, new Mark(now + MARK_DURATION_TICKS, target.level().dimension(), level));

			spawnMarkBurst(target);
		}
	}

	/**
	 * Applies only to players holding override 0. Those who also hold override 1 are skipped
	 * unless perfect. Non-perfect players lose Strength, Haste and Resistance. The amplifier
	 * becomes ability level × levels per skill level − 1, so level 2 with 2 levels each gives
	 * amplifier 3.
	 */
	private static void enforceFatalWeakness(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			boolean perfect = AccessOverrideHandler.isPerfect(player, "dragonsurvival:combat_calibration");
			if (!AccessOverrideHandler.hasOverride(player, "dragonsurvival:combat_calibration", 0)) continue;
			if (!perfect && AccessOverrideHandler.hasOverride(player, "dragonsurvival:combat_calibration", 1)) continue;

			MobEffectInstance current = player.getEffect(ATAEffects.WEAKNESS_CALIBRATION);
			if (current == null) continue;
			if (!perfect) {
				player.removeEffect(MobEffects.DAMAGE_BOOST);
				player.removeEffect(MobEffects.DIG_SPEED);
				player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
			}

			int level = Math.max(1, DragonMagic.abilityLevel(player, ResourceLocation.fromNamespaceAndPath("dragonsurvival", "combat_calibration")));
			int levels = Math.max(1, AccessOverrideCombatValues.weaknessLevelsPerSkillLevel(player));
			int amplifier = Math.max(0, level * levels - 1);
			// Replacing the effect only when the amplifier differs avoids removing and re-adding
			// it on every tick.
			if (current.getAmplifier() == amplifier) continue;

			int duration = current.getDuration();

			// Removing first lets a lower amplifier take hold, because adding over an existing
			// instance keeps the stronger one. The remaining duration is carried over.
			player.removeEffect(ATAEffects.WEAKNESS_CALIBRATION);
			player.addEffect(new MobEffectInstance(ATAEffects.WEAKNESS_CALIBRATION, Math.max(1, duration), amplifier, false, true, true));
		}
	}

	/**
	 * Without override 3 the grant flag is cleared. While the charge effect is active the player
	 * is marked as charging and any earlier grant is reset. After the charge, an existing Strength
	 * amplifier a becomes 2a + 1 once. Strength I (0) turns into II (1), and II (1) turns into IV
	 * (3).
	 */
	private static void tickPowerStrategy(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			UUID id = player.getUUID();
			boolean power = AccessOverrideHandler.hasOverride(player, "dragonsurvival:combat_calibration", 3);
			boolean perfect = AccessOverrideHandler.isPerfect(player, "dragonsurvival:combat_calibration");
			if (!power) {
				POWER_GRANTED.remove(id);
				continue;
			}
			if (!perfect) {
				player.removeEffect(MobEffects.DIG_SPEED);
				player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
				player.removeEffect(ATAEffects.WEAKNESS_CALIBRATION);
			}

			if (player.hasEffect(ATAEffects.COMBAT_CALIBRATION_CHARGE)) {
				if (!POWER_CHARGING.contains(id)) {
					POWER_CHARGING.add(id);
					POWER_GRANTED.remove(id);
				}
				continue;
			}

			POWER_CHARGING.remove(id);
			MobEffectInstance strength = player.getEffect(MobEffects.DAMAGE_BOOST);
			if (strength == null) {
				POWER_GRANTED.remove(id);
				continue;
			}
			// Without this guard the doubled Strength would be doubled again on the next tick.
			if (POWER_GRANTED.contains(id)) continue;

			int duration = strength.getDuration();
			int doubledAmplifier = strength.getAmplifier() * 2 + 1;
			player.removeEffect(MobEffects.DAMAGE_BOOST);
			player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, Math.max(1, duration), Math.max(0, doubledAmplifier), false, true, true));
			POWER_GRANTED.add(id);
		}
	}

	/**
	 * The reward triggers either on the first tick after a charge ends or, with no charge, when
	 * weakness calibration has more than 20 ticks left and nothing was granted yet. It grants
	 * Resistance and Absorption once until the weakness effect goes away or a new charge starts.
	 */
	private static void tickDefenseStrategy(MinecraftServer server, long now) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			UUID id = player.getUUID();
			boolean defense = AccessOverrideHandler.hasOverride(player, "dragonsurvival:combat_calibration", 2);
			boolean perfect = AccessOverrideHandler.isPerfect(player, "dragonsurvival:combat_calibration");
			if (!defense) {
				DEFENSE_CHARGING.remove(id);
				DEFENSE_GRANTED.remove(id);
				continue;
			}
			if (!perfect) {
				player.removeEffect(MobEffects.DAMAGE_BOOST);
				player.removeEffect(MobEffects.DIG_SPEED);
			}

			if (player.hasEffect(ATAEffects.COMBAT_CALIBRATION_CHARGE)) {
				DEFENSE_CHARGING.add(id);
				DEFENSE_GRANTED.remove(id);
				continue;
			}

			boolean triggered = DEFENSE_CHARGING.remove(id);
			MobEffectInstance calibration = player.getEffect(ATAEffects.WEAKNESS_CALIBRATION);
			// Clearing the grant when the weakness effect is gone allows the next application of
			// that effect to trigger the reward again.
			if (calibration == null) DEFENSE_GRANTED.remove(id);
			if (!triggered && calibration != null && calibration.getDuration() > CLEANUP_INTERVAL_TICKS && !DEFENSE_GRANTED.contains(id))
				triggered = true;
			if (!triggered || DEFENSE_GRANTED.contains(id)) continue;

			DEFENSE_GRANTED.add(id);
			int level = Math.max(1, DragonMagic.abilityLevel(player, ResourceLocation.fromNamespaceAndPath("dragonsurvival", "combat_calibration")));
			// Duration is base + perLevel × (level − 1), taken from the auto-smelt duration
			// values, so at level 1 it is just the base.
			int duration = AccessOverrideCombatValues.autoSmeltDurationBase(player) + AccessOverrideCombatValues.autoSmeltDurationPerLevel(player) * (level - 1);
			player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, Math.max(1, duration), Math.max(0, AccessOverrideCombatValues.defenseResistanceAmplifier(player)), false, true, true));
			// Example: ability level 2 with 2 absorption per level gives absorptionLevel 4 and
			// amplifier 3. A per-level value of 0 still yields amplifier 0.
			int absorptionLevel = Math.max(1, level * Math.max(0, AccessOverrideCombatValues.defenseAbsorptionPerLevel(player)));
			player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, Math.max(1, duration), absorptionLevel - 1, false, true, true));
		}
	}

	/**
	 * Without override 1, auto-smelt is taken away. Otherwise a charge is remembered and
	 * auto-smelt is granted once on the tick after it ends. Because of the continue, the effect
	 * stripping below runs only on ticks without a charge.
	 */
	private static void tickUndergroundCombat(MinecraftServer server) {
		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			UUID id = player.getUUID();
			boolean underground = AccessOverrideHandler.hasOverride(player, "dragonsurvival:combat_calibration", 1);
			boolean perfect = AccessOverrideHandler.isPerfect(player, "dragonsurvival:combat_calibration");
			if (!underground) {
				UNDERGROUND_CHARGING.remove(id);
				if (player.hasEffect(ATAEffects.AUTO_SMELT)) player.removeEffect(ATAEffects.AUTO_SMELT);
				continue;
			}

			boolean charging = player.hasEffect(ATAEffects.COMBAT_CALIBRATION_CHARGE);
			if (charging) {
				UNDERGROUND_CHARGING.add(id);
				continue;
			}
			// Charge just ended: grant auto-smelt
			if (UNDERGROUND_CHARGING.remove(id)) {
				int level = Math.max(1, DragonMagic.abilityLevel(player, ResourceLocation.fromNamespaceAndPath("dragonsurvival", "combat_calibration")));
				int duration = AccessOverrideCombatValues.autoSmeltDurationBase(player) + AccessOverrideCombatValues.autoSmeltDurationPerLevel(player) * (level - 1);
				player.addEffect(new MobEffectInstance(ATAEffects.AUTO_SMELT, Math.max(1, duration), 0, false, true, true));
			}

			if (!perfect) {
				player.removeEffect(MobEffects.DAMAGE_BOOST);
				player.removeEffect(MobEffects.DAMAGE_RESISTANCE);
				player.removeEffect(ATAEffects.WEAKNESS_CALIBRATION);
			}
		}
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		MinecraftServer server = event.getServer();
		// Overworld game time drives the defense strategy, particle timing and the expiry sweep.
		long now = server.overworld().getGameTime();

		tickUndergroundCombat(server);
		tickDefenseStrategy(server, now);
		tickPowerStrategy(server);

		// This runs after the strategies, so if one of them just removed the weakness effect, it
		// sees no effect and skips the player.
		enforceFatalWeakness(server);

		if (MARKS.isEmpty()) return;

		// Particles are drawn every 5 ticks and expired marks are swept every 20 ticks.
		if (now % MARK_PARTICLE_INTERVAL_TICKS == 0) tickMarkParticles(server, now);

		if (now % CLEANUP_INTERVAL_TICKS != 0) return;

		Iterator<Map.Entry<UUID, Map<UUID, Mark>>> players = MARKS.entrySet().iterator();
		while (players.hasNext()) {
			Map.Entry<UUID, Map<UUID, Mark>> entry = players.next();
			// Marks held by attackers no longer online are dropped as a whole.
			if (server.getPlayerList().getPlayer(entry.getKey()) == null) {
				players.remove();
				continue;
			}

			entry.getValue().entrySet().removeIf(mark -> mark.getValue().isExpired(now));
			if (entry.getValue().isEmpty()) players.remove();
		}
	}

	private static void tickMarkParticles(MinecraftServer server, long now) {
		// The phase goes up by one per particle pass and drives the ring's rotation and its
		// blinking extras.
		long phase = now / MARK_PARTICLE_INTERVAL_TICKS;

		for (Map<UUID, Mark> targets : MARKS.values()) {
			for (Map.Entry<UUID, Mark> entry : targets.entrySet()) {
				Mark mark = entry.getValue();
				if (mark.isExpired(now)) continue;

				// The target is looked up only in the dimension where it was marked, so a target
				// that has changed dimension shows no ring.
				ServerLevel level = server.getLevel(mark.dimension());
				if (level == null) continue;
				if (!(level.getEntity(entry.getKey()) instanceof LivingEntity target) || !target.isAlive()) continue;

				spawnMarkRing(level, target, phase);
			}
		}
	}

	private static void spawnMarkRing(ServerLevel level, LivingEntity target, long phase) {
		// The radius is 0.7 × the hitbox width, clamped between 0.45 and 3. A width of 0.6 gives
		// 0.42, raised to 0.45; a width of 1.4 gives 0.98.
		double radius = Math.min(3.0D, Math.max(0.45D, target.getBbWidth() * 0.7D));
		double baseY = target.getY() + target.getBbHeight() * 0.55D;
		double spin = phase * 0.45D;
		int points = 9;

		for (int index = 0; index < points; index++) {
			double angle = spin + index * (Math.PI * 2.0D / points);
			double x = target.getX() + Math.cos(angle) * radius;
			double z = target.getZ() + Math.sin(angle) * radius;
			// Each ring point bobs up to 0.12 blocks above or below the centre height.
			double y = baseY + Math.sin(angle * 2.0D + phase * 0.7D) * 0.12D;
			level.sendParticles(MARK_DUST, x, y, z, 1, 0, 0, 0, 0);
		}

		level.sendParticles(MARK_DUST, target.getX(), baseY + 0.15D, target.getZ(), 2, 0.12D, 0.18D, 0.12D, 0);

		// Three sparks circle 0.12 blocks outside the ring in the opposite direction, 1.3 times as
		// fast.
		for (int index = 0; index < 3; index++) {
			double angle = -spin * 1.3D + index * (Math.PI * 2.0D / 3.0D);
			double x = target.getX() + Math.cos(angle) * (radius + 0.12D);
			double z = target.getZ() + Math.sin(angle) * (radius + 0.12D);
			level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, baseY + 0.05D, z, 1, 0, 0, 0, 0.01D);
		}

		// The bright dust shows every second pass (every 10 ticks) and the end rod every fourth
		// (every 20 ticks).
		if (phase % 2L == 0L) level.sendParticles(MARK_DUST_BRIGHT, target.getX(), baseY + 0.5D, target.getZ(), 1, 0.15D, 0.15D, 0.15D, 0);
		if (phase % 4L == 0L) level.sendParticles(ParticleTypes.END_ROD, target.getX(), baseY + 0.8D, target.getZ(), 1, 0.1D, 0.1D, 0.1D, 0);
	}

	private static void spawnMarkBurst(LivingEntity target) {
		// sendParticles exists only on ServerLevel, so on any other level no burst is shown.
		if (!(target.level() instanceof ServerLevel level)) return;

		double x = target.getX();
		double y = target.getY() + target.getBbHeight() * 0.55D;
		double z = target.getZ();

		level.sendParticles(MARK_DUST, x, y, z, 14, 0.3D, 0.4D, 0.3D, 0);
		level.sendParticles(MARK_DUST_BRIGHT, x, y, z, 6, 0.2D, 0.3D, 0.2D, 0);
		level.sendParticles(ParticleTypes.END_ROD, x, y, z, 6, 0.2D, 0.3D, 0.2D, 0.02D);
		level.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 4, 0.25D, 0.3D, 0.25D, 0.02D);
	}

	private static void spawnTriggerBurst(LivingEntity target) {
		if (!(target.level() instanceof ServerLevel level)) return;

		double x = target.getX();
		double y = target.getY() + target.getBbHeight() * 0.55D;
		double z = target.getZ();

		level.sendParticles(MARK_DUST_BRIGHT, x, y, z, 18, 0.35D, 0.45D, 0.35D, 0.02D);
		level.sendParticles(ParticleTypes.CRIT, x, y, z, 14, 0.4D, 0.5D, 0.4D, 0.15D);
		level.sendParticles(ParticleTypes.END_ROD, x, y, z, 8, 0.25D, 0.4D, 0.25D, 0.02D);
	}

	@SubscribeEvent
	public static void onLivingDeath(LivingDeathEvent event) {
		UUID deadId = event.getEntity().getUUID();

		// A dead entity loses both the marks it placed as an attacker and every mark placed on it
		// as a target.
		MARKS.remove(deadId);

		Iterator<Map<UUID, Mark>> targets = MARKS.values().iterator();
		while (targets.hasNext()) {
			Map<UUID, Mark> marks = targets.next();
			marks.remove(deadId);
			if (marks.isEmpty()) targets.remove();
		}
	}

	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Marks other players placed on the departing player are left to the expiry sweep.
		MARKS.remove(event.getEntity().getUUID());
		UNDERGROUND_CHARGING.remove(event.getEntity().getUUID());
		DEFENSE_CHARGING.remove(event.getEntity().getUUID());
		DEFENSE_GRANTED.remove(event.getEntity().getUUID());
		POWER_GRANTED.remove(event.getEntity().getUUID());
		POWER_CHARGING.remove(event.getEntity().getUUID());
	}

	@SubscribeEvent
	public static void onServerStopping(ServerStoppingEvent event) {
		// Static state outlives a single server run in the same JVM, so everything is cleared on
		// stop.
		MARKS.clear();
		UNDERGROUND_CHARGING.clear();
		DEFENSE_CHARGING.clear();
		DEFENSE_GRANTED.clear();
		POWER_GRANTED.clear();
		POWER_CHARGING.clear();
		AccessOverrideCombatValues.clear();
	}

	/**
	 * Holds the expiry tick, the dimension used to find the target for particles, and the
	 * calibration level when the mark was placed.
	 */
	private record Mark(long expiresAt, ResourceKey<Level> dimension, int level) {
		private boolean isExpired(long now) {
			// A mark placed at tick 1000 expires at 1100: a hit at 1099 triggers it, a hit at 1100
			// does not.
			return now >= expiresAt;
		}
	}
}
