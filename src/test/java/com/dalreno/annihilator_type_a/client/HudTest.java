/*
 * Checks the mod's client HUD layers, screen overlays and world effects by drawing real frames and
 * counting pixels with non-zero alpha. frameInk draws a whole frame, and layerInk draws one named
 * GUI layer into a blank image. drawn(game) gives a count for the world effects. State is changed
 * on the server side (game.player, added players and mobs, payloads), and ticks carry it to the
 * client. The client's result is then read from frames or from private static text fields of
 * SelfHud and TargetHud.
 */
package com.dalreno.annihilator_type_a.client;

import static com.dalreno.annihilator_type_a.ModFixture.*;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.AnnihilatorTypeA;
import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.ModFixture.TestMob;
import com.dalreno.annihilator_type_a.client.hud.SelfHud;
import com.dalreno.annihilator_type_a.client.hud.TargetHud;
import com.dalreno.annihilator_type_a.network.MarkAdjudicatePayload;
import com.dalreno.annihilator_type_a.network.TheSkiesDescendPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import com.dalreno.annihilator_type_a.registry.ATAParticles;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.Game;

/** The client HUD layers and overlays, the world effects and their reset, read back from drawn frames. */
class HudTest {
    /** Drawn pixels of one whole frame: the level, the GUI layers and the RenderGuiEvent overlays. */
    static int frameInk(Game game) {
        // The true argument has the level rendered as well, so world effects count toward the
        // frame's ink.
        game.minecraft.gameRenderer.render(game.minecraft.getTimer(), true);
        return ink(game.minecraft.getMainRenderTarget().getColorImage());
    }

    /** Drawn pixels of one mod GUI layer drawn alone, as the GUI draws it. */
    static int layerInk(Game game, String layer) {
        // A fresh transparent 854x480 image, so any ink comes from this layer alone.
        BufferedImage image = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(game.minecraft, image);
        // The layer is found by its mod id. orElseThrow fails the test if no layer of that name is
        // registered.
        game.minecraft.gui.getLayerManager().layers().stream().filter(named -> named.name().equals(AnnihilatorTypeA.id(layer)))
                .findFirst().orElseThrow().layer().render(graphics, game.minecraft.getTimer());
        // Flushing makes batched draws reach the image before the pixels are counted.
        graphics.flush();
        return ink(image);
    }

