// Stand-in for the host class net.minecraft.world.damagesource.DamageTypes.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    public static final ResourceKey<DamageType> IN_FIRE = key("in_fire");
    public static final ResourceKey<DamageType> CAMPFIRE = key("campfire");
    public static final ResourceKey<DamageType> LIGHTNING_BOLT = key("lightning_bolt");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");
    public static final ResourceKey<DamageType> LAVA = key("lava");
    public static final ResourceKey<DamageType> HOT_FLOOR = key("hot_floor");
    public static final ResourceKey<DamageType> IN_WALL = key("in_wall");
    public static final ResourceKey<DamageType> CRAMMING = key("cramming");
    public static final ResourceKey<DamageType> DROWN = key("drown");
    public static final ResourceKey<DamageType> STARVE = key("starve");
    public static final ResourceKey<DamageType> CACTUS = key("cactus");
    public static final ResourceKey<DamageType> FALL = key("fall");
    public static final ResourceKey<DamageType> ENDER_PEARL = key("ender_pearl");
    public static final ResourceKey<DamageType> FLY_INTO_WALL = key("fly_into_wall");
    public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = key("fell_out_of_world");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> WITHER = key("wither");
    public static final ResourceKey<DamageType> DRAGON_BREATH = key("dragon_breath");
    public static final ResourceKey<DamageType> DRY_OUT = key("dry_out");
    public static final ResourceKey<DamageType> SWEET_BERRY_BUSH = key("sweet_berry_bush");
    public static final ResourceKey<DamageType> FREEZE = key("freeze");
    public static final ResourceKey<DamageType> STALAGMITE = key("stalagmite");
    public static final ResourceKey<DamageType> FALLING_BLOCK = key("falling_block");
    public static final ResourceKey<DamageType> FALLING_ANVIL = key("falling_anvil");
    public static final ResourceKey<DamageType> FALLING_STALACTITE = key("falling_stalactite");
    public static final ResourceKey<DamageType> STING = key("sting");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = key("mob_attack_no_aggro");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> ARROW = key("arrow");
    public static final ResourceKey<DamageType> TRIDENT = key("trident");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    public static final ResourceKey<DamageType> SPIT = key("spit");
    public static final ResourceKey<DamageType> WIND_CHARGE = key("wind_charge");
    public static final ResourceKey<DamageType> FIREWORKS = key("fireworks");
    public static final ResourceKey<DamageType> FIREBALL = key("fireball");
    public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = key("unattributed_fireball");
    public static final ResourceKey<DamageType> WITHER_SKULL = key("wither_skull");
    public static final ResourceKey<DamageType> THROWN = key("thrown");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    public static final ResourceKey<DamageType> THORNS = key("thorns");
    public static final ResourceKey<DamageType> EXPLOSION = key("explosion");
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION = key("player_explosion");
    public static final ResourceKey<DamageType> SONIC_BOOM = key("sonic_boom");
    public static final ResourceKey<DamageType> BAD_RESPAWN_POINT = key("bad_respawn_point");
    public static final ResourceKey<DamageType> OUTSIDE_BORDER = key("outside_border");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> MACE_SMASH = key("mace_smash");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    /** Registers the game's own damage types (the entries of its built-in data pack). */
    static void bootstrap(Registry<DamageType> registry) {
        register(registry, IN_FIRE, new DamageType("inFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
        register(registry, CAMPFIRE, new DamageType("inFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
        register(registry, LIGHTNING_BOLT, new DamageType("lightningBolt", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, ON_FIRE, new DamageType("onFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
        register(registry, LAVA, new DamageType("lava", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
        register(registry, HOT_FLOOR, new DamageType("hotFloor", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
        register(registry, IN_WALL, new DamageType("inWall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, CRAMMING, new DamageType("cramming", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, DROWN, new DamageType("drown", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.DROWNING, DeathMessageType.DEFAULT));
        register(registry, STARVE, new DamageType("starve", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, CACTUS, new DamageType("cactus", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.POKING, DeathMessageType.DEFAULT));
        register(registry, FALL, new DamageType("fall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.FALL_VARIANTS));
        register(registry, ENDER_PEARL, new DamageType("fall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.FALL_VARIANTS));
        register(registry, FLY_INTO_WALL, new DamageType("flyIntoWall", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, FELL_OUT_OF_WORLD, new DamageType("outOfWorld", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, GENERIC, new DamageType("generic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, MAGIC, new DamageType("magic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, WITHER, new DamageType("wither", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, DRAGON_BREATH, new DamageType("dragonBreath", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, DRY_OUT, new DamageType("dryout", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, SWEET_BERRY_BUSH, new DamageType("sweetBerryBush", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.POKING, DeathMessageType.DEFAULT));
        register(registry, FREEZE, new DamageType("freeze", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.FREEZING, DeathMessageType.DEFAULT));
        register(registry, STALAGMITE, new DamageType("stalagmite", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, FALLING_BLOCK, new DamageType("fallingBlock", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, FALLING_ANVIL, new DamageType("anvil", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, FALLING_STALACTITE, new DamageType("fallingStalactite", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, STING, new DamageType("sting", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, MOB_ATTACK, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, MOB_ATTACK_NO_AGGRO, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, PLAYER_ATTACK, new DamageType("player", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, ARROW, new DamageType("arrow", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, TRIDENT, new DamageType("trident", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, MOB_PROJECTILE, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, SPIT, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, WIND_CHARGE, new DamageType("mob", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, FIREWORKS, new DamageType("fireworks", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, FIREBALL, new DamageType("fireball", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
        register(registry, UNATTRIBUTED_FIREBALL, new DamageType("onFire", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.BURNING, DeathMessageType.DEFAULT));
        register(registry, WITHER_SKULL, new DamageType("witherSkull", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, THROWN, new DamageType("thrown", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, INDIRECT_MAGIC, new DamageType("indirectMagic", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, THORNS, new DamageType("thorns", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.THORNS, DeathMessageType.DEFAULT));
        register(registry, EXPLOSION, new DamageType("explosion", DamageScaling.ALWAYS, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, PLAYER_EXPLOSION, new DamageType("explosion.player", DamageScaling.ALWAYS, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, SONIC_BOOM, new DamageType("sonic_boom", DamageScaling.ALWAYS, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, BAD_RESPAWN_POINT, new DamageType("badRespawnPoint", DamageScaling.ALWAYS, 0.1F, DamageEffects.HURT, DeathMessageType.INTENTIONAL_GAME_DESIGN));
        register(registry, OUTSIDE_BORDER, new DamageType("outsideBorder", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, GENERIC_KILL, new DamageType("genericKill", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.0F, DamageEffects.HURT, DeathMessageType.DEFAULT));
        register(registry, MACE_SMASH, new DamageType("mace_smash", DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, 0.1F, DamageEffects.HURT, DeathMessageType.DEFAULT));
    }

    private static void register(Registry<DamageType> registry, ResourceKey<DamageType> key, DamageType type) {
        // A key already present is skipped silently here; the game's registries reject registering
        // a key twice.
        if (registry.get(key) == null) {
            registry.register(key, type);
        }
    }
}
