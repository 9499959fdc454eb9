// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance.
package by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability;

import by.dragonsurvivalteam.dragonsurvival.common.codecs.ability.ActionContainer;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

/** A player's copy of an ability: its level, remaining cooldown, and whether it is active (being used). */
public class DragonAbilityInstance {
    private final Holder<DragonAbility> ability;
    private int level;
    private int cooldown;
    private boolean active;
    private int currentTick;
    private boolean disabled;

    public DragonAbilityInstance(Holder<DragonAbility> ability, int level) {
        this.ability = ability;
        this.level = level;
    }

    public DragonAbility value() {
        return ability.value();
    }

    public ResourceKey<DragonAbility> key() {
        return ability.getKey();
    }

    public int level() {
        return level;
    }

    public Component getName() {
        ResourceLocation id = key().location();
        return Component.translatable("dragon_ability." + id.getNamespace() + "." + id.getPath());
    }

    public ResourceLocation getIcon() {
        return value().getIcon(level);
    }

    public boolean isPassive() {
        return value().activation().isPassive();
    }

    public boolean isDisabled(boolean checkForManualDisable) {
        return disabled;
    }

    public int cooldown() {
        return cooldown;
    }

    public void setCooldown(int cooldown) {
        this.cooldown = cooldown;
    }

    public void setActive(Player player, boolean active) {
        this.active = active;
        if (!active) {
            currentTick = 0;
        }
    }

    public int getCurrentTick() {
        return currentTick;
    }

    /** The use ends: inactive, and the cooldown of the current level starts. */
    public void release(Player player) {
        setActive(player, false);
        cooldown = value().activation().getCooldown(level);
    }

    /**
     * One tick of use. On the server: while the cast time runs, the charging actions; once it has
     * passed, the other actions once (a simple ability) or every trigger rate ticks (channeled,
     * while held, and passive, always). On both sides a simple ability's cast then ends.
     */
    public void tickActions(Player player) {
        int castTime = value().activation().getCastTime(level);
        int tick = currentTick++;
        boolean simple = value().activation().isSimple();
        for (ActionContainer action : value().actions()) {
            int rate = Math.max(1, Math.round(action.triggerRate().calculate(level)));
            if (player instanceof ServerPlayer dragon && (action.charging() ? tick < castTime : tick >= castTime && (simple || (tick - castTime) % rate == 0))) {
                action.run(dragon, this);
            }
        }
        if (simple && tick >= castTime) {
            MagicData magic = MagicData.getData(player);
            if (magic.getCurrentlyCasting() == this) {
                magic.stopCasting(player);
            } else {
                release(player);
            }
        }
    }

    /** Stand-in: once per player tick, the cooldown counts down, and an active or passive ability ticks. */
    public void tick(Player player) {
        if (cooldown > 0) {
            cooldown--;
        }
        if (active || isPassive()) {
            tickActions(player);
        }
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", key().location().toString());
        tag.putInt("level", level);
        tag.putInt("cooldown", cooldown);
        tag.putBoolean("active", active);
        tag.putInt("current_tick", currentTick);
        tag.putBoolean("disabled", disabled);
        return tag;
    }

    public static DragonAbilityInstance load(Holder<DragonAbility> ability, CompoundTag tag) {
        DragonAbilityInstance instance = new DragonAbilityInstance(ability, tag.getInt("level"));
        instance.cooldown = tag.getInt("cooldown");
        instance.active = tag.getBoolean("active");
        instance.currentTick = tag.getInt("current_tick");
        instance.disabled = tag.getBoolean("disabled");
        return instance;
    }
}
