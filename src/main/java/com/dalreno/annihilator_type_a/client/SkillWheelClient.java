/*
 * Runs after each client tick to keep the ability stored in SkillWheelState matched to the
 * player's ability slots. It finds the slot that holds the ability, binds the ability into wheel
 * slot 4 when no slot holds it, and sends a WheelSlotPayload to the server. A send happens when
 * the binding is new, and again every 100 ticks while the active wheel sits on slot 4. The static
 * fields lastSynced and resyncTicks hold the last id sent and the ticks since that send. assign
 * and tap change the selection directly, and logging out resets everything.
 */
package com.dalreno.annihilator_type_a.client;

import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;
import com.dalreno.annihilator_type_a.network.WheelSlotPayload;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-only wheel state machine.
 *
 * <p>Keeps the wheel slot (slot 4) bound to the selected ability and sends
 * the binding to the server.</p>
 */
@EventBusSubscriber(modid = "annihilator_type_a", value = Dist.CLIENT)
public final class SkillWheelClient {
    /**
     * Id last sent in a WheelSlotPayload; null means nothing has been sent since the last reset,
     * so the next slot-4 binding is sent at once.
     */
    private static ResourceLocation lastSynced;
    /**
     * Ticks counted while the active wheel is on slot 4 since the last send; at 100 the binding is
     * sent again and the count restarts.
     */
    private static int resyncTicks;

    private SkillWheelClient() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        // With no player, the sync fields are forgotten so the next world starts with a fresh
        // send.
        if (player == null) {
            lastSynced = null;
            resyncTicks = 0;
            return;
        }

        // Non-annihilator players are moved off the wheel slot, and a restore is requested while a
        // wheel id is still stored.
        if (!DragonSpecies.isAnnihilator(player)) {
            if (DragonMagic.selectedSlot(player) >= 4) {
                DragonMagic.selectSlot(player, 0);
            }
            if (SkillWheelState.id() != null) {
                SkillWheelState.requestRestore();
            }
            lastSynced = null;
            resyncTicks = 0;
            return;
        }

        // Alternate cast mode keeps the player off slot 4 but leaves the stored wheel id
        // untouched.
        if (DragonMagic.alternateCastMode()) {
            if (DragonMagic.selectedSlot(player) >= 4) {
                DragonMagic.selectSlot(player, 0);
            }
            lastSynced = null;
            resyncTicks = 0;
            return;
        }

        ResourceLocation id = SkillWheelState.id();
        if (id == null) {
            if (DragonMagic.selectedSlot(player) >= 4) {
                DragonMagic.selectSlot(player, 0);
            }
            lastSynced = null;
            resyncTicks = 0;
            return;
        }

        Object ability = DragonMagic.abilityById(player, id);
        if (ability == null) {
            // The wheel ability is not available: leave the wheel slot but
            // keep the wheel selection.
            if (DragonMagic.selectedSlot(player) >= 4) {
                DragonMagic.selectSlot(player, 0);
            }
            // Unlike the earlier exits, lastSynced and resyncTicks are left unchanged here.
            return;
        }

        int slot = DragonMagic.slotOf(player, id);
        // A negative slot means the id is in no slot; for the mimetic ability the slot of the
        // current copy is tried first, then the slot of THE_SKIES_DESCEND.
        if (slot < 0 && MimeticSkills.MIMETIC.equals(id)) {
            ResourceLocation copy = com.dalreno.annihilator_type_a.client.MimeticClientState.copy();
            if (copy != null) {
                slot = DragonMagic.slotOf(player, copy);
            }
            if (slot < 0) {
                slot = DragonMagic.slotOf(player, MimeticSkills.THE_SKIES_DESCEND);
            }
        }
        if (slot < 0) {
            // Ability is not bound to any slot yet: fill the wheel slot
            // locally and on the server.
            if (!DragonMagic.assignWheelSlot(player, id)) {
                // If the wheel slot cannot be filled, nothing more happens this tick and the next
                // tick tries again.
                return;
            }
            slot = 4;
            // An active wheel must reselect after the binding moves, so a restore is requested and
            // handled below in this same tick.
            if (SkillWheelState.isActive()) {
                SkillWheelState.requestRestore();
            }
            PacketDistributor.sendToServer(new WheelSlotPayload(id));
            // Setting lastSynced here stops the resync block below from sending the same id again
            // this tick.
            lastSynced = id;
        }

