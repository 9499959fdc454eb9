package com.dalreno.annihilator_type_a;

import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import standin.Game;

/**
 * Loads the mod once through the stand-in loader, as the game does, in a fresh run folder; each
 * game started here is a new server, level, player and linked client.
 */
public final class ModFixture {
    public static final Path RUN_DIR = Path.of("target", "test-run").toAbsolutePath();

    private ModFixture() {
    }

    public static synchronized ModLoader load() {
        if (ModLoader.get() == null) {
            try (Stream<Path> old = Files.exists(RUN_DIR) ? Files.walk(RUN_DIR) : Stream.empty()) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ModLoader.load(Dist.CLIENT, RUN_DIR);
    }

    /** A new integrated server with one player linked to the client, the mod loaded. */
    public static Game newGame() {
        load();
        return Game.start(RUN_DIR);
    }

    /** A zombie-sized hostile mob without AI or gravity that stays where it is put. */
    public static class TestMob extends Monster {
        static final EntityType<TestMob> TYPE = EntityType.Builder.of(TestMob::new, MobCategory.MONSTER).sized(0.6F, 1.95F).build("test_mob");

        TestMob(EntityType<TestMob> type, Level level) {
            super(type, level);
        }
    }

    /** Takes the species' passive ability off the player and clears its effects, so that a hit counts only what the test gives. */
    public static ServerPlayer withoutPassives(Game game) {
        MagicData.getData(game.player).getAbilities().keySet().removeIf(key -> key.location().getPath().equals("annihilator_type_a_passive"));
        game.player.removeAllEffects();
        return game.player;
    }

    public static TestMob spawn(Game game, double x, double y, double z, float health) {
        TestMob mob = TestMob.TYPE.create(game.level);
        mob.setNoAi(true);
        mob.setNoGravity(true);
        mob.setPos(x, y, z);
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
        mob.setHealth(health);
        game.level.addFreshEntity(mob);
        return mob;
    }

    /** The caster looks straight along +z from (0.5, 64, 0.5). */
    public static ServerPlayer aim(Game game) {
        game.player.setPos(0.5, 64, 0.5);
        game.player.setYRot(0);
        game.player.setXRot(0);
        return game.player;
    }

    /** The player's saved Access Override selection ("id=mask=perfect"), read as at log-in. */
    public static void overrides(ServerPlayer player, String saved) {
        player.getPersistentData().putString("AnnihilatorAccessOverride", saved);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Sets one destroy_blocks flag of the server config file and reloads it. */
    public static void destroyBlocks(Game game, String section, boolean on) throws IOException {
        setSwitch(game, "server", section, "destroy_blocks", on);
    }

    /** Sets one switch of the mod's client or server config file and reloads it. */
    public static void setSwitch(Game game, String side, String section, String key, boolean on) throws IOException {
        Path file = RUN_DIR.resolve("config/annihilator_type_a-" + side + ".toml");
        String text = Files.readString(file);
        int at = text.indexOf("[" + section + "]");
        Files.writeString(file, text.substring(0, at) + text.substring(at).replaceFirst(key + " = \\w+", key + " = " + on));
        game.loader.loadConfigs();
    }

    /** Vertices the world effects drew in one level frame. */
    public static int drawn(Game game) {
        var buffers = game.minecraft.renderBuffers().bufferSource();
        buffers.resetCounts();
        game.minecraft.gameRenderer.renderLevel(game.minecraft.getTimer());
        buffers.endBatch();
        return buffers.drawnVertexCount();
    }

    /** A 70-degree field of view after the mod's ComputeFov listeners. */
    public static double fov(Game game) {
        Minecraft mc = game.minecraft;
        var event = new ViewportEvent.ComputeFov(mc.gameRenderer, mc.gameRenderer.getMainCamera(), 1.0, 70.0, true);
        NeoForge.EVENT_BUS.post(event);
        return event.getFOV();
    }
}
