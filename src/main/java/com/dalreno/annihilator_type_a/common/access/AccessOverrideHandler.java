/*
 * Runs the server side of an access-override menu. An effect placed on a player opens the menu,
 * and the client then sends select and exchange packets; these usually reply by sending the
 * refreshed state through open. Per-player state lives in static maps keyed by UUID: a four-bit
 * mask of chosen overrides per skill, the set of skills unlocked in full ("perfect"), purchased
 * and extra point counts, and a cancel cooldown. Points are bought by spending inventory items and
 * then spent by setting mask bits, capped by the menu level and AccessOverridePoints. Login
 * rebuilds the maps from persistent data, save and the exchange paths write back to it, and logout
 * and server stop drop the maps.
 */
package com.dalreno.annihilator_type_a.common.access;

import com.dalreno.annihilator_type_a.network.AccessOverrideExchangePayload;
import com.dalreno.annihilator_type_a.network.AccessOverrideOpenPayload;
import com.dalreno.annihilator_type_a.network.AccessOverrideSelectPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

@EventBusSubscriber(modid = "annihilator_type_a")
public final class AccessOverrideHandler {
    private AccessOverrideHandler() {}

    /**
     * Persistent-data key for the serialized masks, written by save and parsed by onLogin.
     */
    private static final String NBT_KEY = "AnnihilatorAccessOverride";
    private static final String PURCHASED_KEY = "AnnihilatorPurchasedOverrides";
    private static final String PURCHASED_PERFECT_KEY = "AnnihilatorPurchasedPerfects";
    private static final String EXTRA_OVERRIDE_KEY = "AnnihilatorExtraOverrides";
    /**
     * Skill id to a four-bit mask of chosen overrides; skills in PERFECT are stored here as
     * 0b1111.
     */
    private static final Map<UUID, Map<String, Integer>> MASKS = new HashMap<>();
    /**
     * Skills unlocked in full; these use perfect points instead of normal points.
     */
    private static final Map<UUID, Set<String>> PERFECT = new HashMap<>();
    /**
     * Normal points bought so far; the kind 2 exchange also raises this together with
     * EXTRA_OVERRIDE.
     */
    private static final Map<UUID, Integer> PURCHASED = new HashMap<>();
    private static final Map<UUID, Integer> PURCHASED_PERFECT = new HashMap<>();
    /**
     * Extra points that lift the normal cap above level times pointsPerLevel, up to
     * MAX_OVERRIDE_POINTS.
     */
    private static final Map<UUID, Integer> EXTRA_OVERRIDE = new HashMap<>();
    /**
     * Game time in ticks before which a non-creative player cannot cancel another perfect skill;
     * mirrored under PERFECT_CANCEL_KEY so it survives a relog.
     */
    private static final Map<UUID, Long> PERFECT_CANCEL_UNTIL = new HashMap<>();
    /**
     * At 20 ticks per second, 1200 ticks is 60 seconds.
     */
    private static final int PERFECT_CANCEL_TICKS = 1200;
    private static final int MAX_OVERRIDE_POINTS = 36;
    private static final String PERFECT_CANCEL_KEY = "AnnihilatorPerfectCancelUntil";
    /**
     * Menu level from the last effect seen; the handlers fall back to 1 when no entry exists.
     */
    private static final Map<UUID, Integer> LEVELS = new HashMap<>();

