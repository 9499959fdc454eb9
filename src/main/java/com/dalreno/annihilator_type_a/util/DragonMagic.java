/*
 * Reaches the DS mod's magic, ability, attribute, effect, keybind and species data only through
 * reflection, so every entry point returns a neutral default (null, 0, false, an empty list or a
 * caller's fallback) when a DS class or member is missing or a call throws. Lookups are grouped
 * into lazy, synchronized init methods, each guarded by a flag that is set before the attempt, so
 * a failed lookup is never retried. Most player methods first fetch the magic data through data,
 * then read or change ability instances, the abilities map or the hotbar map of slot number to
 * ability key. Tooltip builders merge DS description lines, level-based damage values taken from
 * ability actions, and tables kept here.
 */
package com.dalreno.annihilator_type_a.util;

import com.dalreno.annihilator_type_a.common.mimetic.MimeticSkills;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;

/**
 * Reflection-only access to Dragon Survival's magic/ability data: DS types are touched
 * exclusively through {@code Class.forName} / Method handles so this class never links DS
 * directly. Ability and magic data objects are handed around as plain {@link Object}.
 */
public final class DragonMagic {
    /** The quick-select wheel's dedicated single slot. */
    public static final int WHEEL_SLOT = 4;
    /** Number of DS's own hotbar slots (0..3). */
    public static final int VANILLA_SLOTS = 4;

