// Stand-in for the host class net.minecraft.world.damagesource.DamageType.
package net.minecraft.world.damagesource;

import com.google.gson.JsonObject;

public record DamageType(String msgId, DamageScaling scaling, float exhaustion, DamageEffects effects, DeathMessageType deathMessageType) {
    public DamageType(String msgId, DamageScaling scaling, float exhaustion) {
        this(msgId, scaling, exhaustion, DamageEffects.HURT, DeathMessageType.DEFAULT);
    }

    public DamageType(String msgId, float exhaustion) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion);
    }

    public DamageType(String msgId, float exhaustion, DamageEffects effects) {
        this(msgId, DamageScaling.WHEN_CAUSED_BY_LIVING_NON_PLAYER, exhaustion, effects, DeathMessageType.DEFAULT);
    }

    /** Reads a data/<ns>/damage_type/<name>.json entry (message_id, scaling, exhaustion, effects, death_message_type). */
    public static DamageType fromJson(JsonObject json) {
        String msgId = json.get("message_id").getAsString();
        DamageScaling scaling = DamageScaling.byName(json.get("scaling").getAsString());
        float exhaustion = json.get("exhaustion").getAsFloat();
        DamageEffects effects = json.has("effects") ? DamageEffects.byName(json.get("effects").getAsString()) : DamageEffects.HURT;
        DeathMessageType death = json.has("death_message_type") ? DeathMessageType.byName(json.get("death_message_type").getAsString()) : DeathMessageType.DEFAULT;
        return new DamageType(msgId, scaling, exhaustion, effects, death);
    }
}
