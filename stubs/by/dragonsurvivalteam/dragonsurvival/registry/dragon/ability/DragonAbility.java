// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability;

import by.dragonsurvivalteam.dragonsurvival.common.codecs.ability.ActionContainer;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation.Activation;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.common_effects.SummonEntityEffect;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.AbilityEntityEffect;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.DamageEffect;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.PotionEffect;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.entity_effects.ProjectileEffect;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.targeting.AbilityTargeting;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.datafixers.util.Either;
import com.mojang.serialization.JsonOps;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/**
 * A dragon ability, read from data/<ns>/dragonsurvival/dragon_ability/<id>.json. The stand-in reads
 * the activation, the icon and the actions' targeting and entity effects (potion, damage,
 * projectile, summon).
 */
public record DragonAbility(Activation activation, List<ActionContainer> actions, List<Map.Entry<Integer, ResourceLocation>> icon) {
    private static final double BREATH_RANGE = 5;
    public static final ResourceKey<Registry<DragonAbility>> REGISTRY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "dragon_ability"));

    /** The description lines of the ability screen. */
    public List<Component> getInfo(Player player, DragonAbilityInstance instance) {
        List<Component> info = new ArrayList<>();
        info.add(Component.translatable("ds.skill.description." + instance.key().location().getNamespace() + "." + instance.key().location().getPath()));
        if (!activation.isPassive()) {
            info.add(Component.translatable("ds.skill.cooldown", activation.getCooldown(instance.level()) / 20f));
        }
        return info;
    }

    public ResourceLocation getIcon(int level) {
        ResourceLocation found = null;
        for (Map.Entry<Integer, ResourceLocation> entry : icon) {
            if (entry.getKey() <= level || found == null) {
                found = entry.getValue();
            }
        }
        return found;
    }

    /** Stand-in: the data registry, looked up from the registries of either side. */
    public static void createRegistry() {
        if (!BuiltInRegistries.REGISTRY.containsKey(REGISTRY.location())) {
            Registry.register(BuiltInRegistries.REGISTRY, REGISTRY.location(), new MappedRegistry<>(REGISTRY));
        }
    }

    /** Stand-in: reads every ability file on the class path once. */
    @SuppressWarnings("unchecked")
    public static synchronized void load() {
        Registry<DragonAbility> registry = BuiltInRegistries.REGISTRY.get(REGISTRY.location()) instanceof Registry<?> r ? (Registry<DragonAbility>) r : null;
        if (registry == null || registry.keySet().size() > 0) {
            return;
        }
        for (Map.Entry<ResourceLocation, JsonObject> file : RegistryAccess.DataFiles.list(DragonAbility.class.getClassLoader(), "dragonsurvival/dragon_ability").entrySet()) {
            registry.register(ResourceKey.create(REGISTRY, file.getKey()), fromJson(file.getValue()));
        }
    }

    static DragonAbility fromJson(JsonObject json) {
        List<ActionContainer> actions = new ArrayList<>();
        if (json.has("actions")) {
            for (JsonElement element : json.getAsJsonArray("actions")) {
                JsonObject action = element.getAsJsonObject();
                JsonObject selection = action.getAsJsonObject("target_selection");
                JsonObject applied = selection.getAsJsonObject("applied_effects");
                Either<AbilityTargeting.BlockTargeting, AbilityTargeting.EntityTargeting> target;
                if (applied != null && applied.has("entity_effect")) {
                    List<AbilityEntityEffect> effects = new ArrayList<>();
                    for (JsonElement effect : applied.getAsJsonArray("entity_effect")) {
                        AbilityEntityEffect read = entityEffect(effect.getAsJsonObject());
                        if (read != null) {
                            effects.add(read);
                        }
                    }
                    target = Either.right(new AbilityTargeting.EntityTargeting(effects));
                } else {
                    target = Either.left(new AbilityTargeting.BlockTargeting(List.of()));
                }
                // Stand-in: a breath reaches BREATH_RANGE blocks, times the action's range multiplier.
                AbilityTargeting targeting = new AbilityTargeting.Selection(selection.get("target_type").getAsString(),
                        applied == null || !applied.has("targeting_mode") ? "all" : applied.get("targeting_mode").getAsString(),
                        BREATH_RANGE * (selection.has("range_multiplier") ? selection.get("range_multiplier").getAsDouble() : 1), target);
                actions.add(new ActionContainer(targeting, value(action.get("trigger_rate")), action.has("charging") && action.get("charging").getAsBoolean()));
            }
        }
        List<Map.Entry<Integer, ResourceLocation>> icon = new ArrayList<>();
        if (json.has("icon")) {
            for (JsonElement element : json.getAsJsonObject("icon").getAsJsonArray("texture_entries")) {
                JsonObject entry = element.getAsJsonObject();
                icon.add(Map.entry(entry.get("from_level").getAsInt(), ResourceLocation.parse(entry.get("texture_resource").getAsString())));
            }
        }
        return new DragonAbility(Activation.fromJson(json.getAsJsonObject("activation")), actions, icon);
    }

    private static AbilityEntityEffect entityEffect(JsonObject json) {
        switch (json.get("effect_type").getAsString()) {
            case "dragonsurvival:potion": {
                JsonObject potion = json.getAsJsonObject("potion");
                JsonElement ids = potion.get("effects");
                List<Holder<MobEffect>> effects = new ArrayList<>();
                for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : List.of(ids)) {
                    effects.add(BuiltInRegistries.MOB_EFFECT.getHolder(ResourceLocation.parse(id.getAsString())).orElseThrow());
                }
                return new PotionEffect(effects, value(potion.get("amplifier")), value(potion.get("duration")));
            }
            case "dragonsurvival:projectile":
                return new ProjectileEffect(value(json.get("number_of_projectiles")), value(json.get("speed")));
            case "dragonsurvival:damage":
                return new DamageEffect(ResourceLocation.parse(json.get("damage_type").getAsString()), value(json.get("amount")));
            case "dragonsurvival:summon_entity": {
                List<SummonEntityEffect.AttributeScale> scales = new ArrayList<>();
                if (json.has("attribute_scales")) {
                    for (JsonElement element : json.getAsJsonArray("attribute_scales")) {
                        JsonObject scale = element.getAsJsonObject();
                        List<Holder<Attribute>> attributes = new ArrayList<>();
                        JsonElement ids = scale.get("attributes");
                        for (JsonElement id : ids.isJsonArray() ? ids.getAsJsonArray() : List.of(ids)) {
                            attributes.add(BuiltInRegistries.ATTRIBUTE.getHolder(ResourceLocation.parse(id.getAsString())).orElseThrow());
                        }
                        scales.add(new SummonEntityEffect.AttributeScale(attributes, value(scale.get("scale"))));
                    }
                }
                return new SummonEntityEffect(value(json.get("max_summons")), scales);
            }
            default:
                return null;
        }
    }

    private static LevelBasedValue value(JsonElement json) {
        return json == null ? LevelBasedValue.constant(1) : LevelBasedValue.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
    }
}
