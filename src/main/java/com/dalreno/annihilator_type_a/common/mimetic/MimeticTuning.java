/*
 * Turns the `card_tuning` object of one JSON resource into a table of per-skill cooldown,
 * health-cost fraction and overload ticks, and answers lookups by skill key. The player overload
 * finds a ResourceManager (the server's, else the client's through reflection) and passes it to
 * the manager overload. That overload reads through a cache that is weakly keyed by manager, and
 * an entry is re-read once it is older than 2000 ms. Reload events empty the cache. A missing
 * manager, key, resource, block or field falls back to `fallback(key)`: field by field while
 * parsing, and as a whole card at lookup.
 */
package com.dalreno.annihilator_type_a.common.mimetic;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * 拟态招式的卡数字外置表读取：把
 * {@code dragonsurvival/dragon_ability/mimetic_rewrite.json} 的 {@code card_tuning.*} 转成一张
 * 内存表，结算时按招查出 冷却 / 代价比例 / 过载时长，读不到就回退到 {@link #fallback}。
 *
 * 内存表按 ResourceManager 弱引用、带约 2s 的 TTL 缓存；资源重载时清空。
 */
@EventBusSubscriber(modid = "annihilator_type_a")
public final class MimeticTuning {
    private MimeticTuning() {}

    private static final ResourceLocation ABILITY =
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragonsurvival/dragon_ability/mimetic_rewrite.json");
    private static final String BLOCK = "card_tuning";
    /**
     * A cached entry is re-read only when its age is strictly greater than this, so edits to the
     * file are picked up within about two seconds without a reload.
     */
    private static final long TTL_MS = 2_000L;

    /** 单招结算参数：冷却 tick、血费比例、过载时长。 */
    public record Card(int cooldown, float healthCost, int overloadTicks) {}

    /**
     * `stamp` is the `System.currentTimeMillis()` value taken when `table` was read, and it is
     * compared against `TTL_MS`.
     */
    private record Entry(Map<String, Card> table, long stamp) {}
    /**
     * Weak keys let a discarded ResourceManager and its table be collected. Every access holds the
     * `CACHE` monitor because WeakHashMap has no synchronization of its own.
     */
    private static final Map<ResourceManager, Entry> CACHE = new WeakHashMap<>();

    @SubscribeEvent
    public static void onReload(final AddReloadListenerEvent event) {
        // Clearing makes the next lookup re-read from the reloaded resources instead of serving
        // the old table until the TTL runs out.
        synchronized (CACHE) { CACHE.clear(); }
    }

    /** 按玩家取 ResourceManager（服端）/ 取不到则取客户端 RM，再查表；读不到回退保底值。 */
    public static Card card(final Player player, final String key) {
        // The fallback is computed first so that every early exit returns the same default for
        // this key.
        final Card fallback = fallback(key);
        if (player == null || key == null) return fallback;
        ResourceManager manager = serverManager(player);
        // The reflective client lookup is reached only when the player has no server.
        if (manager == null) manager = clientManager();
        return manager == null ? fallback : card(manager, key);
    }

    /** 用给定 ResourceManager 查表；空表 / 缺项回退保底值。内存表按 RM 缓存 + TTL 刷新。 */
    public static Card card(final ResourceManager manager, final String key) {
        final Card fallback = fallback(key);
        if (manager == null || key == null) return fallback;
        Entry entry;
        synchronized (CACHE) {
            final long now = System.currentTimeMillis();
            entry = CACHE.get(manager);
            // Example: an entry stamped at 10000 ms is reused through 12000 ms and re-read at
            // 12001 ms.
            if (entry == null || now - entry.stamp() > TTL_MS) {
                // Reading inside the lock makes concurrent callers wait for one parse instead of
                // each parsing the file.
                entry = new Entry(read(manager), now);
                CACHE.put(manager, entry);
            }
        }
        // An empty table, from a missing file or an early parse failure, makes every key resolve
        // to its fallback.
        return entry.table().getOrDefault(key, fallback);
    }

    /** 读不到外置表时的保底数值。 */
    public static Card fallback(final String key) {
        // Only `railgun` takes its cost and overload from MimeticSkills constants. Every other key
        // gets 0.4 and 200. Both use cooldown 0, which callers treat as "set no cooldown".
        if ("railgun".equals(key)) {
            return new Card(0, MimeticSkills.RAILGUN_HEALTH_COST, MimeticSkills.RAILGUN_OVERLOAD_TICKS);
        }
        return new Card(0, 0.4F, 200);
    }

    private static ResourceManager serverManager(final Player player) {
        // Any failure yields null, which sends the caller on to the client lookup.
        try {
            final MinecraftServer server = player.getServer();
            return server == null ? null : server.getResourceManager();
        } catch (Throwable ignored) { return null; }
    }

    /**
     * The lookup runs at most once. If it fails, both Method fields stay null and every later call
     * returns null at the null check.
     */
    private static boolean clientLookupTried;
    private static Method clientInstance;
    private static Method clientResourceManager;

    // 反射拿客户端 RM，避免编译期直接引用客户端类。
    private static ResourceManager clientManager() {
        try {
            if (!clientLookupTried) {
                // The flag is set before the lookup so that a failing lookup is not retried on
                // each call.
                clientLookupTried = true;
                final Class<?> mc = Class.forName("net.minecraft.client.Minecraft");
                clientInstance = mc.getMethod("getInstance");
                clientResourceManager = mc.getMethod("getResourceManager");
            }
            if (clientInstance == null || clientResourceManager == null) return null;
            final Object instance = clientInstance.invoke(null);
            final Object manager = clientResourceManager.invoke(instance);
            return manager instanceof ResourceManager rm ? rm : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static Map<String, Card> read(final ResourceManager manager) {
        final Map<String, Card> result = new HashMap<>();
        try {
            final Optional<Resource> resource = manager.getResource(ABILITY);
            if (resource.isEmpty()) return result;
            try (BufferedReader reader = resource.get().openAsReader()) {
                final JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // If `card_tuning` is absent or is not an object, the result is an empty map.
                if (!root.has(BLOCK) || !root.get(BLOCK).isJsonObject()) return result;
                final JsonObject table = root.getAsJsonObject(BLOCK);
                for (final String key : table.keySet()) {
                    // Entries that are not objects are skipped, so those keys fall back as a whole
                    // at lookup.
                    if (!table.get(key).isJsonObject()) continue;
                    final JsonObject entry = table.getAsJsonObject(key);
                    // Fields are filled one at a time. Example: a `railgun` entry of
                    // `{"cooldown":100}` yields cooldown 100, with the health cost and overload
                    // taken from the MimeticSkills constants.
                    final Card fallback = fallback(key);
                    result.put(key, new Card(
                            entry.has("cooldown") ? entry.get("cooldown").getAsInt() : fallback.cooldown(),
                            entry.has("health_cost") ? entry.get("health_cost").getAsFloat() : fallback.healthCost(),
                            entry.has("overload_ticks") ? entry.get("overload_ticks").getAsInt() : fallback.overloadTicks()
                    ));
                }
            }
        } catch (Throwable ignored) {
            // 读不到 / 解析失败 → 返回已读部分，调用方回退保底值。
        }
        // If parsing throws partway through, the keys already put are kept, and the remaining keys
        // fall back at lookup.
        return result;
    }
}