        if (SkillWheelState.needsRestore()) {
            // Slot 4 is selected only while MagicHudGuard.active is set; otherwise the player is
            // kept off slot 4 and the restore stays pending for a later tick.
            if (slot == 4 && !MagicHudGuard.active) {
                if (DragonMagic.selectedSlot(player) >= 4) {
                    DragonMagic.selectSlot(player, 0);
                }
                return;
            }
            DragonMagic.selectSlot(player, slot);
            SkillWheelState.setSlot(slot);
            SkillWheelState.clearRestore();
            return;
        }

        if (SkillWheelState.isActive()) {
            if (SkillWheelState.slot() != slot) {
                // The ability now sits in a different slot; follow it.
                DragonMagic.selectSlot(player, slot);
                SkillWheelState.setSlot(slot);
            } else if (DragonMagic.selectedSlot(player) != slot) {
                // Another slot was selected; treat the wheel as cancelled.
                SkillWheelState.deactivate();
            }

            // Defensive dedupe: if the same ability is bound to a static slot
            // and the wheel slot, clear the wheel copy immediately.
            if (slot < 4) {
                Object duplicate = DragonMagic.fromSlot(player, 4);
                if (duplicate != null && id.equals(DragonMagic.location(duplicate))) {
                    DragonMagic.removeSlot(player, 4);
                }
            }

            // Re-publish the wheel binding when it changed or every 100 ticks.
            if (slot == 4) {
                // With an unchanged id, resyncTicks climbs to 100, triggers a send and returns to
                // 0, so the resend repeats every 100 ticks.
                resyncTicks++;
                if (!id.equals(lastSynced) || resyncTicks >= 100) {
                    PacketDistributor.sendToServer(new WheelSlotPayload(id));
                    lastSynced = id;
                    resyncTicks = 0;
                }
            } else {
                // While the ability is in a static slot nothing is resent, and the count restarts
                // from zero once it returns to slot 4.
                resyncTicks = 0;
            }
        } else {
            // An inactive wheel still records the ability's slot, but the player is not left on
            // slot 4.
            SkillWheelState.setSlot(slot);
            if (DragonMagic.selectedSlot(player) >= 4) {
                DragonMagic.selectSlot(player, 0);
            }
            resyncTicks = 0;
        }
    }

    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing lastSynced makes the first binding of the next session send without waiting.
        SkillWheelState.reset();
        lastSynced = null;
        resyncTicks = 0;
    }

    /** Bind the given ability to the wheel slot and arm it. */
    public static void assign(ResourceLocation abilityId) {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || abilityId == null) {
            return;
        }
        if (DragonMagic.alternateCastMode()) {
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.translatable("message.annihilator_type_a.wheel_alternate_mode"),
                    true);
            return;
        }

        int targetSlot = DragonMagic.slotOf(player, abilityId);
        // Example: an ability in static slot 2 keeps targetSlot 2, and slot 2 is selected; an
        // ability in no slot, or already in slot 4, is bound to slot 4.
        if (targetSlot < 0 || targetSlot >= 4) {
            // Not in a static slot: bind it to the wheel slot locally; the
            // packet below sends the same binding to the server.
            if (!DragonMagic.assignWheelSlot(player, abilityId)) {
                player.displayClientMessage(
                        net.minecraft.network.chat.Component.translatable("message.annihilator_type_a.wheel_assign_failed"),
                        true);
                return;
            }
            targetSlot = 4;
        } else {
            DragonMagic.assignWheelSlot(player, abilityId);
        }

        // On this path the local slot-4 binding made above remains, but nothing is selected and no
        // packet is sent.
        if (targetSlot == 4 && !MagicHudGuard.active) {
            player.displayClientMessage(
                    net.minecraft.network.chat.Component.translatable("message.annihilator_type_a.wheel_slot_unavailable"),
                    true);
            return;
        }

        DragonMagic.selectSlot(player, targetSlot);
        SkillWheelState.select(abilityId, targetSlot);
        PacketDistributor.sendToServer(new WheelSlotPayload(abilityId));
        // Recording the id here stops the tick handler from sending it a second time.
        lastSynced = abilityId;
        player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.7f, 1.35f);
    }

    /** Quick tap: cancel if active, otherwise step the slot forward. */
    public static void tap() {
        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || DragonMagic.isCasting(player)) {
            return;
        }
        // A tap on an active wheel returns the player to slot 0 and cancels the wheel.
        if (SkillWheelState.isActive()) {
            DragonMagic.selectSlot(player, 0);
            SkillWheelState.deactivate();
            return;
        }
        int current = DragonMagic.selectedSlot(player);
        // Stepping cycles slots 0 to 3 only; example: 3 goes to 0, and the wheel slot 4 or a
        // negative value counts as 0, so the tap selects 1.
        if (current < 0 || current >= 4) {
            current = 0;
        }
        DragonMagic.selectSlot(player, (current + 1) % 4);
    }
}
