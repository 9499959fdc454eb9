package com.dalreno.annihilator_type_a.util;

import com.dalreno.annihilator_type_a.common.DragonSpecies;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Marks skill-summoned mobs with an owner, kind and lifetime, and despawns
 * them on expiry or when their owner stops being an Annihilator.
 */
public final class SummonedUnit {
    /**
     * Keys in the mob's persistent data. A mob counts as a summon only while OWNER is present.
     */
    private static final String OWNER = "ATASummonOwner";
    private static final String KIND = "ATASummonKind";
    private static final String EXPIRE = "ATASummonExpire";
    /** Throttle for the owner checks; expiry itself still runs every tick. */
    private static final String LAST_CHECK = "ATASummonLastCheck";

    /** How often, in ticks, to recheck whether the owner is still an Annihilator. */
    private static final int SPECIES_CHECK_INTERVAL = 20;

    private SummonedUnit() {
    }

    /**
     * Bind {@code owner} as this mob's owner and arm its lifetime.
     *
     * @param mob           the newly spawned mob
     * @param owner         the owning player
     * @param kind          skill id of the summon
     * @param lifetimeTicks lifetime in ticks, at least 1
     */
    public static void mark(Mob mob, Player owner, String kind, int lifetimeTicks) {
        CompoundTag data = mob.getPersistentData();
        long now = mob.level().getGameTime();
        data.putUUID(OWNER, owner.getUUID());
        data.putString(KIND, kind);
        // A lifetime below 1 is raised to 1, so the mob expires on the first tick at or after now
        // + 1.
        data.putLong(EXPIRE, now + Math.max(1, lifetimeTicks));
        // Starting the throttle now means the first owner check comes SPECIES_CHECK_INTERVAL ticks
        // after marking.
        data.putLong(LAST_CHECK, now);
        // Keep it from despawning naturally.
        mob.setPersistenceRequired();
    }

    /**
     * Call once per tick. Discards the mob on expiry, or when the owner is
     * offline or no longer an Annihilator. Returns true if the mob was
     * discarded.
     */
    public static boolean tick(Mob mob) {
        // Only the server discards summons. Client-side ticks never act.
        if (mob.level().isClientSide()) {
            return false;
        }
        CompoundTag data = mob.getPersistentData();
        if (!data.hasUUID(OWNER)) {
            return false;
        }

        long now = mob.level().getGameTime();
        // Expiry is checked before the throttle, so it applies on every tick.
        if (now >= data.getLong(EXPIRE)) {
            mob.discard();
            return true;
        }

        // A rewound world clock would otherwise stall the owner check.
        if (now < data.getLong(LAST_CHECK)) {
            data.putLong(LAST_CHECK, now);
        }
        // For example, with the last check at 100, ticks 101 to 119 return here and tick 120
        // rechecks.
        if (now - data.getLong(LAST_CHECK) < SPECIES_CHECK_INTERVAL) {
            return false;
        }
        data.putLong(LAST_CHECK, now);

        UUID ownerId = data.getUUID(OWNER);
        MinecraftServer server = mob.getServer();
        // With no server, the owner check is skipped and the mob stays.
        if (server != null) {
            ServerPlayer owner = server.getPlayerList().getPlayer(ownerId);
            // An owner who is offline at check time loses the summon, even if they reconnect
            // later.
            if (owner == null || !DragonSpecies.isAnnihilator(owner)) {
                mob.discard();
                return true;
            }
        }
        return false;
    }

    public static boolean isSummon(Mob mob) {
        return mob.getPersistentData().hasUUID(OWNER);
    }

    public static String kind(Mob mob) {
        return mob.getPersistentData().getString(KIND);
    }

    public static @Nullable UUID ownerId(Mob mob) {
        CompoundTag data = mob.getPersistentData();
        return data.hasUUID(OWNER) ? data.getUUID(OWNER) : null;
    }

    public static int remainingTicks(Mob mob) {
        CompoundTag data = mob.getPersistentData();
        if (!data.hasUUID(OWNER)) {
            return 0;
        }
        long remaining = data.getLong(EXPIRE) - mob.level().getGameTime();
        // Clamped to 0 once expired, and to Integer.MAX_VALUE when the remaining lifetime is very
        // long.
        return remaining <= 0 ? 0 : (int) Math.min(Integer.MAX_VALUE, remaining);
    }
}
