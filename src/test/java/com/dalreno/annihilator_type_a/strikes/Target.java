package com.dalreno.annihilator_type_a.strikes;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import standin.Game;

/** A zombie-sized hostile mob without AI, with 200 health, that stays where it is put. */
public class Target extends Monster {
    static final EntityType<Target> TYPE = EntityType.Builder.of(Target::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("target");

    Target(EntityType<Target> type, Level level) {
        super(type, level);
    }

    static Target spawn(Game game, double x, double y, double z) {
        Target target = TYPE.create(game.level);
        target.setNoAi(true);
        target.setNoGravity(true);
        target.setPos(x, y, z);
        target.getAttribute(Attributes.MAX_HEALTH).setBaseValue(200);
        target.setHealth(200);
        game.level.addFreshEntity(target);
        return target;
    }

    /** The caster looks straight along +z from (0.5, 64, 0.5). */
    static ServerPlayer aim(Game game) {
        game.player.setPos(0.5, 64, 0.5);
        game.player.setYRot(0);
        game.player.setXRot(0);
        return game.player;
    }

    /** The player's saved Access Override selection ("id=mask=perfect"), read as at log-in. */
    static void overrides(ServerPlayer player, String saved) {
        player.getPersistentData().putString("AnnihilatorAccessOverride", saved);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }
}
