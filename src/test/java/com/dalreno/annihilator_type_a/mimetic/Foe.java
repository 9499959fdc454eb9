package com.dalreno.annihilator_type_a.mimetic;

import com.dalreno.annihilator_type_a.ModFixture;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import standin.Game;

/** A hostile mob without AI or gravity, with 1000 health, that stays where it is put. */
class Foe extends Monster {
    static final EntityType<Foe> TYPE = EntityType.Builder.of(Foe::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("foe");

    Foe(EntityType<Foe> type, Level level) {
        super(type, level);
    }

    static Foe spawn(Game game, double x, double y, double z) {
        Foe foe = TYPE.create(game.level);
        foe.setNoAi(true);
        foe.setNoGravity(true);
        foe.setPos(x, y, z);
        foe.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        foe.setHealth(1000);
        game.level.addFreshEntity(foe);
        return foe;
    }

    /** The caster, with 100 health, stands at (0.5, 64, 0.5) and looks along +z. */
    static void aim(Game game) {
        game.player.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100);
        game.player.setHealth(100);
        game.player.setPos(0.5, 64, 0.5);
        game.player.setYRot(0);
        game.player.setXRot(0);
    }

    /** Sets one destroy_blocks flag of the server config file and reloads it. */
    static void destroyBlocks(Game game, String section, boolean on) throws IOException {
        Path file = ModFixture.RUN_DIR.resolve("config/annihilator_type_a-server.toml");
        String text = Files.readString(file);
        int at = text.indexOf("[" + section + "]");
        Files.writeString(file, text.substring(0, at) + text.substring(at).replaceFirst("destroy_blocks = \\w+", "destroy_blocks = " + on));
        game.loader.loadConfigs();
    }

    /** Vertices the mod's level renderers draw in one client frame. */
    static int drawn(Game game) {
        var buffers = game.minecraft.renderBuffers().bufferSource();
        int before = buffers.drawnVertexCount();
        game.minecraft.gameRenderer.renderLevel(game.minecraft.getTimer());
        return buffers.drawnVertexCount() - before;
    }

    /** A 70-degree field of view after the mod's ComputeFov listeners. */
    static double fov(Game game) {
        Minecraft mc = game.minecraft;
        var event = new ViewportEvent.ComputeFov(mc.gameRenderer, mc.gameRenderer.getMainCamera(), 1.0, 70.0, true);
        NeoForge.EVENT_BUS.post(event);
        return event.getFOV();
    }
}
