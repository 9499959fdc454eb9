/*
 * Handles the Lightning Resonance bonus on the damage post event. The credited player is the bound
 * owner from OWNERS if online, otherwise the attacker, and that player's lightning_storm ability
 * level, attack damage and override flags set the bonus amount. bind fills the shared OWNERS map
 * and clear empties it; the map is read on every qualifying hit.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.dalreno.annihilator_type_a.damage.ModDamageTypes;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/**
 * Deals extra lightning resonance damage, with a visual bolt, whenever a player
 * under the Lightning Resonance effect damages another entity. Damage is
 * attributed to the bound owner if one is online.
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class LightningResonanceHandler {
    private static final ResourceLocation ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival", "lightning_storm");
    /**
     * Maps an effected player's UUID to the UUID of the player credited with their resonance
     * damage; a later bind for the same player overwrites the earlier owner.
     */
    private static final Map<UUID, UUID> OWNERS = new HashMap<>();

    private LightningResonanceHandler() {
    }

    public static void bind(ServerPlayer target, ServerPlayer owner) {
        OWNERS.put(target.getUUID(), owner.getUUID());
    }

    public static void clear() {
        OWNERS.clear();
    }

    @SubscribeEvent
    public static void onDamagePost(LivingDamageEvent.Post event) {
        if (!(event.getSource().getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Skipping resonance damage itself stops the hurt call below from triggering another
        // resonance hit in an endless chain.
        if (event.getSource().is(ModDamageTypes.LIGHTNING_RESONANCE)) {
            return;
        }
        if (!player.hasEffect(ATAEffects.LIGHTNING_RESONANCE)) {
            return;
        }
        // Falls back to the attacker when no owner is bound or the bound owner is offline.
        ServerPlayer sourcePlayer = player;
        UUID ownerId = OWNERS.get(player.getUUID());
        if (ownerId != null) {
            ServerPlayer owner = player.server.getPlayerList().getPlayer(ownerId);
            if (owner != null) {
                sourcePlayer = owner;
            }
        }
        // With the perfect override, lightning storm hits no longer trigger a resonance bonus.
        if (event.getSource().is(ModDamageTypes.LIGHTNING_STORM)
            && AccessOverrideHandler.isPerfect(sourcePlayer, "dragonsurvival:lightning_storm")) {
            return;
        }
        LivingEntity target = event.getEntity();
        if (target == player || target == sourcePlayer || !target.isAlive()
            || target.isAlliedTo(player) || target.isAlliedTo(sourcePlayer)) {
            return;
        }
        // The level is clamped to at least 1 before it is passed to rawDamageAmount.
        int level = Math.max(1, DragonMagic.abilityLevel(sourcePlayer, ABILITY));
        float attack = (float) sourcePlayer.getAttributeValue(Attributes.ATTACK_DAMAGE);
        float multiplier = DragonMagic.rawDamageAmount(sourcePlayer, ABILITY, level, 0.0F);
        // Example: attack 8 times multiplier 0.5 times laser multiplier 1 gives 4; override 1
        // makes it 5.2 and override 0 then makes it 6.24, as the factors stack multiplicatively.
        float damage = attack * multiplier * DragonMagic.laserDamageMultiplier(sourcePlayer);
        if (AccessOverrideHandler.hasOverride(sourcePlayer, "dragonsurvival:lightning_storm", 1)) {
            damage *= 1.3F;
        }
        if (AccessOverrideHandler.hasOverride(sourcePlayer, "dragonsurvival:lightning_storm", 0)) {
            damage *= 1.2F;
        }
        if (AccessOverrideHandler.hasOverride(sourcePlayer, "dragonsurvival:lightning_storm", 3)) {
            float min = AccessOverrideHandler.isPerfect(sourcePlayer, "dragonsurvival:lightning_storm") ? 0.75F : 0.5F;
            // Scales by a uniform factor in the range from min up to 1.5: 0.5 to 1.5 normally, or
            // 0.75 to 1.5 with the perfect override.
            damage *= min + player.serverLevel().random.nextFloat() * (1.5F - min);
        }
        if (damage <= 0.0F) {
            return;
        }

        ServerLevel levelServer = (ServerLevel) player.level();
        Holder<DamageType> holder = levelServer.registryAccess()
            .registryOrThrow(Registries.DAMAGE_TYPE)
            .getHolderOrThrow(ModDamageTypes.LIGHTNING_RESONANCE);
        // The triggering hit has just set the hurt cooldown, so it is cleared to let this extra
        // damage land in full.
        target.invulnerableTime = 0;
        target.hurt(new DamageSource(holder, sourcePlayer, sourcePlayer), damage);

        Vec3 point = target.position();
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(levelServer);
        if (bolt != null) {
            bolt.setPos(point.x, point.y, point.z);
            // Visual only, so the bolt deals no vanilla lightning damage and starts no fires.
            bolt.setVisualOnly(true);
            levelServer.addFreshEntity(bolt);
        }
        levelServer.sendParticles(ParticleTypes.ELECTRIC_SPARK, point.x, point.y + 1.0D, point.z,
            12, 0.45D, 0.9D, 0.45D, 0.08D);
    }
}
