// Stand-in for the host class net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess registryAccess) {
        this.damageTypes = registryAccess.registryOrThrow(Registries.DAMAGE_TYPE);
    }

    public DamageSource source(ResourceKey<DamageType> key) {
        return new DamageSource(damageTypes.getHolderOrThrow(key));
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
        return new DamageSource(damageTypes.getHolderOrThrow(key), entity);
    }

    public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
        return new DamageSource(damageTypes.getHolderOrThrow(key), direct, causing);
    }

    /**
     * Each call builds a new source here; the game creates these fixed sources once in its
     * constructor and returns them.
     */
    public DamageSource lightningBolt() {
        return source(DamageTypes.LIGHTNING_BOLT);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE);
    }

    public DamageSource starve() {
        return source(DamageTypes.STARVE);
    }

    public DamageSource fall() {
        return source(DamageTypes.FALL);
    }

    public DamageSource fellOutOfWorld() {
        return source(DamageTypes.FELL_OUT_OF_WORLD);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return source(DamageTypes.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player);
    }

    public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
        return source(causing != null && direct != null ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }

    public DamageSource genericKill() {
        return source(DamageTypes.GENERIC_KILL);
    }
}
