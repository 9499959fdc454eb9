/*
 * Keeps a player's wheel ability binding across login, respawn and death clones, and resends it to
 * the client; the binding is a string in persistent data under KEY. Clone copies the string from
 * the old player object, and logout resets any selection at slot 4 or above to slot 0. Login and
 * respawn both run sync. sync adopts an ability left in magic slot 4 when no binding is stored,
 * moves or drops that slot 4 entry, pulls the selection below slot 4, then sends magic data and a
 * WheelSyncPayload.
 */
package com.dalreno.annihilator_type_a.server;

import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.network.WheelSyncPayload;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class WheelPersistence {
    public static final String KEY = "annihilator_type_a:wheel_ability";

    /** Magic slot index used for the wheel ability. */
    private static final int WHEEL_SLOT = 4;

    private WheelPersistence() {
    }

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            var server = player.getServer();
            if (server != null) {
                server.execute(() -> sync(player));
            } else {
                sync(player);
            }
        }
    }

    @SubscribeEvent
    public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            sync(player);
        }
    }

    /**
     * Carry the wheel binding over to the cloned player, if one is stored.
     */
    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(event.getOriginal() instanceof ServerPlayer original)) {
            return;
        }

        // getString yields an empty string for a missing key, so a player with no binding leaves
        // the clone's data untouched instead of gaining an empty entry.
        String bound = original.getPersistentData().getString(KEY);
        if (!bound.isEmpty()) {
            player.getPersistentData().putString(KEY, bound);
        }
    }

    /**
     * Move the selection off the wheel slot on disconnect.
     */
    @SubscribeEvent
    public static void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player
                && DragonMagic.selectedSlot(player) >= WHEEL_SLOT) {
            DragonMagic.selectSlot(player, 0);
        }
    }

    /**
     * Migrate an ability left in the old wheel slot into the stored binding,
     * then sync magic data and send the bound ability to the client.
     */
    public static void sync(ServerPlayer player) {
        // Stops early for a player with no network connection, because the payload send at the end
        // needs one.
        if (player == null || player.connection == null) {
            return;
        }
        CompoundTag tag = player.getPersistentData();
        String bound = tag.getString(KEY);
        // A malformed string makes tryParse return null, which is handled like no binding: the
        // migration below runs and may overwrite KEY.
        ResourceLocation ability = bound.isEmpty() ? null : ResourceLocation.tryParse(bound);
        boolean migratedFromWheelSlot = false;

        if (ability == null) {
            Object oldWheel = DragonMagic.fromSlot(player, WHEEL_SLOT);
            ability = DragonMagic.location(oldWheel);
            // Copyable abilities are not migrated into the wheel binding.
            if (MimeticSkills.isCopyable(ability)) {
                ability = null;
            }
            // Example: slot 4 holds a non-copyable ability X, so KEY becomes X's id and the
            // migrated flag allows X to be moved out of slot 4 below.
            if (ability != null) {
                bound = ability.toString();
                tag.putString(KEY, bound);
                migratedFromWheelSlot = true;
            } else {
                // An unparsable stored string is replaced here, so the client receives an empty
                // binding rather than the bad text.
                bound = "";
            }
        }

        if (ability != null) {
            int currentSlot = DragonMagic.slotOf(player, ability);
            if (migratedFromWheelSlot && currentSlot == WHEEL_SLOT) {
                int preferred = DragonMagic.defaultSlotFor(player, ability);
                // Uses the ability's default slot when it lies in 0 to 3 and is empty. For
                // example, if default slot 2 is occupied, the first empty slot is used instead.
                int target = preferred >= 0 && preferred < WHEEL_SLOT
                        && DragonMagic.fromSlot(player, preferred) == null
                        ? preferred
                        : DragonMagic.firstEmptySlot(player);
                if (target >= 0 && DragonMagic.moveSlot(player, WHEEL_SLOT, target)) {
                    currentSlot = target;
                }
            }

            // After a successful move, a copy of the same id still sitting in slot 4 is removed.
            // If the ability stayed in slot 4, currentSlot is 4 and nothing is removed.
            if (currentSlot >= 0
                    && currentSlot < WHEEL_SLOT
                    && ability.equals(DragonMagic.slotKey(player, WHEEL_SLOT))) {
                DragonMagic.removeSlot(player, WHEEL_SLOT);
            }
        }

        // The selection reset, the magic sync and the packet send are wrapped together, so any
        // throwable from them ends sync quietly.
        try {
            if (DragonMagic.selectedSlot(player) >= WHEEL_SLOT) {
                DragonMagic.selectSlot(player, 0);
            }
            DragonMagic.syncMagicData(player);
            PacketDistributor.sendToPlayer(player, new WheelSyncPayload(bound));
        } catch (Throwable ignored) {
        }
    }
}
