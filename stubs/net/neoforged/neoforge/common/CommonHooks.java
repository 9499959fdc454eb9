// Stand-in for the host class net.neoforged.neoforge.common.CommonHooks (the event firing helpers the game calls).
package net.neoforged.neoforge.common;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import org.jetbrains.annotations.Nullable;

public final class CommonHooks {
    private CommonHooks() {
    }

    /** True when the damage is cancelled. */
    public static boolean onEntityIncomingDamage(LivingEntity entity, DamageContainer container) {
        return NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(entity, container)).isCanceled();
    }

    /** The damage to apply after the listeners. */
    public static float onLivingDamagePre(LivingEntity entity, DamageContainer container) {
        return NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(entity, container)).getNewDamage();
    }

    public static void onLivingDamagePost(LivingEntity entity, DamageContainer container) {
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(entity, container));
    }

    /** True when the death is cancelled. */
    public static boolean onLivingDeath(LivingEntity entity, DamageSource source) {
        return NeoForge.EVENT_BUS.post(new LivingDeathEvent(entity, source)).isCanceled();
    }

    /** {distance, multiplier} after the listeners, or null when the fall damage is cancelled. */
    @Nullable
    public static float[] onLivingFall(LivingEntity entity, float distance, float damageMultiplier) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(entity, distance, damageMultiplier));
        return event.isCanceled() ? null : new float[] {event.getDistance(), event.getDamageMultiplier()};
    }

    /** The cancellation result when a listener cancels the player's interaction with the entity, else null. */
    @Nullable
    public static net.minecraft.world.InteractionResult onInteractEntity(Player player, Entity entity, net.minecraft.world.InteractionHand hand) {
        net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract event =
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerInteractEvent.EntityInteract(player, hand, entity));
        return event.isCanceled() ? event.getCancellationResult() : null;
    }

    /** False when the attack is cancelled. */
    public static boolean onPlayerAttackTarget(Player player, Entity target) {
        return !NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled();
    }
}