    /**
     * Used by laserDamageMultiplier both to find the player's laser instance and, through
     * rawDamageAmount, to read its current damage curve.
     */
    private static final ResourceLocation LASER_ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival",
            "annihilator_type_a_laser");
    /**
     * Read by markAdjudicateDamage, which collects every damage value of this ability rather than
     * only the first.
     */
    private static final ResourceLocation MARK_ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival",
            "mark_adjudicate");
    /**
     * First entry of MIMETIC_COPIES; its path is also one of the three paths compactInfo matches
     * to swap in the tuned mimetic cooldown.
     */
    public static final ResourceLocation MIMETIC_COPY_ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival",
            "the_skies_descend");
    /**
     * assignWheelSlot reports success without binding this ability while any id in MIMETIC_COPIES
     * sits in a slot.
     */
    public static final ResourceLocation MIMETIC_ABILITY = ResourceLocation.fromNamespaceAndPath("dragonsurvival",
            "mimetic_rewrite");
    /** The mimetic-copy abilities (Skies/Railgun/Gae Bolg). */
    public static final List<ResourceLocation> MIMETIC_COPIES = List.of(MIMETIC_COPY_ABILITY,
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "railgun"),
            ResourceLocation.fromNamespaceAndPath("dragonsurvival", "gae_bolg"));

    private DragonMagic() {}

    // ---- common API (MagicHandler / DragonAbilityInstance) --------------------------------
    private static boolean commonInit;
    /**
     * commonInit records that initCommon has run, and commonOk records whether every lookup in it
     * succeeded. Callers test commonOk before touching the Method fields below, because after a
     * failure some of them may be set and the rest left null.
     */
    private static boolean commonOk;
    private static Class<?> magicClass;
    private static Class<?> instanceClass;
    private static Method getData;        // MagicData.getData(Player)
    private static Method getActiveAbilities;
    private static Method fromSlot;       // magic.fromSlot(int) -> DragonAbilityInstance
    private static Method getSelectedSlot; // magic.getSelectedAbilitySlot()
    private static Method setSelectedSlot; // magic.setSelectedAbilitySlot(int)
    private static Method isCasting;      // magic.isCasting()
    private static Method getAbilities;   // magic.getAbilities()
    private static Method getHotbar;      // magic.getHotbar() (private)
    private static Method shouldRenderAbilities; // magic.shouldRenderAbilities()
    private static Method getName;        // instance.getName()
    private static Method getLevel;       // instance.level()
    private static Method getIcon;        // instance.getIcon()
    private static Method getKey;         // instance.key()
    private static Method getValue;       // instance.value()
    private static Method isPassive;      // instance.isPassive()
    private static Method isDisabled;     // instance.isDisabled(boolean)
    private static Method getCooldown;    // instance.cooldown()
    private static Method setCooldown;    // instance.setCooldown(int)
    private static Method setActive;      // instance.setActive(Player, boolean)
    private static Method currentTick;    // instance.getCurrentTick()
    /**
     * getInfo and getManaCost are not resolved in initCommon: each is looked up on first use from
     * the runtime class of the ability or activation at hand, then kept in this field for later
     * calls.
     */
    private static Method getInfo;        // ability.getInfo(Player, instance) -> List<Component>
    private static Method getManaCost;    // activation.getInitialManaCost(int level)
    private static Method serializeNbt;   // magic.serializeNBT(Provider) -> CompoundTag

    /**
     * Resolves MagicData, DragonAbilityInstance and their methods in one pass. The flag is set
     * before the try, so a missing class or member leaves commonOk false for the life of the class
     * instead of retrying on each call. serializeNBT takes a HolderLookup.Provider, which
     * syncMagicData supplies as the player's registry access.
     */
    private static synchronized void initCommon() {
        if (commonInit) return;
        commonInit = true;
        try {
            magicClass = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData");
            instanceClass = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance");
            getData = magicClass.getMethod("getData", Player.class);
            getActiveAbilities = magicClass.getMethod("getActiveAbilities");
            fromSlot = magicClass.getMethod("fromSlot", int.class);
            getSelectedSlot = magicClass.getMethod("getSelectedAbilitySlot");
            setSelectedSlot = magicClass.getMethod("setSelectedAbilitySlot", int.class);
            isCasting = magicClass.getMethod("isCasting");
            getAbilities = magicClass.getMethod("getAbilities");
            shouldRenderAbilities = magicClass.getMethod("shouldRenderAbilities");
            // getDeclaredMethod is needed because getMethod finds only public members. The
            // setAccessible call that follows is what lets hotbar invoke it.
            getHotbar = magicClass.getDeclaredMethod("getHotbar");
            getHotbar.setAccessible(true);
            getName = instanceClass.getMethod("getName");
            getLevel = instanceClass.getMethod("level");
            getIcon = instanceClass.getMethod("getIcon");
            getKey = instanceClass.getMethod("key");
            getValue = instanceClass.getMethod("value");
            isPassive = instanceClass.getMethod("isPassive");
            isDisabled = instanceClass.getMethod("isDisabled", boolean.class);
            getCooldown = instanceClass.getMethod("cooldown");
            setCooldown = instanceClass.getMethod("setCooldown", int.class);
            setActive = instanceClass.getMethod("setActive", Player.class, boolean.class);
            currentTick = instanceClass.getMethod("getCurrentTick");
            serializeNbt = magicClass.getMethod("serializeNBT",
                    net.minecraft.core.HolderLookup.Provider.class);
            commonOk = true;
        } catch (Throwable ignored) {
            commonOk = false;
        }
    }

    /**
     * Runs initCommon on first use; true only when every common lookup succeeded.
     */
    public static boolean isAvailable() {
        initCommon();
        return commonOk;
    }

    /** The player's MagicHandler capability, or null. */
    public static Object data(Player player) {
        // getData is static, so it is invoked with a null receiver. Any reflective failure becomes
        // null, which every caller treats as "no magic data".
        initCommon();
        if (!commonOk || player == null) return null;
        try {
            return getData.invoke(null, player);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Active abilities, excluding the mimetic-copy abilities in {@link #MIMETIC_COPIES}. */
    public static List<Object> activeAbilities(Player player) {
        Object magic = data(player);
        if (magic == null) return List.of();
        try {
            @SuppressWarnings("unchecked")
            List<Object> raw = (List<Object>) getActiveAbilities.invoke(magic);
            // A new list is built so the filtered result never shares DS's list. Abilities whose
            // key is not a ResourceKey have a null location and are kept rather than filtered out.
            List<Object> all = new java.util.ArrayList<>(raw.size());
            for (Object ability : raw) {
                var loc = location(ability);
                if (loc != null && MIMETIC_COPIES.contains(loc)) continue;
                all.add(ability);
            }
            return all;
        } catch (Throwable ignored) {
            return List.of();
        }
    }

    /** The ability instance bound to the given hotbar slot, or null. */
    public static Object fromSlot(Player player, int slot) {
        Object magic = data(player);
        if (magic == null) return null;
        try {
            // The DS result is passed through as is; firstEmptySlot treats a null result as an
            // empty slot.
            return fromSlot.invoke(magic, slot);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** The ability on the dedicated wheel slot, or null. */
    public static Object wheelAbility(Player player) {
        // The wheel binding sits in the same hotbar map at index 4, one past vanilla slots 0..3,
        // so the ordinary slot lookup reads it.
        return fromSlot(player, WHEEL_SLOT);
    }

    /**
     * Missing data or a failed call gives 0, which callers cannot tell apart from a real selection
     * of slot 0.
     */
    public static int selectedSlot(Player player) {
        Object magic = data(player);
        if (magic == null) return 0;
        try {
            return (int) getSelectedSlot.invoke(magic);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Does nothing when DS is missing or the call throws; the slot number is not range-checked
     * here.
     */
    public static void selectSlot(Player player, int slot) {
        Object magic = data(player);
        if (magic == null) return;
        try {
            setSelectedSlot.invoke(magic, slot);
        } catch (Throwable ignored) {
        }
    }

    public static boolean isCasting(Player player) {
        Object magic = data(player);
        if (magic == null) return false;
        try {
            // The cast unboxes the reflective result; a non-Boolean return throws inside the try
            // and gives false.
            return (boolean) isCasting.invoke(magic);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static boolean shouldRenderAbilities(Player player) {
        Object magic = data(player);
        if (magic == null) return false;
        try {
            // Defaults to false, so callers draw no ability HUD when DS is unavailable.
            return (boolean) shouldRenderAbilities.invoke(magic);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Whether the ability instance is passive (true when unknown). */
    public static boolean isPassive(Object instance) {
        // Unknown or unreadable instances count as passive, so defaultSlotFor skips them rather
        // than handing them a slot.
        initCommon();
        if (!commonOk || instance == null) return true;
        try {
            return (boolean) isPassive.invoke(instance);
        } catch (Throwable ignored) {
            return true;
        }
    }

    public static boolean isDisabled(Object instance) {
        initCommon();
        if (!commonOk || instance == null) return false;
        try {
            // Always calls the one-argument form with false and reads the result as the disabled
            // state; failure reports not disabled.
            return (boolean) isDisabled.invoke(instance, false);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public static int level(Object instance) {
        initCommon();
        if (!commonOk || instance == null) return 0;
        try {
            // The cast unboxes an Integer; any other return type throws and yields 0, the same
            // value used for a missing instance.
            return (int) getLevel.invoke(instance);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static int cooldown(Object instance) {
        initCommon();
        if (!commonOk || instance == null) return 0;
        try {
            return (int) getCooldown.invoke(instance);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /** Base cooldown ticks at the ability's current level. */
    public static int maxCooldown(Object instance) {
        // Walks instance.value() to the ability, then activation(), then getCooldown(level). Those
        // two methods are found by name on every call from the runtime classes, and a null ability
        // or activation throws inside the try and gives 0.
        initCommon();
        if (!commonOk || instance == null) return 0;
        try {
            Object ability = getValue.invoke(instance);
            Object activation = ability.getClass().getMethod("activation").invoke(ability);
            Object value = activation.getClass().getMethod("getCooldown", int.class)
                    .invoke(activation, level(instance));
            return value instanceof Number n ? n.intValue() : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static Component name(Object instance) {
        initCommon();
        // Returns Component.empty() instead of null so callers can render the name without checks.
        if (!commonOk || instance == null) return Component.empty();
        try {
            Object value = getName.invoke(instance);
            return value instanceof Component component ? component : Component.empty();
        } catch (Throwable ignored) {
            return Component.empty();
        }
    }

    /** Icon texture location, or null. */
    public static ResourceLocation icon(Object instance) {
        initCommon();
        if (!commonOk || instance == null) return null;
        try {
            Object value = getIcon.invoke(instance);
            // A non-ResourceLocation return is treated like a missing icon.
            return value instanceof ResourceLocation location ? location : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static Object key(Object instance) {
        initCommon();
        if (!commonOk || instance == null) return null;
        try {
            // Returns DS's key object untyped; location narrows it to a ResourceKey.
            return getKey.invoke(instance);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Keys that are not ResourceKeys, including the null from key, map to null. activeAbilities,
     * compactInfo, info and hasSlotAbility compare this result against ability ids.
     */
    public static ResourceLocation location(Object instance) {
        Object key = key(instance);
        return key instanceof ResourceKey<?> resourceKey ? resourceKey.location() : null;
    }

    /** Ability info lines for the picker tooltip: DS's own description lines plus {@link #extraInfo}. */
    public static List<Component> info(Player player, Object instance) {
        // Copies rawInfo's list so extraInfo lines can be appended; with a null instance only
        // rawInfo's empty list is returned.
        List<Component> lines = new ArrayList<>(rawInfo(player, instance));
        if (instance != null) lines.addAll(extraInfo(location(instance), level(instance)));
        return lines;
    }

    private static List<Component> rawInfo(Player player, Object instance) {
        initCommon();
        List<Component> lines = new ArrayList<>();
        if (!commonOk || player == null || instance == null) return lines;
        try {
            Object ability = getValue.invoke(instance);
            // Resolved once from the first ability's runtime class and cached in the static field
            // for every later call.
            if (getInfo == null) getInfo = ability.getClass().getMethod("getInfo", Player.class, instanceClass);
            // Entries that are not Components are skipped, so a list of mixed types does not
            // throw.
            List<?> raw = (List<?>) getInfo.invoke(ability, player, instance);
            for (Object line : raw) {
                // Drop empty lines.
                if (line instanceof Component component && !component.getString().isEmpty()) {
                    lines.add(component);
                }
            }
        } catch (Throwable ignored) {
        }
        // On any failure the lines collected before it are still returned.
        return lines;
    }

    /** Mana cost at the ability's current level (0 if unknown). */
    public static float manaCost(Object instance) {
        initCommon();
        if (!commonOk || instance == null) return 0f;
        try {
            Object ability = getValue.invoke(instance);
            Object activation = ability.getClass().getMethod("activation").invoke(ability);
            if (getManaCost == null) {
                getManaCost = activation.getClass().getMethod("getInitialManaCost", int.class);
            }
            // level(instance) is 0 for an unknown level and is passed as is; unlike
            // rawDamageAmount, no minimum of 1 is applied here.
            Object value = getManaCost.invoke(activation, level(instance));
            return value instanceof Number n ? n.floatValue() : 0f;
        } catch (Throwable ignored) {
            return 0f;
        }
    }

    /**
     * Short stat lines for the wheel's hover tooltip: ability-specific lines from
     * {@link #specialInfo} or {@link #extraInfo}, otherwise damage/duration parsed from DS's
     * description lines; then mana cost and cooldown read from the ability itself.
     */
    public static List<Component> compactInfo(Player player, Object instance) {
        if (instance == null) return List.of();
        List<Component> lines = new ArrayList<>();
        // Lookup order is specialInfo, then extraInfo, then parsing DS's description text.
        // extraInfo returns nothing for phase_lock_bomb and the laser, so those two fall through
        // to parsing when specialInfo found no positive damage.
        List<Component> special = specialInfo(player, location(instance), level(instance));
        if (special.isEmpty()) special = extraInfo(location(instance), level(instance));
        // Parsing example: a DS line "Deals 8 damage" adds a damage line with "8", and "Lasts 10
        // seconds" adds a duration line with "10". Lines that match neither add nothing.
        if (special.isEmpty()) {
            List<Component> raw = rawInfo(player, instance);
            String damage = findDamage(raw);
            String duration = findDuration(raw);
            if (damage != null) lines.add(Component.translatable("wheel.annihilator_type_a.damage", damage));
            if (duration != null) lines.add(Component.translatable("wheel.annihilator_type_a.duration", duration));
        } else {
            lines.addAll(special);
        }
        float cost = manaCost(instance);
        // A cost of 12.5 shows as "12.5" and 10.0 as "10"; a zero or unknown cost adds no line.
        if (cost > 0f) lines.add(Component.translatable("wheel.annihilator_type_a.cost", formatNumber(cost)));
        int cooldown = maxCooldown(instance);
        // Mimetic skills use their tuned cooldown when one is set.
        net.minecraft.resources.ResourceLocation cardId = location(instance);
        if (cardId != null) {
            // Matched by path only, so an id in any namespace with one of these paths also takes
            // the tuned cooldown.
            String path = cardId.getPath();
            if ("railgun".equals(path) || "the_skies_descend".equals(path) || "gae_bolg".equals(path)) {
                int mimeticCooldown = com.dalreno.annihilator_type_a.common.mimetic.MimeticTuning
                        .card(player, path).cooldown();
                // A tuned value of 0 or less keeps DS's base cooldown.
                if (mimeticCooldown > 0) cooldown = mimeticCooldown;
            }
        }
        if (cooldown > 0) {
            // Cooldown is in ticks and shown in seconds at 20 ticks per second: 200 ticks shows
            // "10", 30 ticks shows "1.5".
            lines.add(Component.translatable("wheel.annihilator_type_a.cooldown", formatNumber(cooldown / 20.0)));
        }
        return lines;
    }

    /**
     * Ability-specific tooltip lines: per-cast damage computed from the ability's
     * level-based values, plus this mod's own values for the laser and the mimetic skills.
     */
    private static List<Component> specialInfo(Player player,
                                               net.minecraft.resources.ResourceLocation id, int level) {
        if (id == null) return List.of();
        // Levels below 1, including the 0 returned for unknown instances, are computed as level 1.
        int lvl = Math.max(1, level);
        return switch (id.getPath()) {
            case "annihilator_type_a_breath" -> {
                // rawDamageAmount gives the unscaled curve value and the attribute scale turns it
                // into shown damage, for example 10 at scale 1.2 shows "12". A zero or unreadable
                // value yields no lines, letting compactInfo try its later sources.
                float base = rawDamageAmount(player, id, lvl, 0f);
                yield base <= 0f ? List.<Component>of()
                        : List.of(Component.translatable("wheel.annihilator_type_a.damage",
                                formatNumber(base * dragonAbilityDamageScale(player))));
            }
            case "phase_lock_bomb" -> {
                float base = rawDamageAmount(player, id, lvl, 0f);
                if (base <= 0f) yield List.<Component>of();
                double shown = base * dragonAbilityDamageScale(player);
                // With the access override held, the shown damage is scaled to 40%.
                boolean fullLock = player instanceof net.minecraft.server.level.ServerPlayer sp
                        && com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler
                                .hasOverride(sp, "dragonsurvival:phase_lock_bomb", 0);
                if (fullLock) shown *= 0.4;
                // Example: base 10 at scale 1 shows "10", or "4" with the override held. The
                // radius line is a fixed 4, and the mark duration also depends on fullLock.
                yield List.of(
                        Component.translatable("wheel.annihilator_type_a.damage", formatNumber(shown)),
                        Component.translatable("wheel.annihilator_type_a.phase_lock_bomb.radius", 4),
                        Component.translatable("wheel.annihilator_type_a.phase_lock_bomb.mark",
                                PhaseLock.durationSeconds(lvl, fullLock)));
            }
            case "annihilator_type_a_laser" -> {
                float base = rawDamageAmount(player, id, lvl, 0f);
                if (base <= 0f) yield List.<Component>of();
                // The beam line uses the same scaled curve value; the lock multiplier line is a
                // fixed "1.5".
                double beam = base * dragonAbilityDamageScale(player);
                yield List.of(
                        Component.translatable("wheel.annihilator_type_a.damage", formatNumber(beam)),
                        Component.translatable("wheel.annihilator_type_a.laser.lock_multiplier", "1.5"));
            }
            // Needs no DS lookup: the duration comes from this mod's own per-level table, so this
            // case always yields a line.
            case "shield" -> List.of(Component.translatable("wheel.annihilator_type_a.duration",
                    com.dalreno.annihilator_type_a.common.access.AccessOverrideShieldValues
                            .durationSeconds(lvl)));
            case "lightning_storm" -> {
                // The datapack value is shown as a multiplier, not as flat damage.
                float mult = rawDamageAmount(player, id, lvl, 0f);
                if (mult <= 0f) yield List.<Component>of();
                // Example: a value of 1.5 shows as "1.5" and 2.0 as "2".
                yield List.of(Component.translatable("wheel.annihilator_type_a.lightning.multiplier",
                        formatMultiplier(mult)));
            }
            case "mark_adjudicate" -> {
                // The third damage value counts 50 times toward the total.
                float[] hits = markAdjudicateDamage(player, lvl);
                // Example: hits 4, 6 and 0.5 give 4 + 6 + 25 = 35. Missing hits stay 0 in the
                // array, so an ability with fewer than three damage effects still sums.
                double total = hits[0] + hits[1] + hits[2] * 50.0;
                yield total <= 0.0 ? List.<Component>of()
                        : List.of(Component.translatable(
                                "wheel.annihilator_type_a.mark_adjudicate.total_damage",
                                formatNumber(total)));
            }
            case "the_skies_descend" -> {
                // The first two array entries are the impact and wave damage; the radius line
                // shows IMPACT_RADIUS and that radius plus WAVE_SPAN.
                float[] hits = MimeticSkills.damage(player, lvl);
                yield List.of(
                        Component.translatable("wheel.annihilator_type_a.damage", formatNumber(hits[0])),
                        Component.translatable("wheel.annihilator_type_a.the_skies_descend.wave",
                                formatNumber(hits[1])),
                        Component.translatable("wheel.annihilator_type_a.the_skies_descend.radius",
                                formatNumber(MimeticSkills.IMPACT_RADIUS),
                                formatNumber(MimeticSkills.IMPACT_RADIUS + MimeticSkills.WAVE_SPAN)));
            }
            case "railgun" -> {
                // Like the other mimetic cases, this yields its line with no zero check on the
                // value.
                float base = MimeticSkills.railgunDamage(player, lvl);
                yield List.of(Component.translatable("screen.annihilator_type_a.mimetic.stats_railgun",
                        formatNumber(base), formatNumber(MimeticSkills.RAILGUN_RANGE)));
            }
            case "gae_bolg" -> {
                // The range line takes the minimum and maximum range from MimeticSkills; the
                // radius is a fixed 12.
                float direct = MimeticSkills.gaeBolgDamage(player, lvl);
                yield List.of(
                        Component.translatable("wheel.annihilator_type_a.damage", formatNumber(direct)),
                        Component.translatable("wheel.annihilator_type_a.gae_bolg.range",
                                formatNumber(MimeticSkills.GAE_BOLG_MIN_RANGE), formatNumber(MimeticSkills.GAE_BOLG_RANGE)),
                        Component.translatable("wheel.annihilator_type_a.gae_bolg.radius", formatNumber(12)));
            }
            default -> List.of();
        };
    }

    /**
     * Keyword first, then an optional ASCII or full-width colon, then the number,
     * case-insensitively, as in "Damage: 12.5".
     */
    private static final Pattern DAMAGE_AFTER = Pattern.compile(
            "(?:伤害|damage)\\s*[:：]?\\s*(\\d+(?:\\.\\d+)?)", Pattern.CASE_INSENSITIVE);
    /**
     * Number first, then an optional character, then the keyword, as in "8 damage".
     */
    private static final Pattern DAMAGE_BEFORE = Pattern.compile(
            "(\\d+(?:\\.\\d+)?)\\s*(?:点)?(?:伤害|damage)", Pattern.CASE_INSENSITIVE);
    /**
     * A number followed by a seconds unit; since "sec" is one of the alternatives, a number before
     * any word starting with "sec" also matches.
     */
    private static final Pattern DURATION = Pattern.compile(
            "(\\d+(?:\\.\\d+)?)\\s*(?:秒|seconds?|sec)", Pattern.CASE_INSENSITIVE);

    /**
     * For each line the keyword-first form is tried before the number-first form, and the first
     * line with any match wins; null means compactInfo adds no damage line.
     */
    private static String findDamage(List<Component> lines) {
        for (Component line : lines) {
            String text = plain(line);
            Matcher after = DAMAGE_AFTER.matcher(text);
            if (after.find()) return after.group(1);
            Matcher before = DAMAGE_BEFORE.matcher(text);
            if (before.find()) return before.group(1);
        }
        return null;
    }

    private static String findDuration(List<Component> lines) {
        for (Component line : lines) {
            String text = plain(line);
            // Skip cooldown / cast-time / mana lines — those are not "how long does it last".
            if (text.matches("(?i).*(cooldown|冷却|cast|读条|施法|mana|法力).*")) continue;
            // Only the first number with a unit is taken from the first line that is not skipped.
            Matcher matcher = DURATION.matcher(text);
            if (matcher.find()) return matcher.group(1);
        }
        return null;
    }

    private static String plain(Component component) {
        // Strips section-sign formatting codes, two characters each, so "§c12 damage" parses as
        // "12 damage".
        return component.getString().replaceAll("§.", "");
    }

    /**
     * Values within 0.0001 of a whole number print with no decimals (3.00002 gives "3"). Others
     * print with one decimal in the root locale, so the separator is always a dot (12.34 gives
     * "12.3").
     */
    private static String formatNumber(double value) {
        return Math.abs(value - Math.rint(value)) < 1e-4
                ? String.valueOf((long) Math.rint(value))
                : String.format(java.util.Locale.ROOT, "%.1f", value);
    }

    /**
     * Formats to two decimals, then strips trailing zeros and a trailing dot: 1.50 gives "1.5",
     * 2.00 gives "2", 0.25 stays "0.25".
     */
    private static String formatMultiplier(double value) {
        return String.format(java.util.Locale.ROOT, "%.2f", value)
                .replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    // ---- DS ability-damage attribute -------------------------------------------------------
    private static boolean attributeInit;
    /**
     * The holder read from DS's static field is used only when it is a Holder; otherwise both
     * attribute methods return their defaults.
     */
    private static boolean attributeOk;
    private static Object dragonAbilityDamageHolder; // DSAttributes.DRAGON_ABILITY_DAMAGE

    /**
     * Runs at most once, shared by abilityDamageAttribute and abilityDamageScale: whichever runs
     * first performs the lookup for both.
     */
    private static synchronized void initAttribute() {
        if (attributeInit) return;
        attributeInit = true;
        try {
            Class<?> attributes = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes");
            dragonAbilityDamageHolder = attributes.getField("DRAGON_ABILITY_DAMAGE").get(null);
            attributeOk = true;
        } catch (Throwable ignored) {
            attributeOk = false;
        }
    }

    /** The player's DS ability-damage attribute instance, or null. */
    @SuppressWarnings("unchecked")
    public static AttributeInstance abilityDamageAttribute(Player player) {
        if (player == null) return null;
        initAttribute();
        // The unchecked cast is reached only after the instanceof Holder test.
        if (!attributeOk || !(dragonAbilityDamageHolder instanceof Holder<?> holder)) return null;
        try {
            return player.getAttribute((Holder<Attribute>) holder);
        } catch (Throwable ignored) {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    private static double abilityDamageScale(Player player) {
        // 1.0 is a neutral multiplier, so when the player or the attribute is missing, tooltip
        // damage shows the unscaled curve value.
        if (player == null) return 1.0;
        initAttribute();
        if (!attributeOk || !(dragonAbilityDamageHolder instanceof Holder<?> holder)) return 1.0;
        try {
            // getAttributeValue returns the value after modifiers, which is what tooltip damage is
            // scaled by.
            return player.getAttributeValue((Holder<Attribute>) holder);
        } catch (Throwable ignored) {
            return 1.0;
        }
    }

    // ---- fixed tooltip tables --------------------------------------------------------------

    /** Fixed tooltip lines for abilities whose numbers are kept in this class. */
    public static List<Component> extraInfo(net.minecraft.resources.ResourceLocation id, int level) {
        if (id == null) return List.of();
        int lvl = Math.max(1, level);
        return switch (id.getPath()) {
            // phase_lock_bomb and the laser get no fixed lines here; their numbers come from
            // specialInfo, and this empty result lets compactInfo fall back to text parsing.
            case "phase_lock_bomb" -> List.of();
            case "annihilator_type_a_laser" -> List.of();
            case "gn001" ->
                    List.of(Component.translatable("wheel.annihilator_type_a.gn001.duration", "5:00"));
            // The count shown equals the level, so level 3 shows a count of 3 and the duration
            // from uavDuration(3).
            case "miniature_uav" -> List.of(
                    Component.translatable("wheel.annihilator_type_a.uav.count", lvl),
                    Component.translatable("wheel.annihilator_type_a.uav.duration", uavDuration(lvl)));
            default -> List.of();
        };
    }

    /** 60 s plus 60 s per level above 1, as m:ss. */
    private static String uavDuration(int level) {
        // Level 1 gives 60 s ("1:00"); level 3 gives 60 + 120 = 180 s ("3:00"). Levels below 1
        // count as 1.
        int seconds = 60 + 60 * Math.max(0, level - 1);
        return String.format("%d:%02d", seconds / 60, seconds % 60);
    }

    // ---- client hotbar API (MagicHUD / AbilitySlot) ----------------------------------------
    private static boolean clientInit;
    /**
     * clientOk covers the whole lookup chain, so a failure at any step, including a missing
     * keybind constant, disables all four client accessors.
     */
    private static boolean clientOk;
    private static Field alternateCastMode;
    private static Field skillbarXOffset;
    private static Field skillbarYOffset;
    private static Object nextAbilityKeybind;
    private static Method keybindGet;
    private static Method consumeClick;

    /**
     * Reads the client config field, the HUD offset fields and the NEXT_ABILITY keybind constant.
     * Enum.valueOf needs the raw cast because the enum class is only known at runtime; get() on
     * the constant yields the object whose consumeClick method is then cached.
     */
    private static synchronized void initClient() {
        if (clientInit) return;
        clientInit = true;
        try {
            Class<?> config = Class.forName("by.dragonsurvivalteam.dragonsurvival.config.ClientConfig");
            alternateCastMode = config.getField("alternateCastMode");
            Class<?> hud = Class.forName("by.dragonsurvivalteam.dragonsurvival.client.gui.hud.MagicHUD");
            skillbarXOffset = hud.getField("skillbarXOffset");
            skillbarYOffset = hud.getField("skillbarYOffset");
            Class<?> keybindClass = Class.forName("by.dragonsurvivalteam.dragonsurvival.input.Keybind");
            @SuppressWarnings({"rawtypes", "unchecked"})
            Enum next = Enum.valueOf((Class<Enum>) keybindClass, "NEXT_ABILITY");
            keybindGet = keybindClass.getMethod("get");
            nextAbilityKeybind = keybindGet.invoke(next);
            consumeClick = nextAbilityKeybind.getClass().getMethod("consumeClick");
            clientOk = true;
        } catch (Throwable ignored) {
            clientOk = false;
        }
    }

    /** DS's alternateCastMode client setting. */
    public static boolean alternateCastMode() {
        initClient();
        if (!clientOk || alternateCastMode == null) return false;
        try {
            Object value = alternateCastMode.get(null);
            // Only a Boolean true counts; any other value or type reads as false.
            return value instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Consumes one queued NEXT_ABILITY click. */
    public static void consumeNextAbilityClick() {
        initClient();
        if (!clientOk || nextAbilityKeybind == null) return;
        try {
            // Called for its side effect; any returned value is ignored.
            consumeClick.invoke(nextAbilityKeybind);
        } catch (Throwable ignored) {
        }
    }

    public static int skillbarXOffset() {
        initClient();
        if (!clientOk || skillbarXOffset == null) return 0;
        try {
            // Static field, so it is read with a null receiver; non-numeric values read as 0.
            Object value = skillbarXOffset.get(null);
            return value instanceof Number n ? n.intValue() : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static int skillbarYOffset() {
        initClient();
        if (!clientOk || skillbarYOffset == null) return 0;
        try {
            // Same handling as the X offset: 0 when missing or non-numeric.
            Object value = skillbarYOffset.get(null);
            return value instanceof Number n ? n.intValue() : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    // ---- server-side grant/bind ------------------------------------------------------------
    private static boolean abilityRegistryInit;
    private static Object abilityRegistryKey;
    private static Constructor<?> instanceConstructor;

    /**
     * Depends on instanceClass, so initCommon runs first. If that failed, instanceClass is null,
     * getConstructor throws, and both fields are reset to null so addAbilityInstance refuses every
     * grant.
     */
    private static synchronized void initAbilityRegistry() {
        if (abilityRegistryInit) return;
        abilityRegistryInit = true;
        initCommon();
        try {
            Class<?> ability = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility");
            abilityRegistryKey = ability.getField("REGISTRY").get(null);
            instanceConstructor = instanceClass.getConstructor(Holder.class, int.class);
        } catch (Throwable ignored) {
            abilityRegistryKey = null;
            instanceConstructor = null;
        }
    }

    /**
     * Grants an ability instance directly in the abilities map.
     * Returns true if the instance exists afterwards.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static boolean addAbilityInstance(Player player, ResourceLocation abilityId) {
        initCommon();
        initAbilityRegistry();
        if (!commonOk || player == null || abilityId == null || abilityRegistryKey == null
                || !(abilityRegistryKey instanceof ResourceKey<?>) || instanceConstructor == null) return false;
        // Returns true at once when the player already has the ability, so a repeated grant does
        // not replace the existing instance or reset its level.
        if (abilityById(player, abilityId) != null) return true;
        Object magic = data(player);
        if (magic == null) return false;
        try {
            // The registry is found from the player's level through DS's REGISTRY key. Raw types
            // are used because the key's generic type is only known reflectively.
            Optional registry = player.level().registryAccess().registry((ResourceKey) abilityRegistryKey);
            if (registry.isEmpty()) return false;
            Optional holder = ((Registry) registry.get())
                    .getHolder(ResourceKey.create((ResourceKey) abilityRegistryKey, abilityId));
            if (holder.isEmpty()) return false;
            Object value = holder.get();
            // A newly granted instance always starts at level 1.
            Object instance = instanceConstructor.newInstance(value, 1);
            Object abilityKey = ((Holder) value).getKey();
            Map<Object, Object> abilities = (Map<Object, Object>) getAbilities.invoke(magic);
            // Writes straight into the map from getAbilities and sends nothing; callers that need
            // the client to see the change call syncMagicData.
            abilities.put(abilityKey, instance);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Writes (or replaces) the ability in a hotbar slot. */
    public static boolean putSlot(Player player, int slot, ResourceLocation abilityId) {
        Object magic = data(player);
        // Negative slots are rejected. The ability must already be in the abilities map, because
        // keyFor only returns existing keys; any binding already in the slot is replaced.
        if (magic == null || abilityId == null || slot < 0) return false;
        try {
            Map<Integer, Object> hotbar = hotbar(magic);
            if (hotbar == null) return false;
            Object key = keyFor(magic, abilityId);
            if (key == null) return false;
            hotbar.put(slot, key);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Binds the ability to the wheel slot. If it already sits on a vanilla slot, the wheel
     * slot is cleared instead; the mimetic ability is left alone while a mimetic copy is placed.
     */
    public static boolean assignWheelSlot(Player player, ResourceLocation abilityId) {
        Object magic = data(player);
        if (magic == null || abilityId == null) return false;
        try {
            // The mimetic ability is not bound while a copy occupies a slot, yet true is returned
            // so callers treat the request as handled.
            if (MIMETIC_ABILITY.equals(abilityId) && anyMimeticCopyPlaced(player)) return true;
            Object found = keyFor(magic, abilityId);
            if (found == null) return false;
            Map<Integer, Object> hotbar = hotbar(magic);
            if (hotbar == null) return false;
            // Example: an ability already on vanilla slot 2 keeps slot 2 and the wheel slot is
            // emptied, so one ability never shows in both places. An ability found only on the
            // wheel (slot 4) is simply rebound there.
            int existing = slotOf(player, abilityId);
            if (existing >= 0 && existing < VANILLA_SLOTS) {
                hotbar.remove(WHEEL_SLOT);
                return true;
            }
            hotbar.put(WHEEL_SLOT, found);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Slot holding the given ability — in the vanilla hotbar or the wheel — or -1. */
    public static int slotOf(Player player, ResourceLocation abilityId) {
        Object magic = data(player);
        if (magic == null || abilityId == null) return -1;
        try {
            Map<Integer, Object> hotbar = hotbar(magic);
            if (hotbar == null) return -1;
            int wheelSlot = -1;
            // Scans slots 0 to 4 only. A vanilla match returns at once; the wheel slot is returned
            // only when no vanilla slot holds the ability.
            for (int i = 0; i <= WHEEL_SLOT; i++) {
                if (hotbar.get(i) instanceof ResourceKey<?> key && key.location().equals(abilityId)) {
                    if (i < VANILLA_SLOTS) return i;
                    wheelSlot = i;
                }
            }
            return wheelSlot;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    /** Whether any mimetic-copy ability currently sits on a hotbar slot. */
    public static boolean anyMimeticCopyPlaced(Player player) {
        // Uses slotOf for each copy, so both the vanilla slots and the wheel count as placed.
        for (ResourceLocation id : MIMETIC_COPIES) {
            if (slotOf(player, id) >= 0) return true;
        }
        return false;
    }

    /** The ability id bound to a hotbar slot, or null. */
    public static ResourceLocation slotKey(Player player, int slot) {
        Object magic = data(player);
        if (magic == null) return null;
        try {
            Map<Integer, Object> hotbar = hotbar(magic);
            if (hotbar == null) return null;
            Object key = hotbar.get(slot);
            // A slot whose stored value is not a ResourceKey reads as unbound.
            return key instanceof ResourceKey<?> resourceKey ? resourceKey.location() : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean hasSlotAbility(Player player, int slot, ResourceLocation abilityId) {
        if (abilityId == null) return false;
        // Goes through DS's fromSlot rather than the raw hotbar map, so the answer depends on DS
        // resolving the slot to an instance.
        Object instance = fromSlot(player, slot);
        return instance != null && abilityId.equals(location(instance));
    }

    /** The player's ability instance for this id, or null. */
    public static Object abilityById(Player player, ResourceLocation abilityId) {
        Object magic = data(player);
        if (magic == null || abilityId == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Map<Object, Object> abilities = (Map<Object, Object>) getAbilities.invoke(magic);
            // Linear scan comparing key locations; keys that are not ResourceKeys are skipped, and
            // the first match wins.
            for (Map.Entry<Object, Object> entry : abilities.entrySet()) {
                if (entry.getKey() instanceof ResourceKey<?> key && key.location().equals(abilityId)) {
                    return entry.getValue();
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * The unscaled level-based amount of the ability's first entity-targeted DamageEffect,
     * or the fallback when unreadable.
     */
    public static float rawDamageAmount(Player player, ResourceLocation abilityId, int level, float fallback) {
        // Walks ability.actions(), then each action's effect() targeting, its target() Either, and
        // right(), an Optional holding the entity targeting, then its effects(). Actions whose
        // Either holds the left side give an empty Optional and are skipped. The first
        // DamageEffect whose calculated amount is a Number wins, with levels below 1 computed as
        // 1.
        initDamageData();
        if (!damageDataOk) return fallback;
        Object instance = abilityById(player, abilityId);
        if (instance == null) return fallback;
        try {
            Object ability = getValue.invoke(instance);
            List<?> actions = (List<?>) abilityActions.invoke(ability);
            for (Object action : actions) {
                Object targeting = actionEffect.invoke(action);
                Object either = targetingTarget.invoke(targeting);
                Object entity = eitherRight.invoke(either);
                if (!(entity instanceof java.util.Optional<?> optional) || optional.isEmpty()) continue;
                Object entityTargeting = optional.get();
                List<?> effects = (List<?>) entityEffects.invoke(entityTargeting);
                for (Object effect : effects) {
                    if (!damageEffectClass.isInstance(effect)) continue;
                    Object amount = damageAmount.invoke(effect);
                    Object value = levelCalculate.invoke(amount, Math.max(1, level));
                    if (value instanceof Number number) return number.floatValue();
                }
            }
            return fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /**
     * damageDataOk gates every method that walks ability actions; the Method fields below hold
     * usable values only when it is true.
     */
    private static boolean damageDataInit;
    private static boolean damageDataOk;
    private static Method abilityActions;
    private static Method actionEffect;
    private static Method targetingTarget;
    private static Method eitherRight;
    private static Method entityEffects;
    private static Class<?> damageEffectClass;
    private static Method damageAmount;
    private static Method levelCalculate;

    private static synchronized void initDamageData() {
        if (damageDataInit) return;
        damageDataInit = true;
        try {
            Class<?> ability = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility");
            Class<?> action = Class.forName("by.dragonsurvivalteam.dragonsurvival.common.codecs.ability.ActionContainer");
            Class<?> targeting = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting.AbilityTargeting");
            Class<?> entityTargeting = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting.AbilityTargeting$EntityTargeting");
            damageEffectClass = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.DamageEffect");
            abilityActions = ability.getMethod("actions");
            actionEffect = action.getMethod("effect");
            targetingTarget = targeting.getMethod("target");
            entityEffects = entityTargeting.getMethod("effects");
            damageAmount = damageEffectClass.getMethod("amount");
            // Either.right and LevelBasedValue.calculate are resolved from the library classes, so
            // they apply to any Either or LevelBasedValue the DS objects return.
            eitherRight = com.mojang.datafixers.util.Either.class.getMethod("right");
            levelCalculate = net.minecraft.world.item.enchantment.LevelBasedValue.class
                    .getMethod("calculate", int.class);
            damageDataOk = true;
        } catch (Throwable ignored) {
            damageDataOk = false;
        }
    }

    /**
     * summonDataOk can only be true when damageDataOk is, because initSummonData stops early when
     * the damage lookups failed.
     */
    private static boolean summonDataInit;
    private static boolean summonDataOk;
    private static Class<?> summonEffectClass;
    private static Method summonAttributeScales;
    private static Method summonMaxSummons;
    private static Method attributeScaleApply;

    private static synchronized void initSummonData() {
        if (summonDataInit) return;
        summonDataInit = true;
        // The summon walk reuses the action, targeting, Either and level-based Method fields, so
        // damage data must be resolved first.
        initDamageData();
        if (!damageDataOk) {
            summonDataOk = false;
            return;
        }
        try {
            summonEffectClass = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.common_effects.SummonEntityEffect");
            summonAttributeScales = summonEffectClass.getMethod("attributeScales");
            summonMaxSummons = summonEffectClass.getMethod("maxSummons");
            Class<?> scaleClass = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.common_effects.SummonEntityEffect$AttributeScale");
            attributeScaleApply = scaleClass.getMethod("apply", net.minecraft.world.entity.LivingEntity.class, int.class);
            summonDataOk = true;
        } catch (Throwable ignored) {
            summonDataOk = false;
        }
    }

    /**
     * Applies the DS ability's SummonEntityEffect attribute scales to a freshly spawned
     * summon at the given level.
     * @return true if non-empty scales were found and applied
     */
    public static boolean applySummonAttributeScales(Player player, ResourceLocation abilityId,
                                                     int level, net.minecraft.world.entity.LivingEntity entity) {
        initSummonData();
        if (!summonDataOk || player == null || abilityId == null || entity == null) return false;
        Object instance = abilityById(player, abilityId);
        if (instance == null) return false;
        try {
            Object ability = getValue.invoke(instance);
            List<?> actions = (List<?>) abilityActions.invoke(ability);
            for (Object action : actions) {
                Object targeting = actionEffect.invoke(action);
                Object either = targetingTarget.invoke(targeting);
                Object entityTarget = eitherRight.invoke(either);
                if (!(entityTarget instanceof java.util.Optional<?> optional) || optional.isEmpty()) continue;
                Object entityTargeting = optional.get();
                List<?> effects = (List<?>) entityEffects.invoke(entityTargeting);
                for (Object effect : effects) {
                    if (!summonEffectClass.isInstance(effect)) continue;
                    List<?> scales = (List<?>) summonAttributeScales.invoke(effect);
                    // An effect with no scales is passed over and the search moves on. Only the
                    // first effect that has scales is applied, each scale at max(1, level), and
                    // then true is returned.
                    if (scales.isEmpty()) continue;
                    for (Object scale : scales) {
                        attributeScaleApply.invoke(scale, entity, Math.max(1, level));
                    }
                    return true;
                }
            }
            return false;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** The ability's SummonEntityEffect max-summons at the given level (at least 1), or the fallback. */
    public static int summonMaxCount(Player player, ResourceLocation abilityId,
                                     int level, int fallback) {
        initSummonData();
        if (!summonDataOk || player == null || abilityId == null) return fallback;
        Object instance = abilityById(player, abilityId);
        if (instance == null) return fallback;
        try {
            Object ability = getValue.invoke(instance);
            List<?> actions = (List<?>) abilityActions.invoke(ability);
            for (Object action : actions) {
                Object targeting = actionEffect.invoke(action);
                Object either = targetingTarget.invoke(targeting);
                Object entityTarget = eitherRight.invoke(either);
                if (!(entityTarget instanceof java.util.Optional<?> optional) || optional.isEmpty()) continue;
                Object entityTargeting = optional.get();
                List<?> effects = (List<?>) entityEffects.invoke(entityTargeting);
                for (Object effect : effects) {
                    if (!summonEffectClass.isInstance(effect)) continue;
                    Object value = summonMaxSummons.invoke(effect);
                    Object max = levelCalculate.invoke(value, Math.max(1, level));
                    // Rounded and clamped to at least 1: 2.6 gives 3, and 0.3 rounds to 0 and
                    // becomes 1. A non-numeric value moves on to later effects.
                    if (max instanceof Number number) return Math.max(1, Math.round(number.floatValue()));
                }
            }
            return fallback;
        } catch (Throwable ignored) {
            return fallback;
        }
    }

    /** The player's DS ability-damage attribute value (1 when unavailable). */
    public static double dragonAbilityDamageScale(Player player) {
        // Public entry to abilityDamageScale; 1.0 when the player or DS's attribute is
        // unavailable.
        return abilityDamageScale(player);
    }

    /**
     * Total damage multiplier for the laser: the ability-damage attribute times the ratio
     * (at least 1) of the laser's current level-based damage to the bundled default JSON's
     * value at the same level.
     */
    public static float laserDamageMultiplier(Player player) {
        // Example: current laser damage 30 against a baseline of 20 gives a ratio of 1.5, and with
        // attribute 1.2 the multiplier is 1.8. Current 15 against 20 gives max(1, 0.75) = 1, so
        // the ratio never lowers damage. Without an instance, a positive level, a baseline or
        // positive values, the ratio stays 1.
        double attribute = dragonAbilityDamageScale(player);
        float curveRatio = 1f;
        Object instance = abilityById(player, LASER_ABILITY);
        if (instance != null) {
            int level = level(instance);
            if (level > 0) {
                float current = rawDamageAmount(player, LASER_ABILITY, level, 0f);
                // The bundled JSON is parsed only once a positive level has been found, and at
                // most once overall.
                initLaserBaseline();
                if (laserBaseline != null && current > 0f) {
                    try {
                        float baseline = laserBaseline.calculate(level);
                        if (baseline > 0f) curveRatio = Math.max(1f, current / baseline);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        return (float) (curveRatio * attribute);
    }

    // The laser ability's baseline damage curve, parsed once from the bundled default datapack JSON.
    private static boolean laserBaselineInit;
    /**
     * Stays null when the file, the damage entry or the decode is missing; laserDamageMultiplier
     * then keeps a ratio of 1.
     */
    private static net.minecraft.world.item.enchantment.LevelBasedValue laserBaseline;

    /** Scaled damage of the first three DamageEffects of the mark adjudicate ability. */
    public static float[] markAdjudicateDamage(Player player, int castLevel) {
        // Up to three hits are used; extra damage effects are ignored, and missing ones leave 0 in
        // the result.
        List<Float> hits = rawDamageAmounts(player, MARK_ABILITY, castLevel);
        float scale = (float) dragonAbilityDamageScale(player);
        float[] result = new float[3];
        for (int i = 0; i < result.length && i < hits.size(); i++) {
            result[i] = hits.get(i) * scale;
        }
        return result;
    }

    /** Level-based damage of every DamageEffect in the ability JSON, in action order. */
    public static List<Float> rawDamageAmounts(Player player, ResourceLocation abilityId, int level) {
        // Unlike rawDamageAmount, this collects every DamageEffect across all entity-targeted
        // actions. If a call fails partway, the values collected so far are returned.
        initDamageData();
        List<Float> result = new java.util.ArrayList<>();
        if (!damageDataOk || player == null || abilityId == null) return result;
        Object instance = abilityById(player, abilityId);
        if (instance == null) return result;
        try {
            Object ability = getValue.invoke(instance);
            List<?> actions = (List<?>) abilityActions.invoke(ability);
            int lvl = Math.max(1, level);
            for (Object action : actions) {
                Object targeting = actionEffect.invoke(action);
                Object either = targetingTarget.invoke(targeting);
                Object entity = eitherRight.invoke(either);
                if (!(entity instanceof java.util.Optional<?> optional) || optional.isEmpty()) continue;
                Object entityTargeting = optional.get();
                List<?> effects = (List<?>) entityEffects.invoke(entityTargeting);
                for (Object effect : effects) {
                    if (!damageEffectClass.isInstance(effect)) continue;
                    Object amount = damageAmount.invoke(effect);
                    Object value = levelCalculate.invoke(amount, lvl);
                    if (value instanceof Number number) result.add(number.floatValue());
                }
            }
        } catch (Throwable ignored) {
        }
        return result;
    }

    /**
     * Reads the laser JSON bundled on this mod's classpath. It walks actions, target_selection,
     * applied_effects and entity_effect, and decodes the amount of the first entry whose
     * effect_type is dragonsurvival:damage through LevelBasedValue's codec. Because the flag is
     * set first, the file is read at most once, even when reading fails.
     */
    private static synchronized void initLaserBaseline() {
        if (laserBaselineInit) return;
        laserBaselineInit = true;
        try (java.io.InputStream stream = com.dalreno.annihilator_type_a.AnnihilatorTypeA.class.getResourceAsStream(
                "/data/dragonsurvival/dragonsurvival/dragon_ability/annihilator_type_a_laser.json")) {
            if (stream == null) return;
            com.google.gson.JsonObject json = net.minecraft.util.GsonHelper.parse(
                    new java.io.InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8));
            com.google.gson.JsonArray actions = json.getAsJsonArray("actions");
            if (actions == null) return;
            for (com.google.gson.JsonElement element : actions) {
                if (!element.isJsonObject()) continue;
                com.google.gson.JsonObject action = element.getAsJsonObject();
                com.google.gson.JsonObject target = action.getAsJsonObject("target_selection");
                if (target == null) continue;
                com.google.gson.JsonObject applied = target.getAsJsonObject("applied_effects");
                if (applied == null) continue;
                com.google.gson.JsonArray entityEffectList = applied.getAsJsonArray("entity_effect");
                if (entityEffectList == null) continue;
                for (com.google.gson.JsonElement e : entityEffectList) {
                    if (!e.isJsonObject()) continue;
                    com.google.gson.JsonObject effect = e.getAsJsonObject();
                    com.google.gson.JsonElement type = effect.get("effect_type");
                    com.google.gson.JsonElement amount = effect.get("amount");
                    // An entry whose amount fails to decode leaves laserBaseline null, so the next
                    // damage entry is tried. A non-primitive effect_type makes getAsString throw,
                    // which ends the search through the outer catch.
                    if (type == null || amount == null || !"dragonsurvival:damage".equals(type.getAsString())) continue;
                    laserBaseline = net.minecraft.world.item.enchantment.LevelBasedValue.CODEC
                            .parse(com.mojang.serialization.JsonOps.INSTANCE, amount)
                            .result()
                            .orElse(null);
                    if (laserBaseline != null) return;
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * 0 when the ability is missing or its level cannot be read.
     */
    public static int abilityLevel(Player player, ResourceLocation abilityId) {
        Object instance = abilityById(player, abilityId);
        return instance == null ? 0 : level(instance);
    }

    /** Current tick of the ability's activation. */
    public static int abilityCurrentTick(Player player, ResourceLocation abilityId) {
        initCommon();
        Object instance = abilityById(player, abilityId);
        // commonOk is read only after initCommon has run; a missing instance or failed call gives
        // 0.
        if (instance == null || !commonOk) return 0;
        try {
            return (int) currentTick.invoke(instance);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /** Server-side force end: deactivates the instance and sets the given cooldown. */
    public static boolean forceStopAbility(Player player, ResourceLocation abilityId, int cooldownTicks) {
        initCommon();
        Object instance = abilityById(player, abilityId);
        if (instance == null || !commonOk) return false;
        try {
            // The instance is deactivated before the cooldown is set, and negative cooldowns
            // become 0. If setActive throws, the cooldown is left unchanged and false is returned.
            setActive.invoke(instance, player, false);
            setCooldown.invoke(instance, Math.max(0, cooldownTicks));
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** Remaining cooldown ticks of the player's ability (0 when unknown). */
    public static int abilityCooldownRaw(Player player, ResourceLocation abilityId) {
        initCommon();
        Object instance = abilityById(player, abilityId);
        if (instance == null || !commonOk) return 0;
        try {
            // Same default of 0 as cooldown(instance), but the instance is found by id.
            return (int) getCooldown.invoke(instance);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    public static void setAbilityCooldownRaw(Player player, ResourceLocation abilityId, int cooldownTicks) {
        initCommon();
        Object instance = abilityById(player, abilityId);
        if (instance == null || !commonOk) return;
        try {
            // Negative values become 0; nothing is sent to the client here.
            setCooldown.invoke(instance, Math.max(0, cooldownTicks));
        } catch (Throwable ignored) {
        }
    }

    /** Clears a hotbar slot. */
    public static void removeSlot(Player player, int slot) {
        Object magic = data(player);
        if (magic == null) return;
        try {
            Map<Integer, Object> hotbar = hotbar(magic);
            // Removing an already empty slot changes nothing.
            if (hotbar != null) hotbar.remove(slot);
        } catch (Throwable ignored) {
        }
    }

    /** Moves a hotbar binding between slots. */
    public static boolean moveSlot(Player player, int fromSlot, int toSlot) {
        Object magic = data(player);
        // Same-slot moves and moves from an empty slot return false. Otherwise any binding in
        // toSlot is overwritten and lost; for example, moving slot 1 to slot 3 leaves slot 1
        // empty.
        if (magic == null || fromSlot == toSlot) return false;
        try {
            Map<Integer, Object> hotbar = hotbar(magic);
            if (hotbar == null) return false;
            Object key = hotbar.remove(fromSlot);
            if (key == null) return false;
            hotbar.put(toSlot, key);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /** First empty vanilla hotbar slot (0-3), or -1 when all are filled. */
    public static int firstEmptySlot(Player player) {
        // Checks slots 0 to 3 in order; the wheel slot is never offered.
        for (int slot = 0; slot < VANILLA_SLOTS; slot++) {
            if (fromSlot(player, slot) == null) return slot;
        }
        return -1;
    }

    /**
     * The hotbar slot (0..3) the ability gets by default: its rank among the player's
     * non-passive abilities in {@link #abilityOrder} order, or {@code -1} when it falls
     * outside the vanilla slots or is not found.
     */
    public static int defaultSlotFor(Player player, ResourceLocation abilityId) {
        // Example: with species order passive a, then b, c, d, e, f, the result is b→0, c→1, d→2,
        // e→3, and f→-1, because the loop stops once four active slots are counted. Abilities the
        // player lacks are skipped without taking a slot.
        if (abilityId == null) return -1;
        int slot = 0;
        for (ResourceLocation id : abilityOrder(player)) {
            Object instance = abilityById(player, id);
            if (instance == null || isPassive(instance)) continue;
            if (id.equals(abilityId)) return slot < VANILLA_SLOTS ? slot : -1;
            if (++slot >= VANILLA_SLOTS) break;
        }
        return -1;
    }

    private static Object keyFor(Object magic, ResourceLocation abilityId) {
        try {
            @SuppressWarnings("unchecked")
            Map<Object, Object> abilities = (Map<Object, Object>) getAbilities.invoke(magic);
            // Returns the key object stored in the abilities map itself, so the hotbar holds the
            // same ResourceKey object the map uses.
            for (Object key : abilities.keySet()) {
                if (key instanceof ResourceKey<?> resourceKey && resourceKey.location().equals(abilityId)) {
                    return key;
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Sends the player's magic data to their client. Call after any server-side change the
     * HUD must reflect immediately.
     */
    public static void syncMagicData(net.minecraft.server.level.ServerPlayer player) {
        if (player == null) return;
        Object magic = data(player);
        if (magic == null) return;
        try {
            // Serializes the whole magic data with the player's registry access and wraps it in
            // DS's SyncMagicData payload through its CompoundTag constructor. The payload is sent
            // only if it is a CustomPacketPayload, and any failure drops the sync without notice.
            Object tag = serializeNbt.invoke(magic, player.registryAccess());
            Class<?> packet = Class.forName("by.dragonsurvivalteam.dragonsurvival.network.magic.SyncMagicData");
            Object payload = packet.getConstructor(net.minecraft.nbt.CompoundTag.class).newInstance(tag);
            if (payload instanceof net.minecraft.network.protocol.common.custom.CustomPacketPayload custom) {
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, custom);
            }
        } catch (Throwable ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    private static java.util.Map<Integer, Object> hotbar(Object magic) {
        try {
            // putSlot, assignWheelSlot, removeSlot and moveSlot change bindings by writing into
            // the map returned here; its keys are slot numbers and its values ability keys.
            return (java.util.Map<Integer, Object>) getHotbar.invoke(magic);
        } catch (Throwable ignored) {
            return null;
        }
    }

    // ---- magic suppression -----------------------------------------------------------------
    private static boolean dsEffectsInit;
    /**
     * Resolved on the first disableMagic call; it stays null when DS lacks the effect, and every
     * later call then returns false.
     */
    private static Object magicDisabledHolder; // DSEffects.MAGIC_DISABLED

    /** Applies DS's magic_disabled effect — abilities can't be cast for the duration. */
    public static boolean disableMagic(Player player, int ticks) {
        // Non-positive durations are refused before any lookup is attempted.
        if (player == null || ticks <= 0) return false;
        if (!dsEffectsInit) {
            dsEffectsInit = true;
            try {
                Class<?> dsEffects = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.DSEffects");
                magicDisabledHolder = dsEffects.getField("MAGIC_DISABLED").get(null);
            } catch (Throwable ignored) {
                magicDisabledHolder = null;
            }
        }
        if (!(magicDisabledHolder instanceof net.minecraft.core.Holder<?> holder)) return false;
        try {
            // Amplifier 0, with the ambient, visible and show-icon flags all false.
            @SuppressWarnings({"rawtypes", "unchecked"})
            var instance = new net.minecraft.world.effect.MobEffectInstance(
                    (net.minecraft.core.Holder) holder, ticks, 0, false, false, false);
            player.addEffect(instance);
            return true;
        } catch (Throwable ignored) {
            return false;
        }
    }

    // ---- ability order ---------------------------------------------------------------------
    private static boolean orderInit;
    /**
     * orderOk gates abilityOrder; when it is false, abilityOrder returns an empty list and
     * defaultSlotFor finds no slot.
     */
    private static boolean orderOk;
    private static Method dragonGetData;   // DragonStateProvider.getData(Player)
    private static Method handlerSpecies;  // handler.species() -> Holder<DragonSpecies>
    private static Method holderValue;     // holder.value()
    private static Method speciesAbilities; // species.abilities()

    private static synchronized void initOrder() {
        if (orderInit) return;
        orderInit = true;
        try {
            Class<?> stateProvider = Class.forName("by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider");
            Class<?> handler = Class.forName("by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateHandler");
            Class<?> species = Class.forName("by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies");
            dragonGetData = stateProvider.getMethod("getData", Player.class);
            handlerSpecies = handler.getMethod("species");
            // Holder.value is resolved from the library interface, so it applies to whatever
            // Holder species() returns.
            holderValue = net.minecraft.core.Holder.class.getMethod("value");
            speciesAbilities = species.getMethod("abilities");
            orderOk = true;
        } catch (Throwable ignored) {
            orderOk = false;
        }
    }

    /** The ability ids of the player's dragon species, in species order; {@link #defaultSlotFor} keys off it. */
    public static List<ResourceLocation> abilityOrder(Player player) {
        initOrder();
        List<ResourceLocation> ids = new ArrayList<>();
        if (!orderOk || player == null) return ids;
        try {
            // Any null along the chain returns the empty list; otherwise abilities are added in
            // the iteration order of species.abilities().
            Object handler = dragonGetData.invoke(null, player);
            if (handler == null) return ids;
            Object holder = handlerSpecies.invoke(handler);
            if (holder == null) return ids;
            Object species = holderValue.invoke(holder);
            Object abilities = speciesAbilities.invoke(species);
            if (!(abilities instanceof Iterable<?> iterable)) return ids;
            for (Object abilityHolder : iterable) {
                if (abilityHolder instanceof net.minecraft.core.Holder<?> h) {
                    // unwrapKey is empty for direct holders that have no registry key, so those
                    // abilities are left out of the order.
                    h.unwrapKey().ifPresent(key -> ids.add(key.location()));
                }
            }
        } catch (Throwable ignored) {
        }
        return ids;
    }
}
