/*
 * Lets the player copy one of the copyable skills into the ability bar in place of the anchor
 * ability MIMETIC, undo the copy, and keep the bar consistent with the recorded copy. A
 * cast-marker effect seen on the server tick opens the client panel through openPanel. The client
 * answers with a select or revert payload: handleSelect writes the skill into the slot chosen by
 * targetSlot, and handleRevert calls revert, which puts MIMETIC back. The copied id and its slot
 * live in MimeticState, and every slot scan covers slots 0 to 4. Login runs settle, a respawn
 * clone carries the state over, and a 20-tick maintenance pass runs apply or heal.
 */
package com.dalreno.annihilator_type_a.common.mimetic;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.common.DragonSpecies;
import com.dalreno.annihilator_type_a.network.MimeticOpenPayload;
import com.dalreno.annihilator_type_a.network.MimeticRevertPayload;
import com.dalreno.annihilator_type_a.network.MimeticSelectPayload;
import com.dalreno.annihilator_type_a.network.MimeticSyncPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.util.DragonMagic;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.slf4j.Logger;

/**
 * 复写 · 行为 —— 复刻/复原、槽位维护与上线/重生后的同步。
 *
 * 复刻的技能直接写进技能栏槽位（占用媒介锚 MIMETIC 所在的槽），
 * 复写状态（技能 id 与槽位）记在玩家持久数据里，见 {@link MimeticState}。
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class MimeticRewriteHandler {

    /**
     * Uses the mod's main logger, so these lines appear under the mod's own log name.
     */
    private static final Logger LOGGER = AnnihilatorTypeA.LOGGER;

    private MimeticRewriteHandler() {
    }

    // ===================== 上线 / 重生 =====================

    /** 上线时复原成媒介锚并清理残留复刻技能，再把当前复写状态同步给客户端。 */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server-side players hold slot data that can be changed here.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Settles the slots and syncs the client as a later server task rather than inside the
        // login event handler.
        defer(player, () -> {
            settle(player);
            PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(copyIdOf(player)));
        });
    }

    /** 克隆时把复写状态带到新实体；若已不是灭龙者则丢弃。 */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // The state is copied right away from the old entity, while it still holds the data;
            // the species check waits for the deferred task.
            MimeticState.copyTo(event.getOriginal(), player);
            defer(player, () -> {
                // A player who is no longer an annihilator loses the copy; the sync still goes
                // out, carrying "" once the state is cleared.
                if (!DragonSpecies.isAnnihilator(player)) {
                    MimeticState.clear(player);
                }
                PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(copyIdOf(player)));
            });
        }
    }

    /** 排到服务器主线程的下一批任务执行；拿不到服务器时就地执行。 */
    private static void defer(ServerPlayer player, Runnable task) {
        // With no server the task runs at once on the calling thread.
        MinecraftServer server = player.getServer();
        if (server != null) {
            server.execute(task);
        } else {
            task.run();
        }
    }

    // ===================== 每 tick：面板触发与槽位维护 =====================

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // 每 20 tick 维护一次槽位
        boolean maintain = event.getServer().overworld().getGameTime() % 20L == 0L;
        // The marker check runs for every online player on every tick, but slot maintenance only
        // runs on ticks where maintain is true.
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            // 施法标记效果：出现即打开面板
            MobEffectInstance marker = player.getEffect(ATAEffects.MIMETIC_REWRITE_CAST);
            // Removing the marker first makes each application of the effect open the panel once;
            // for example, overworld time 40 also runs maintenance, and 41 does not.
            if (marker != null) {
                player.removeEffect(ATAEffects.MIMETIC_REWRITE_CAST);
                openPanel(player);
            }
            if (maintain) {
                maintain(player);
            }
        }
    }

    // ===================== 面板：复刻 / 复原 =====================

    public static void openPanel(ServerPlayer player) {
        // The panel needs either an active copy or MIMETIC sitting in some slot; slotOf returns a
        // negative value when the anchor is absent.
        if (!DragonSpecies.isAnnihilator(player)) return;
        if (copyOf(player) == null && DragonMagic.slotOf(player, MimeticSkills.MIMETIC) < 0) {
            player.displayClientMessage(Component.translatable("message.annihilator_type_a.mimetic.no_skill"), true);
            return;
        }
        // The card keys are plain strings; the payload carries the current copy id ("" when none),
        // then the health cost and overload ticks in the order railgun, skies, gae bolg.
        MimeticTuning.Card railgun = MimeticTuning.card(player, "railgun");
        MimeticTuning.Card skies = MimeticTuning.card(player, "the_skies_descend");
        MimeticTuning.Card bolg = MimeticTuning.card(player, "gae_bolg");
        PacketDistributor.sendToPlayer(player,
            new MimeticOpenPayload(copyIdOf(player), railgun.healthCost(), railgun.overloadTicks(),
                skies.healthCost(), skies.overloadTicks(), bolg.healthCost(), bolg.overloadTicks()));
        player.playNotifySound(SoundEvents.UI_BUTTON_CLICK.value(), player.getSoundSource(), 0.7F, 1.35F);
    }

    public static void handleSelect(MimeticSelectPayload payload, IPayloadContext context) {
        // enqueueWork moves the handling onto the server main thread, so it never overlaps the
        // tick-driven maintenance.
        context.enqueueWork(() -> {
            Player sender = context.player();
            if (!(sender instanceof ServerPlayer player)) return;
            if (!DragonSpecies.isAnnihilator(player)) return;
            // A malformed id makes tryParse yield null, and byId(null) returns null, so such a
            // request stops at the next check.
            ResourceLocation id = ResourceLocation.tryParse(payload.skillId());
            MimeticSkills.Copyable copyable = MimeticSkills.byId(id);
            if (copyable == null) return;
            // The slot is chosen before the instance is added, so it reflects the bar as the
            // client saw it.
            int slot = targetSlot(player, id);
            // Short-circuits: putSlot is only tried after the ability instance was added
            // successfully.
            if (DragonMagic.addAbilityInstance(player, id) && DragonMagic.putSlot(player, slot, id)) {
                // The state is recorded first; normalize then strips MIMETIC and any duplicate of
                // the copy from every other slot, leaving the copy in one slot only.
                MimeticState.set(player, id, slot);
                normalize(player, id, slot);
                LOGGER.info("[Mimetic] {} 复写 {} 到槽 {}", player.getGameProfile().getName(), id, slot);
                DragonMagic.syncMagicData(player);
                PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(id.toString()));
                dump(player, "select");
                player.displayClientMessage(Component.translatable("message.annihilator_type_a.mimetic.copied",
                    Component.translatable(copyable.nameKey())), true);
                player.playNotifySound(SoundEvents.BEACON_POWER_SELECT, player.getSoundSource(), 0.8F, 1.4F);
                return;
            }
            // On failure MimeticState is left unchanged, and the current bar is logged for
            // inspection.
            player.displayClientMessage(Component.translatable("message.annihilator_type_a.mimetic.failed"), true);
            LOGGER.warn("[Mimetic] 写入 {} 到槽 {} 失败", id, slot);
            dump(player, "select(failed)");
        });
    }

    public static void handleRevert(MimeticRevertPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            Player sender = context.player();
            if (sender instanceof ServerPlayer player) {
                // A revert asked for by the client shows the message and sound; login and settle
                // pass false.
                revert(player, true);
            }
        });
    }

    /**
     * Restores the recorded copy through apply and pushes magic data plus the copy id only when
     * apply changed something.
     */
    public static void reapply(ServerPlayer player) {
        if (apply(player)) {
            DragonMagic.syncMagicData(player);
            PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(copyIdOf(player)));
        }
    }

    /**
     * 把复刻技能所在槽换回媒介锚，并清掉其它槽里残留的复刻技能 / 多余媒介锚。
     * 没记录复写状态时，取槽里第一个可复写技能作为要复原的对象。
     */
    public static boolean revert(ServerPlayer player, boolean announce) {
        ResourceLocation copy = copyOf(player);
        if (copy == null) {
            // With no recorded copy, the first copyable skill found in slots 0 to 4 is treated as
            // the one to undo.
            for (int slot = 0; slot <= 4; slot++) {
                ResourceLocation here = DragonMagic.slotKey(player, slot);
                if (MimeticSkills.isCopyable(here)) {
                    copy = here;
                    break;
                }
            }
        }
        if (copy == null) return false;

        boolean changed = false;
        int target = -1;
        // The target is the slot that holds the copy, else the recorded slot, else 4. For example,
        // if the copy sits in no slot and the recorded slot is 7, the target becomes 4.
        for (int slot = 0; slot <= 4; slot++) {
            if (copy.equals(DragonMagic.slotKey(player, slot))) {
                target = slot;
                break;
            }
        }
        if (target < 0) target = MimeticState.slot(player);
        if (target < 0 || target > 4) target = 4;

        // When putSlot fails, the MIMETIC instance is added back and the put is retried; the next
        // check decides whether either attempt worked.
        if (!DragonMagic.putSlot(player, target, MimeticSkills.MIMETIC)) {
            // 媒介锚实例已不在技能列表里：补回后再放一次
            DragonMagic.addAbilityInstance(player, MimeticSkills.MIMETIC);
            DragonMagic.putSlot(player, target, MimeticSkills.MIMETIC);
        }
        if (MimeticSkills.MIMETIC.equals(DragonMagic.slotKey(player, target))) {
            changed = true;
        } else {
            LOGGER.warn("[Mimetic] revert could not place {} into slot {}", MimeticSkills.MIMETIC, target);
        }
        // Clears leftover copies of the skill and surplus anchors from every slot other than the
        // target.
        for (int slot = 0; slot <= 4; slot++) {
            if (slot == target) continue;
            ResourceLocation here = DragonMagic.slotKey(player, slot);
            if (here != null && (copy.equals(here) || MimeticSkills.MIMETIC.equals(here))) {
                DragonMagic.removeSlot(player, slot);
                changed = true;
            }
        }
        // Makes the restored anchor the selected slot.
        if (DragonMagic.selectedSlot(player) != target) {
            DragonMagic.selectSlot(player, target);
        }
        // As a last resort, the anchor goes back into the recorded slot, but only when that slot
        // is in range, empty or already MIMETIC, and the player still has the MIMETIC instance.
        if (!changed) {
            int stored = MimeticState.slot(player);
            if (stored >= 0 && stored <= 4 && DragonMagic.abilityById(player, MimeticSkills.MIMETIC) != null) {
                ResourceLocation here = DragonMagic.slotKey(player, stored);
                if ((here == null || MimeticSkills.MIMETIC.equals(here))
                        && DragonMagic.putSlot(player, stored, MimeticSkills.MIMETIC)) {
                    changed = true;
                }
            }
        }
        // The state is cleared on every path past the early return, whether or not any slot
        // changed.
        MimeticState.clear(player);
        if (!changed) {
            // The client is still told there is no copy, even though nothing in the bar moved.
            PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(""));
            dump(player, "revert(no slot)");
            return false;
        }
        DragonMagic.syncMagicData(player);
        PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(""));
        if (announce) {
            player.displayClientMessage(Component.translatable("message.annihilator_type_a.mimetic.reverted"), true);
            player.playNotifySound(SoundEvents.UI_BUTTON_CLICK.value(), player.getSoundSource(), 0.7F, 0.7F);
        }
        dump(player, "revert");
        return true;
    }

    public static ResourceLocation copyOf(ServerPlayer player) {
        return MimeticState.copy(player);
    }

    /**
     * Payloads use "" to mean no copy.
     */
    private static String copyIdOf(ServerPlayer player) {
        ResourceLocation id = copyOf(player);
        return id == null ? "" : id.toString();
    }

    // ===================== 槽位整理 =====================

    private static void settle(ServerPlayer player) {
        // For non-annihilators the state is only cleared; no sync is sent here, because the login
        // task sends one afterwards.
        if (!DragonSpecies.isAnnihilator(player)) {
            if (MimeticState.copy(player) != null) {
                MimeticState.clear(player);
            }
            return;
        }
        // revert syncs on its own when it changes slots; heal then catches copyable skills still
        // left in the bar, and only that change is synced here.
        revert(player, false);
        if (heal(player)) {
            DragonMagic.syncMagicData(player);
            PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(""));
        }
    }

    /**
     * Runs every 20 ticks from onServerTick. A non-annihilator with a recorded copy has it dropped
     * and the client told; with no copy, stray copyable skills are healed; otherwise apply
     * reasserts the copy.
     */
    private static void maintain(ServerPlayer player) {
        if (!DragonSpecies.isAnnihilator(player)) {
            if (MimeticState.copy(player) != null) {
                MimeticState.clear(player);
                PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(""));
            }
            return;
        }
        if (MimeticState.copy(player) == null) {
            if (heal(player)) {
                DragonMagic.syncMagicData(player);
                PacketDistributor.sendToPlayer(player, new MimeticSyncPayload(""));
            }
            return;
        }
        if (apply(player)) {
            DragonMagic.syncMagicData(player);
        }
    }

    /** 没有复写状态时，槽里残留的可复写技能换回媒介锚（换不了就移除）。 */
    private static boolean heal(ServerPlayer player) {
        // changed becomes true whether the slot was swapped to MIMETIC or emptied, because either
        // way the bar differs.
        boolean changed = false;
        for (int slot = 0; slot <= 4; slot++) {
            ResourceLocation here = DragonMagic.slotKey(player, slot);
            if (MimeticSkills.isCopyable(here)) {
                if (!DragonMagic.putSlot(player, slot, MimeticSkills.MIMETIC)) {
                    DragonMagic.removeSlot(player, slot);
                }
                changed = true;
            }
        }
        return changed;
    }

    /** 确保记录中的复刻技能实例存在并占着目标槽。 */
    private static boolean apply(ServerPlayer player) {
        ResourceLocation copy = MimeticState.copy(player);
        if (copy == null) return false;
        boolean changed = false;
        // A missing ability instance is added back; if that fails, slots are left untouched and
        // the result is false.
        if (DragonMagic.abilityById(player, copy) == null) {
            if (!DragonMagic.addAbilityInstance(player, copy)) {
                LOGGER.warn("[Mimetic] 无法重新注入 {}", copy);
                return false;
            }
            changed = true;
        }
        // targetSlot keeps the recorded slot when it is still usable, so an existing copy normally
        // stays where it is.
        int slot = targetSlot(player, copy);
        if (slot < 0) return changed;
        // Skips the put when the slot already holds the copy, so an unchanged bar reports no
        // change and triggers no sync.
        if (!copy.equals(DragonMagic.slotKey(player, slot)) && DragonMagic.putSlot(player, slot, copy)) {
            changed = true;
        }
        if (normalize(player, copy, slot)) {
            changed = true;
        }
        // Keeps the recorded slot in step when the copy had to move.
        if (MimeticState.slot(player) != slot) {
            MimeticState.set(player, copy, slot);
        }
        return changed;
    }

    /** 除 keep 以外的槽里，移除媒介锚与同一复刻技能的重复项。 */
    private static boolean normalize(ServerPlayer player, ResourceLocation copy, int keep) {
        // Returns true when at least one slot was emptied.
        boolean changed = false;
        for (int slot = 0; slot <= 4; slot++) {
            if (slot == keep) continue;
            ResourceLocation here = DragonMagic.slotKey(player, slot);
            if (MimeticSkills.MIMETIC.equals(here) || copy.equals(here)) {
                DragonMagic.removeSlot(player, slot);
                changed = true;
            }
        }
        return changed;
    }

    /** 选槽顺序：记录的槽 → 已放着该技能的槽 → 媒介锚所在槽 → 第一个空槽 → 4。 */
    private static int targetSlot(Player player, ResourceLocation copy) {
        int stored = MimeticState.slot(player);
        // usableSlot accepts any slot holding a copyable skill, so switching copies reuses the
        // slot. For example, recorded slot 3 holding railgun is kept when selecting gae bolg.
        if (usableSlot(player, stored, copy)) return stored;
        for (int slot = 0; slot <= 4; slot++) {
            if (copy.equals(DragonMagic.slotKey(player, slot))) return slot;
        }
        for (int slot = 0; slot <= 4; slot++) {
            if (MimeticSkills.MIMETIC.equals(DragonMagic.slotKey(player, slot))) return slot;
        }
        // A negative result means no empty slot, and slot 4 is then overwritten.
        int empty = DragonMagic.firstEmptySlot(player);
        return empty >= 0 ? empty : 4;
    }

    private static boolean usableSlot(Player player, int slot, ResourceLocation ability) {
        // Only slots 0 to 4 exist in this bar.
        if (slot < 0 || slot > 4) return false;
        ResourceLocation here = DragonMagic.slotKey(player, slot);
        // A slot holding an unrelated skill is not usable, so the copy never overwrites it through
        // the recorded slot.
        return here == null || here.equals(ability) || here.equals(MimeticSkills.MIMETIC)
            || MimeticSkills.isCopyable(here);
    }

    /** 把当前槽位与复写状态写进日志，便于排查。 */
    private static void dump(ServerPlayer player, String tag) {
        // Any Throwable is swallowed so that logging can never interrupt a select or revert.
        try {
            StringBuilder builder = new StringBuilder();
            for (int slot = 0; slot <= 4; slot++) {
                ResourceLocation id = DragonMagic.slotKey(player, slot);
                if (slot > 0) builder.append(' ');
                // Produces text such as "0=- 1=railgun 2=mimetic_rewrite …", using only the id
                // path.
                builder.append(slot).append('=').append(id == null ? "-" : id.getPath());
            }
            LOGGER.info("[Mimetic] {} {} | copy={} slot={} | {}",
                player.getGameProfile().getName(), tag, MimeticState.copy(player),
                MimeticState.slot(player), builder);
        } catch (Throwable ignored) {
        }
    }
}