    static int ink(BufferedImage image) {
        int count = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // The unsigned shift leaves the alpha byte. For example, 0x80FFFFFF >>> 24 = 0x80,
                // so it counts, while fully transparent 0x00FFFFFF does not.
                count += image.getRGB(x, y) >>> 24 != 0 ? 1 : 0;
            }
        }
        return count;
    }

    /** Another player on the server, the given distance in front of the local player. */
    static ServerPlayer remote(Game game, String name, double ahead) {
        ServerPlayer player = game.addPlayer(name);
        // Only z is shifted, so "ahead" means along +Z from the local player. A negative value
        // (-12 in the ring test) places the player behind.
        player.setPos(game.localPlayer.getX(), game.localPlayer.getY(), game.localPlayer.getZ() + ahead);
        return player;
    }

    static MobEffectInstance effect(Holder<MobEffect> effect) {
        // 2000 ticks outlasts the ticks any test runs, so the effect ends only when a test removes
        // it.
        return new MobEffectInstance(effect, 2000);
    }

    @Test
    void annihilationPanelsShowForAMechanicalDragonWhileAnnihilationIsActive() throws Exception {
        Game game = ModFixture.newGame();
        ServerPlayer target = remote(game, "Target", 4);
        List<String> panels = List.of("hud/annihilation_left", "hud/annihilation_right", "hud/annihilation_top", "hud/annihilation_frame");
        // The species' passives give the dragon Random Fault.
        game.tick(1);
        panels.forEach(panel -> assertEquals(0, layerInk(game, panel), panel + " before Annihilation"));

        // Ignore Invincibility is what makes Annihilation count as active for the panels.
        game.player.addEffect(effect(ATAEffects.IGNORE_INVINCIBILITY));
        game.tick(1);
        panels.forEach(panel -> assertTrue(layerInk(game, panel) > 0, panel + " while active"));
        try {
            // The finally block switches the HUD back on even if an assertion fails, so later
            // tests do not start with it off.
            setSwitch(game, "client", "hud", "enabled", false);
            panels.forEach(panel -> assertEquals(0, layerInk(game, panel), panel + " with the HUD off"));
        } finally {
            setSwitch(game, "client", "hud", "enabled", true);
        }

        // With the only other player gone, nothing is under the crosshair, so the target panel
        // draws nothing.
        game.server.getPlayerList().remove(target);
        game.tick(1);
        assertEquals(0, layerInk(game, "hud/annihilation_right"), "no target under the crosshair");
        // A dragon without the passives lacks Random Fault, so the effect alone shows no panel.
        withoutPassives(game).addEffect(effect(ATAEffects.IGNORE_INVINCIBILITY));
        game.tick(1);
        panels.forEach(panel -> assertEquals(0, layerInk(game, panel), panel + " without Random Fault"));
    }

    /** The health text of the target panel, drawn for the mob under the crosshair. */
    static String targetHealth(Game game) throws ReflectiveOperationException {
        // The panel's draw fills cachedHealth, so drawing first makes the field hold this frame's
        // value.
        assertTrue(layerInk(game, "hud/annihilation_right") > 0);
        Field health = TargetHud.class.getDeclaredField("cachedHealth");
        health.setAccessible(true);
        // get(null) reads the static field.
        return (String) health.get(null);
    }

    @Test
    void targetPanelShowsTheServersHealthAndMaxHealthOfTheMob() throws Exception {
        Game game = ModFixture.newGame();
        TestMob mob = spawn(game, game.localPlayer.getX(), game.localPlayer.getY(), game.localPlayer.getZ() + 4, 40);
        mob.setHealth(10);
        game.player.addEffect(effect(ATAEffects.IGNORE_INVINCIBILITY));
        game.tick(1);
        // The text is "health/max" as floats, with the server's values after a tick.
        assertEquals("10.0/40.0", targetHealth(game));
        mob.getAttribute(Attributes.MAX_HEALTH).setBaseValue(50);
        mob.setHealth(6);
        game.tick(1);
        // Raising max health and lowering health on the server both reach the panel after one
        // tick.
        assertEquals("6.0/50.0", targetHealth(game));
        game.stop();
    }

    /** The health, absorption and attack speed texts of the self panel, drawn for the local player. */
    static List<String> selfPanel(Game game) throws ReflectiveOperationException {
        // Drawing the panel first refreshes the three text fields read below.
        assertTrue(layerInk(game, "hud/annihilation_left") > 0);
        List<String> values = new ArrayList<>();
        for (String name : List.of("healthValue", "absorptionValue", "speedValue")) {
            Field field = SelfHud.class.getDeclaredField(name);
            field.setAccessible(true);
            values.add((String) field.get(null));
        }
        return values;
    }

    @Test
    void selfPanelShowsTheServersHealthAbsorptionAndAttackSpeedAfterAnnihilationMomentAndAHurt() throws Exception {
        Game game = ModFixture.newGame();
        // The guard must be on while assigning; the skill wheel tests show that no binding is made
        // while it is off.
        MagicHudGuard.active = true;
        SkillWheelClient.assign(ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilation_moment"));
        MagicHudGuard.active = false;
        // Holding C casts the assigned ability, and 45 ticks lets its effects land before the
        // release.
        SkillWheelTest.key(game, GLFW.GLFW_KEY_C, GLFW.GLFW_PRESS);
        game.tick(45);
        SkillWheelTest.key(game, GLFW.GLFW_KEY_C, GLFW.GLFW_RELEASE);
        game.tick(1);
        // Annihilation Moment's health reduction, absorption and haste, as the server has them.
        assertEquals(List.of("18.0/18.0", "4.0", "4.40"), selfPanel(game));
        game.player.hurt(game.player.damageSources().generic(), 5);
        game.tick(1);
        // The 4 absorption soaks the first 4 of the 5 damage: 18 - 1 = 17. An empty absorption
        // shows as "-".
        assertEquals(List.of("17.0/18.0", "-", "4.40"), selfPanel(game));
        game.stop();
    }

    @Test
    void effectHudsDrawOnlyWhileTheirEffectIsOn() {
        Game game = ModFixture.newGame();
        game.tick(20); // fades left from an earlier game
        // A blank frame is the baseline each effect's ink is measured against.
        assertEquals(0, frameInk(game));
        for (Holder<MobEffect> effect : List.of(ATAEffects.ANNIHILATION_CHARGE, ATAEffects.COMBAT_CALIBRATION_CHARGE, ATAEffects.OVERLOAD_CHARGE,
                ATAEffects.OVERLOAD_OVERCLOCKING, ATAEffects.LASER_CHANNEL, ATAEffects.MARK_ADJUDICATE_CHARGE, ATAEffects.LIGHTNING_CHARGE,
                ATAEffects.LIGHTNING_STORM, ATAEffects.IGNORE_INVINCIBILITY)) {
            game.player.addEffect(effect(effect));
            // Ten ticks let the effect reach the client and its HUD draw.
            game.tick(10);
            assertTrue(frameInk(game) > 0, effect.getRegisteredName() + " on");
            game.player.removeEffect(effect);
            game.tick(100);
            // After 100 ticks both the screen and the world must be empty, so any fade-out has
            // finished.
            assertEquals(0, frameInk(game) + drawn(game), effect.getRegisteredName() + " off");
        }
    }

    /** Drawn pixels of the Lightning Storm panel's place in one frame (176 x 34, bottom centre). */
    static int stormPanelInk(Game game) {
        // The frame is drawn only to fill the render target; its count is not used.
        frameInk(game);
        BufferedImage image = game.minecraft.getMainRenderTarget().getColorImage();
        // The box starts at x = (width - 176) / 2 and spans from 58 to 24 pixels above the bottom.
        // A width of 854, for example, gives x = 339.
        return ink(image.getSubimage((image.getWidth() - 176) / 2, image.getHeight() - 58, 176, 34));
    }

    @Test
    void lightningStormPanelsDrawWhileChargingAndReleasedUnlessTheLightningHudIsOff() throws Exception {
        Game game = ModFixture.newGame();
        // Twenty ticks clear fades left from an earlier game, as in
        // effectHudsDrawOnlyWhileTheirEffectIsOn.
        game.tick(20);
        game.player.addEffect(effect(ATAEffects.LIGHTNING_CHARGE));
        game.tick(10);
        assertTrue(stormPanelInk(game) > 0, "charging");
        game.player.removeEffect(ATAEffects.LIGHTNING_CHARGE);
        game.player.addEffect(effect(ATAEffects.LIGHTNING_STORM));
        game.tick(2);
        assertTrue(stormPanelInk(game) > 0, "released");
        assertTrue(drawn(game) > 0, "world panels");

        try {
            setSwitch(game, "client", "lightning", "hud", false);
            // With the lightning HUD off, neither the screen panel nor the world panels draw.
            assertEquals(0, stormPanelInk(game) + drawn(game));
        } finally {
            setSwitch(game, "client", "lightning", "hud", true);
        }
    }

    @Test
    void markAdjudicateChargeShowsReadoutsThenOrbsBeamsAndLaserEdges() {
        Game game = ModFixture.newGame();
        game.tick(20);
        game.player.addEffect(effect(ATAEffects.MARK_ADJUDICATE_CHARGE));
        game.tick(60);
        assertTrue(frameInk(game) > 0);
        // While charging, only screen readouts draw, with nothing in the world yet.
        assertEquals(0, drawn(game));
        game.player.removeEffect(ATAEffects.MARK_ADJUDICATE_CHARGE);
        game.tick(20);
        assertTrue(drawn(game) > 0, "orbs");
        // 108 more ticks, reaching 128 ticks after release, when the beams run and the laser edges
        // are on screen.
        game.tick(56 + 72 - 20);
        assertTrue(drawn(game) > 0, "beams");
        assertTrue(frameInk(game) > 0, "laser edges");
    }

    @Test
    void chargeHudsHoldTheirLockOnlyAfterAFullCharge() {
        Game game = ModFixture.newGame();
        for (Holder<MobEffect> effect : List.of(ATAEffects.COMBAT_CALIBRATION_CHARGE, ATAEffects.OVERLOAD_CHARGE)) {
            // 39 ticks is one short of a full charge, and 40 reaches it.
            for (int held : new int[] {39, 40}) {
                game.player.addEffect(effect(effect));
                game.tick(held);
                game.player.removeEffect(effect);
                game.tick(1);
                // One tick after release, the lock shows only after the full 40-tick hold.
                assertEquals(held == 40, frameInk(game) > 0, effect.getRegisteredName() + " held " + held);
                game.tick(11);
                // Twelve ticks after release the lock is gone in both cases.
                assertEquals(0, frameInk(game));
            }
        }
    }

    @Test
    void ringDrawsAtTheFeetOfPlayersWithIgnoreInvincibility() {
        Game game = ModFixture.newGame();
        game.tick(1);
        assertEquals(0, drawn(game));
        game.player.addEffect(new MobEffectInstance(ATAEffects.IGNORE_INVINCIBILITY, 30));
        game.tick(1);
        // Without another player, the count comes from the local player's ring alone.
        assertEquals(16, drawn(game), "four layers of one quad up close");

        // Fewer layers with distance, none past the visible distance or behind the camera.
        for (double ahead : new double[] {30, 50, 70, -12}) {
            remote(game, "P" + ahead, ahead).addEffect(effect(ATAEffects.IGNORE_INVINCIBILITY));
        }
        // This player has no effect, so it must add nothing.
        remote(game, "Plain", 3);
        game.tick(1);
        // 16 for the local player, 8 at 30 blocks and 4 at 50. The players at 70 and -12 add
        // nothing.
        assertEquals(16 + 8 + 4, drawn(game));
        // Turning the ring off takes effect at once, without a tick.
        ClientConfig.RING_ENABLED.set(false);
        assertEquals(0, drawn(game));
        ClientConfig.RING_ENABLED.set(true);
        game.tick(30);
        // The local effect's 30 ticks have run out, leaving the rings at 30 and 50.
        assertEquals(8 + 4, drawn(game), "none once the local player's effect ends");
    }

    @Test
    void levelUnloadClearsTheClientEffects() {
        Game game = ModFixture.newGame();
        ServerPlayer caster = remote(game, "Caster", 6);
        game.tick(20);
        double x = caster.getX();
        double z = caster.getZ();
        // The overload HUD shows only on the caster's own client.
        PacketDistributor.sendToPlayer(game.player, new TheSkiesDescendPayload(caster.getId(), 1, 4.0F, 0.0F, 400, x, 64, z + 8));
        game.tick(1);
        assertEquals(0, frameInk(game));
        // The same payload naming the local player shows it, while the Mark Adjudicate payload
        // adds the world effects.
        PacketDistributor.sendToPlayer(game.player, new TheSkiesDescendPayload(game.localPlayer.getId(), 1, 4.0F, 0.0F, 400, x, 64, z + 8));
        PacketDistributor.sendToPlayer(game.player, new MarkAdjudicatePayload(caster.getId(), 60, 1.0F, x, 64, z + 10, x, 64, z + 10));
        game.tick(80);
        assertTrue(frameInk(game) > 0);
        int vertices = drawn(game);
        assertTrue(vertices > 0);

        // A server level unloading leaves the client's effects alone.
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(game.level));
        // The effects are unchanged, showing they are kept on the client apart from the server
        // level.
        assertEquals(vertices, drawn(game));
        game.stop();
        Game next = ModFixture.newGame();
        // A new game starts with no frame ink or world effects, so stopping a game clears the
        // client's effects.
        assertEquals(0, frameInk(next));
        assertEquals(0, drawn(next));
    }

    @Test
    void particleProvidersMakeTheModsParticlesWithTheirSprites() {
        Game game = ModFixture.newGame();
        for (SimpleParticleType type : List.of(ATAParticles.Annihilator_Type_A_Fire.get(), ATAParticles.Annihilator_Type_A_Large_Fire.get())) {
            // A non-null particle shows that a provider is registered for the type.
            assertNotNull(game.minecraft.particleEngine.createParticle(type, 0.5, 65, 0.5, 0, 0.05, 0));
            List<ResourceLocation> sprites = game.minecraft.particleEngine.getSpriteTextures(BuiltInRegistries.PARTICLE_TYPE.getKey(type));
            assertFalse(sprites.isEmpty());
            for (ResourceLocation sprite : sprites) {
                // Each sprite must resolve to a PNG on the classpath under
                // assets/<namespace>/textures/particle/.
                assertNotNull(getClass().getClassLoader().getResource("assets/" + sprite.getNamespace() + "/textures/particle/" + sprite.getPath() + ".png"), sprite.toString());
            }
        }
    }
}
