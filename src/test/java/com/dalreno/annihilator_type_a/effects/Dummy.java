package com.dalreno.annihilator_type_a.effects;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import standin.Game;

/** A plain hostile mob (20 health, no armour, no AI) for the effects to hit. */
public class Dummy extends Monster {
    static final EntityType<Dummy> TYPE = EntityType.Builder.of(Dummy::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("dummy");

    Dummy(EntityType<Dummy> type, Level level) {
        super(type, level);
    }

    static Dummy spawn(Game game, double x, double z) {
        Dummy dummy = TYPE.create(game.level);
        dummy.setNoAi(true);
        dummy.setPos(x, 64, z);
        game.level.addFreshEntity(dummy);
        return dummy;
    }
}