    /**
     * Sums the stack sizes of the item over every inventory slot, so the exchange costs can be
     * checked before anything is consumed.
     */
    private static int count(ServerPlayer player, net.minecraft.world.item.Item item) {
        int count = 0;
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            var stack = player.getInventory().getItem(i);
            if (stack.is(item)) count += stack.getCount();
        }
        return count;
    }

    /**
     * Shrinks matching stacks in slot order until amount is removed; if fewer items exist it
     * removes what is there, which is why callers check count first.
     */
    private static void consume(ServerPlayer player, net.minecraft.world.item.Item item, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            var stack = player.getInventory().getItem(i);
            if (stack.is(item)) {
                int take = Math.min(remaining, stack.getCount());
                stack.shrink(take);
                remaining -= take;
            }
        }
        player.getInventory().setChanged();
    }

    /**
     * Polls every player after each server tick and treats the effect only as a trigger: amplifier
     * 0 opens level 1, amplifier 2 opens level 3, and Math.max keeps negative amplifiers at level
     * 1. Removing the effect first makes the menu open once per application.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        for (ServerPlayer player : event.getServer().getPlayerList().getPlayers()) {
            var marker = player.getEffect(ATAEffects.ACCESS_OVERRIDE);
            if (marker == null) continue;
            int level = Math.max(1, marker.getAmplifier() + 1);
            player.removeEffect(ATAEffects.ACCESS_OVERRIDE);
            LEVELS.put(player.getUUID(), level);
            open(player, level);
        }
    }

    /**
     * Runs on the server thread through enqueueWork. A mask of 0 sent for a perfect skill cancels
     * it, subject to the cooldown. Otherwise the request either claims a perfect slot or replaces
     * the skill's mask within the normal point budget.
     */
    public static void handleSelect(AccessOverrideSelectPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            AccessOverrideDefinitions.Skill skill = AccessOverrideDefinitions.byId(payload.skill());
            if (skill == null) return;
            int level = LEVELS.getOrDefault(player.getUUID(), 1);
            Map<String, Integer> masks = masks(player);
            Set<String> perfect = perfect(player);
            // Only the low four bits count, so stray higher bits from the client are ignored.
            int mask = payload.mask() & 0b1111;
            boolean cancellingPerfect = mask == 0 && perfect.contains(payload.skill());
            if (cancellingPerfect && !player.isCreative()) {
                long now = player.serverLevel().getGameTime();
                long until = PERFECT_CANCEL_UNTIL.getOrDefault(player.getUUID(), 0L);
                if (now < until) {
                    // Rounds the remaining ticks up to whole seconds, for example 21 ticks gives
                    // (21 + 19) / 20 = 2, and never shows less than 1.
                    long seconds = Math.max(1, (until - now + 19) / 20);
                    player.displayClientMessage(net.minecraft.network.chat.Component.translatable("access_override.cancel_cooldown", seconds), true);
                    open(player, level);
                    return;
                } else {
                    // The new cooldown starts before the removal below and is stored both in
                    // memory and in persistent data.
                    PERFECT_CANCEL_UNTIL.put(player.getUUID(), now + PERFECT_CANCEL_TICKS);
                    player.getPersistentData().putLong(PERFECT_CANCEL_KEY, now + PERFECT_CANCEL_TICKS);
                }
            }
            if (payload.perfect()) {
                // A skill that is already perfect is only released by mask 0; any other mask
                // leaves it unchanged and just resends the menu.
                if (perfect.contains(payload.skill())) {
                    if (mask == 0) {
                        perfect.remove(payload.skill());
                        masks.put(payload.skill(), 0);
                        save(player);
                    }
                    open(player, level); return;
                }
                // Usable perfect slots are the purchased count clamped to level times
                // perfectPerLevel, for example level 2 with 1 per level and 3 bought gives 2.
                int perfectCap = level * AccessOverridePoints.perfectPerLevel(player);
                int boughtPerfect = Math.min(
                        PURCHASED_PERFECT.getOrDefault(player.getUUID(), 0), perfectCap);
                if (perfect.size() >= boughtPerfect) { open(player, level); return; }
                perfect.add(payload.skill());
                // A perfect skill is recorded with all four bits set.
                masks.put(payload.skill(), 0b1111);
            } else {
                if (perfect.contains(payload.skill())) {
                    if (mask == 0) {
                        perfect.remove(payload.skill());
                        masks.put(payload.skill(), 0);
                        save(player);
                    }
                    open(player, level); return;
                }
                // Counts the set bits of every non-perfect skill, including this skill's old mask,
                // which the candidate then swaps out.
                int spent = 0;
                for (Map.Entry<String, Integer> entry : masks.entrySet()) {
                    if (!perfect.contains(entry.getKey())) spent += Integer.bitCount(entry.getValue() & 0b1111);
                }
                int old = masks.getOrDefault(payload.skill(), 0) & 0b1111;
                // Rejects masks with more bits set than maxSelections allows at this level.
                if (Integer.bitCount(mask) > AccessOverridePoints.maxSelections(player, level)) { open(player, level); return; }
                // Replaces the skill's old bits with the new ones, for example spent 5, old 0b0011
                // and new 0b0111 give 5 - 2 + 3 = 6.
                int candidate = spent - Integer.bitCount(old) + Integer.bitCount(mask);
                // The cap is min(level * pointsPerLevel + extra, 36), for example level 3 with 4
                // per level and 2 extra gives 14, so with 20 bought only 14 count.
                int pointsCap = Math.min(level * AccessOverridePoints.pointsPerLevel(player)
                        + EXTRA_OVERRIDE.getOrDefault(player.getUUID(), 0), MAX_OVERRIDE_POINTS);
                int bought = Math.min(
                        PURCHASED.getOrDefault(player.getUUID(), 0), pointsCap);
                if (candidate > bought) { open(player, level); return; }
                masks.put(payload.skill(), mask);
            }
            save(player);
            open(player, level);
        });
    }

    /**
     * Kind 1 buys a perfect point, kind 2 buys an extra point, and any other kind buys one normal
     * point for a Nether Star. Costs are counted before anything is consumed, and a refusal only
     * resends the menu.
     */
    public static void handleExchange(AccessOverrideExchangePayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            int level = LEVELS.getOrDefault(player.getUUID(), 1);
            if (payload.kind() == 1) {
                // Perfect Override: 1 Dragon Egg + 1 Dragon Head, or 2 Dragon Heads.
                int cap = level * AccessOverridePoints.perfectPerLevel(player);
                int bought = PURCHASED_PERFECT.getOrDefault(player.getUUID(), 0);
                if (bought >= cap) { open(player, level); return; }
                boolean paid = false;
                // The egg and head price is tried before two heads, so a player holding both pays
                // with the egg.
                if (count(player, net.minecraft.world.item.Items.DRAGON_EGG) >= 1
                        && count(player, net.minecraft.world.item.Items.DRAGON_HEAD) >= 1) {
                    consume(player, net.minecraft.world.item.Items.DRAGON_EGG, 1);
                    consume(player, net.minecraft.world.item.Items.DRAGON_HEAD, 1);
                    paid = true;
                } else if (count(player, net.minecraft.world.item.Items.DRAGON_HEAD) >= 2) {
                    consume(player, net.minecraft.world.item.Items.DRAGON_HEAD, 2);
                    paid = true;
                }
                if (!paid) { open(player, level); return; }
                // Written to memory and persistent data together, so the count is the same after
                // onLogin reloads it.
                PURCHASED_PERFECT.put(player.getUUID(), bought + 1);
                player.getPersistentData().putInt(PURCHASED_PERFECT_KEY, bought + 1);
            } else if (payload.kind() == 2) {
                // Extra Override Point: 1 Nether Star + 1 Dragon Head + 1 Netherite Ingot, from level 3 up.
                int extra = EXTRA_OVERRIDE.getOrDefault(player.getUUID(), 0);
                // Needs level 3 or more and a base cap plus extra still below 36.
                if (level < 3
                        || level * AccessOverridePoints.pointsPerLevel(player) + extra >= MAX_OVERRIDE_POINTS
                        || count(player, net.minecraft.world.item.Items.NETHER_STAR) < 1
                        || count(player, net.minecraft.world.item.Items.DRAGON_HEAD) < 1
                        || count(player, net.minecraft.world.item.Items.NETHERITE_INGOT) < 1) {
                    open(player, level); return;
                }
                consume(player, net.minecraft.world.item.Items.NETHER_STAR, 1);
                consume(player, net.minecraft.world.item.Items.DRAGON_HEAD, 1);
                consume(player, net.minecraft.world.item.Items.NETHERITE_INGOT, 1);
                // The extra point also counts as one purchased point, so the cap room it adds is
                // filled right away.
                int bought = PURCHASED.getOrDefault(player.getUUID(), 0);
                EXTRA_OVERRIDE.put(player.getUUID(), extra + 1);
                PURCHASED.put(player.getUUID(), bought + 1);
                player.getPersistentData().putInt(EXTRA_OVERRIDE_KEY, extra + 1);
                player.getPersistentData().putInt(PURCHASED_KEY, bought + 1);
            } else {
                // This cap is level times pointsPerLevel, without the extra points.
                int cap = level * AccessOverridePoints.pointsPerLevel(player);
                int bought = PURCHASED.getOrDefault(player.getUUID(), 0);
                if (bought >= cap || count(player, net.minecraft.world.item.Items.NETHER_STAR) < 1) { open(player, level); return; }
                consume(player, net.minecraft.world.item.Items.NETHER_STAR, 1);
                PURCHASED.put(player.getUUID(), bought + 1);
                player.getPersistentData().putInt(PURCHASED_KEY, bought + 1);
            }
            open(player, level);
        });
    }

    /**
     * Unqualified skill ids get the "dragonsurvival:" prefix. A perfect skill reports every valid
     * index as set; otherwise the bit at index is tested, so index 2 checks 0b0100.
     */
    public static boolean hasOverride(ServerPlayer player, String skill, int index) {
        if (player == null || index < 0 || index >= AccessOverrideDefinitions.OVERRIDES_PER_SKILL) return false;
        String id = skill;
        if (!id.contains(":")) id = "dragonsurvival:" + id;
        if (perfect(player).contains(id)) return true;
        return (masks(player).getOrDefault(id, 0) & (1 << index)) != 0;
    }

    public static boolean isPerfect(ServerPlayer player, String skill) {
        if (player == null) return false;
        String id = skill.contains(":") ? skill : "dragonsurvival:" + skill;
        return perfect(player).contains(id);
    }

    /**
     * Returns 0b1111 for a perfect skill, otherwise the stored four-bit mask, or 0 if nothing is
     * stored.
     */
    public static int mask(ServerPlayer player, String skill) {
        String id = skill.contains(":") ? skill : "dragonsurvival:" + skill;
        return perfect(player).contains(id) ? 0b1111 : masks(player).getOrDefault(id, 0) & 0b1111;
    }

    /**
     * Computes remaining normal and perfect points with the same caps as handleSelect, clamping at
     * 0 when the caps fall below what is spent. It serializes every known skill as
     * id=mask=perfect; unlike save, entries with mask 0 are kept.
     */
    public static void open(ServerPlayer player, int level) {
        Map<String, Integer> masks = masks(player);
        Set<String> perfect = perfect(player);
        int spent = 0;
        for (Map.Entry<String, Integer> entry : masks.entrySet()) {
            if (!perfect.contains(entry.getKey())) spent += Integer.bitCount(entry.getValue() & 0b1111);
        }
        int pointsCap = Math.min(level * AccessOverridePoints.pointsPerLevel(player)
                + EXTRA_OVERRIDE.getOrDefault(player.getUUID(), 0), MAX_OVERRIDE_POINTS);
        int perfectCap = level * AccessOverridePoints.perfectPerLevel(player);
        int bought = Math.min(PURCHASED.getOrDefault(player.getUUID(), 0), pointsCap);
        int boughtPerfect = Math.min(PURCHASED_PERFECT.getOrDefault(player.getUUID(), 0), perfectCap);
        int points = Math.max(0, bought - spent);
        int perfectPoints = Math.max(0, boughtPerfect - perfect.size());
        StringBuilder data = new StringBuilder();
        java.util.Set<String> all = new HashSet<>(masks.keySet());
        all.addAll(perfect);
        for (String id : all) {
            if (!data.isEmpty()) data.append(';');
            data.append(id).append('=').append(masks.getOrDefault(id, 0) & 0b1111)
                    .append('=').append(perfect.contains(id) ? 1 : 0);
        }
        long now = player.serverLevel().getGameTime();
        long cancelUntil = PERFECT_CANCEL_UNTIL.getOrDefault(player.getUUID(), 0L);
        // Seconds left on the cancel cooldown, rounded up as in handleSelect, or 0 when none is
        // running.
        int perfectCancelSeconds = cancelUntil > now ? (int) Math.max(1, (cancelUntil - now + 19) / 20) : 0;
        PacketDistributor.sendToPlayer(player, new AccessOverrideOpenPayload(level, points, perfectPoints, perfectCancelSeconds, data.toString()));
    }

    private static Map<String, Integer> masks(ServerPlayer player) {
        // Creates an empty map the first time, so callers can read and write without null checks.
        return MASKS.computeIfAbsent(player.getUUID(), id -> new HashMap<>());
    }

    private static Set<String> perfect(ServerPlayer player) {
        return PERFECT.computeIfAbsent(player.getUUID(), id -> new HashSet<>());
    }

    // Stored as "id=mask=perfect" entries separated by ';'.
    private static void save(ServerPlayer player) {
        StringBuilder data = new StringBuilder();
        Map<String, Integer> masks = masks(player);
        Set<String> perfect = perfect(player);
        Set<String> all = new HashSet<>(masks.keySet());
        all.addAll(perfect);
        for (String id : all) {
            int mask = masks.getOrDefault(id, 0) & 0b1111;
            boolean isPerfect = perfect.contains(id);
            if (mask == 0 && !isPerfect) continue;
            if (!data.isEmpty()) data.append(';');
            data.append(id).append('=').append(mask).append('=').append(isPerfect ? 1 : 0);
        }
        player.getPersistentData().putString(NBT_KEY, data.toString());
    }

    @SubscribeEvent
    public static void onLogin(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        MASKS.remove(player.getUUID());
        PERFECT.remove(player.getUUID());
        long cancelUntil = player.getPersistentData().getLong(PERFECT_CANCEL_KEY);
        // Only a positive stored time is restored.
        if (cancelUntil > 0L) PERFECT_CANCEL_UNTIL.put(player.getUUID(), cancelUntil);
        PURCHASED.put(player.getUUID(), Math.max(0, player.getPersistentData().getInt(PURCHASED_KEY)));
        PURCHASED_PERFECT.put(player.getUUID(), Math.max(0, player.getPersistentData().getInt(PURCHASED_PERFECT_KEY)));
        EXTRA_OVERRIDE.put(player.getUUID(), Math.max(0, player.getPersistentData().getInt(EXTRA_OVERRIDE_KEY)));
        Map<String, Integer> masks = masks(player);
        Set<String> perfect = perfect(player);
        String data = player.getPersistentData().getString(NBT_KEY);
        if (!data.isEmpty()) {
            // Entries that do not split into exactly three pieces, or whose numbers do not parse,
            // are skipped. Perfect entries get the full mask regardless of the stored mask.
            for (String part : data.split(";")) {
                String[] pieces = part.split("=");
                if (pieces.length != 3) continue;
                try {
                    int mask = Integer.parseInt(pieces[1]) & 0b1111;
                    boolean isPerfect = Integer.parseInt(pieces[2]) != 0;
                    masks.put(pieces[0], isPerfect ? 0b1111 : mask);
                    if (isPerfect) perfect.add(pieces[0]);
                } catch (NumberFormatException ignored) {
                }
            }
        }
    }

    @SubscribeEvent
    public static void onLogout(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Masks are saved here, while the purchased counts were already written to persistent data
        // when they were bought.
        save(player);
        MASKS.remove(player.getUUID());
        PERFECT.remove(player.getUUID());
        PURCHASED.remove(player.getUUID());
        PURCHASED_PERFECT.remove(player.getUUID());
        EXTRA_OVERRIDE.remove(player.getUUID());
        LEVELS.remove(player.getUUID());
    }

    @SubscribeEvent
    public static void onServerStopped(net.neoforged.neoforge.event.server.ServerStoppedEvent event) {
        // Static state would otherwise carry over into the next server started in the same
        // process. Cleared once the players have logged out and been saved.
        MASKS.clear();
        PERFECT.clear();
        PURCHASED.clear();
        PURCHASED_PERFECT.clear();
        EXTRA_OVERRIDE.clear();
        PERFECT_CANCEL_UNTIL.clear();
        LEVELS.clear();
        AccessOverridePoints.clear();
    }
}
