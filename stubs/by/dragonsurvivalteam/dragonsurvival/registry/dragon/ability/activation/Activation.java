// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation.Activation.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.activation;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import net.minecraft.world.item.enchantment.LevelBasedValue;

/** How an ability is used: passive, or cast with a cast time, an initial mana cost and a cooldown (ticks, per level). */
public record Activation(String type, LevelBasedValue castTime, LevelBasedValue initialManaCost, LevelBasedValue cooldown) {
    public static Activation fromJson(JsonObject json) {
        String type = json.has("activation_type") ? json.get("activation_type").getAsString()
                : json.has("type") ? json.get("type").getAsString() : "active_simple";
        return new Activation(type, value(json.get("cast_time")), value(json.get("initial_mana_cost")), value(json.get("cooldown")));
    }

    private static LevelBasedValue value(JsonElement json) {
        return json == null ? LevelBasedValue.constant(0) : LevelBasedValue.CODEC.parse(JsonOps.INSTANCE, json).getOrThrow();
    }

    public boolean isPassive() {
        return type.endsWith("passive");
    }

    /** Cast once the cast time has passed (else channeled: held, or passive). */
    public boolean isSimple() {
        return type.endsWith("simple");
    }

    public int getCastTime(int level) {
        return Math.round(castTime.calculate(level));
    }

    public float getInitialManaCost(int level) {
        return initialManaCost.calculate(level);
    }

    public int getCooldown(int level) {
        return Math.round(cooldown.calculate(level));
    }
}
