/*
 * Drives Access Override end to end on a fresh game per test. The marker effect opens the screen,
 * exchange payloads or button clicks turn inventory items into points, and select payloads or card
 * clicks spend those points. Each outcome is read twice: from AccessOverrideHandler on the server
 * player, and from the screen's private fields through reflection. Every test starts its own game
 * and stops it at the end.
 */
package com.dalreno.annihilator_type_a.access;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.client.AccessOverrideScreen;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideDefinitions;
import com.dalreno.annihilator_type_a.common.access.AccessOverrideHandler;
import com.dalreno.annihilator_type_a.network.AccessOverrideExchangePayload;
import com.dalreno.annihilator_type_a.network.AccessOverrideSelectPayload;
import com.dalreno.annihilator_type_a.registry.ATAEffects;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;
import standin.Game;

/** Access Override: the screen, buying points, selecting, Perfect, persistence (jobs E1-E5). */
class AccessOverrideTest {
    /**
     * Skill ids in namespace:path form, as the select payloads and AccessOverrideHandler take
     * them.
     */
    static final String SHIELD = "dragonsurvival:shield";
    static final String GN001 = "dragonsurvival:gn001";

    /**
     * The cast to T is unchecked, so a wrong expected type only fails where the caller unboxes or
     * uses the value.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object screen, String name) {
        try {
            Field f = AccessOverrideScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Assumes the Access Override screen is the one the client shows; any other screen makes the
     * cast throw.
     */
    static AccessOverrideScreen screen(Game game) {
        return (AccessOverrideScreen) game.minecraft.screen;
    }

    /** Draws a frame, where the screen lays out its card buttons, and returns the card buttons. */
    static List<int[]> cards(Game game) {
        game.minecraft.gameRenderer.render(game.minecraft.getTimer(), true);
        // Each int[] is used by the tests with the button's x at index 0 and y at index 1.
        return field(screen(game), "overrideButtons");
    }

    /** Left-clicks at (x, y) of the GUI through the mouse. */
    static void click(Game game, int x, int y) {
        // The GUI point is moved one pixel in and multiplied by the GUI scale to get window
        // pixels; at scale 2, (10, 20) becomes (22, 42), just inside a button whose corner is (10,
        // 20).
        double scale = game.minecraft.getWindow().getGuiScale();
        long window = game.minecraft.getWindow().getWindow();
        game.minecraft.mouseHandler.onMove(window, (x + 1) * scale, (y + 1) * scale);
        // A press (action 1) followed by a release (action 0) of button 0 makes one full left
        // click.
        game.minecraft.mouseHandler.onPress(window, 0, 1, 0);
        game.minecraft.mouseHandler.onPress(window, 0, 0, 0);
    }

    /**
     * Both coordinates are read from the named screen fields, so the click follows the screen's
     * current layout.
     */
    static void clickAt(Game game, String xField, String yField) {
        click(game, field(screen(game), xField), field(screen(game), yField));
    }

    static void give(ServerPlayer player, Item item, int count) {
        player.getInventory().add(new ItemStack(item, count));
    }

    /** Opens the screen at the given level as the DS ability does. */
    static void open(Game game, int level) {
        // The amplifier is the level minus one, so level 3 is amplifier 2; the tick lets the
        // effect act and open the screen.
        game.player.addEffect(new MobEffectInstance(ATAEffects.ACCESS_OVERRIDE, 20, level - 1));
        game.tick(1);
    }

    /**
     * The tests assert straight after sending, with no tick between, so their results depend on
     * the payload being handled before this call returns.
     */
    static void send(CustomPacketPayload payload) {
        PacketDistributor.sendToServer(payload);
    }

    /** Buys four points and selects the given overrides of a skill through the payloads, as the screen does. */
    static void override(Game game, String skill, int mask) {
        give(game.player, Items.NETHER_STAR, 4);
        open(game, 4);
        for (int i = 0; i < 4; i++) {
            send(new AccessOverrideExchangePayload(0));
        }
        send(new AccessOverrideSelectPayload(skill, mask, false));
        assertEquals(mask, AccessOverrideHandler.mask(game.player, skill));
    }

    @Test
    void markerOpensTheScreenAndItsExchangeButtonsBuyPointsForItems() {
        Game game = ModFixture.newGame();
        open(game, 3);
        assertFalse(game.player.hasEffect(ATAEffects.ACCESS_OVERRIDE));
        assertEquals(3, (int) field(screen(game), "level"));
        assertEquals(0, (int) field(screen(game), "points"));

        // With an empty inventory both exchange buttons buy nothing and both counts stay at 0.
        clickAt(game, "exchangeOverrideX", "exchangeY");
        clickAt(game, "exchangePerfectX", "exchangeY");
        assertEquals(0, (int) field(screen(game), "points"));
        assertEquals(0, (int) field(screen(game), "perfectPoints"));

        give(game.player, Items.NETHER_STAR, 3);
        give(game.player, Items.DRAGON_HEAD, 3);
        give(game.player, Items.DRAGON_EGG, 1);
        give(game.player, Items.NETHERITE_INGOT, 1);
        clickAt(game, "exchangeOverrideX", "exchangeY");
        clickAt(game, "exchangeOverrideX", "exchangeY");
        // Perfect takes the egg and one head; the extra point (level 3) a star, a head and the ingot.
        clickAt(game, "exchangePerfectX", "exchangeY");
        clickAt(game, "exchangeExtraX", "exchangeY");
        // Three points are the two bought with stars plus the extra point, which is also why all
        // three stars are gone.
        assertEquals(3, (int) field(screen(game), "points"));
        assertEquals(1, (int) field(screen(game), "perfectPoints"));
        assertEquals(0, game.player.getInventory().countItem(Items.NETHER_STAR));
        assertEquals(0, game.player.getInventory().countItem(Items.DRAGON_EGG));
        assertEquals(1, game.player.getInventory().countItem(Items.DRAGON_HEAD));
        assertEquals(0, game.player.getInventory().countItem(Items.NETHERITE_INGOT));
        game.stop();
    }

    @Test
    void cardsSelectOverridesAndPerfectIsCancelledOnlyAfterItsCooldown() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        give(player, Items.NETHER_STAR, 2);
        give(player, Items.DRAGON_HEAD, 2);
        open(game, 2);
        send(new AccessOverrideExchangePayload(0));
        send(new AccessOverrideExchangePayload(0));
        send(new AccessOverrideExchangePayload(1));
        // The skill the screen has selected on opening; the card click below applies to it.
        String skill = field(screen(game), "selected");

        // Card index 2 sets bit 2 of the mask, so a lone click gives 0b0100.
        int[] card = cards(game).get(2);
        click(game, card[0], card[1]);
        assertEquals(0b0100, AccessOverrideHandler.mask(player, skill));
        // hasOverride finds the skill by its path alone here; bit 0 was never set, so index 0 is
        // false.
        assertTrue(AccessOverrideHandler.hasOverride(player, skill.substring(skill.indexOf(':') + 1), 2));
        assertFalse(AccessOverrideHandler.hasOverride(player, skill, 0));
        // One of the two bought points went to the card, and the screen's masks map shows the same
        // mask as the server.
        assertEquals(1, (int) field(screen(game), "points"));
        assertEquals(0b0100, (int) ((Map<String, Integer>) field(screen(game), "masks")).get(skill));

        clickAt(game, "perfectX", "perfectY");
        assertTrue(AccessOverrideHandler.isPerfect(player, skill));
        // Perfect grants index 0 although its bit was never picked, and the card's point comes
        // back, raising points from 1 to 2.
        assertTrue(AccessOverrideHandler.hasOverride(player, skill, 0));
        assertEquals(2, (int) field(screen(game), "points"));
        // The first cancel is free and starts the 60 s cooldown, which refuses the next one.
        clickAt(game, "perfectX", "perfectY");
        assertFalse(AccessOverrideHandler.isPerfect(player, skill));
        // The cancel clears the mask as well, so the earlier card selection is not restored.
        assertEquals(0, AccessOverrideHandler.mask(player, skill));
        // Only one Perfect point was bought, so SHIELD can take Perfect here only because the
        // cancel returned it; 15 sets all four bits.
        send(new AccessOverrideSelectPayload(SHIELD, 15, true));
        assertTrue(AccessOverrideHandler.isPerfect(player, SHIELD));
        // This cancel falls inside the cooldown, so Perfect stays and the refusal is reported on
        // the action bar with 60 as its argument.
        send(new AccessOverrideSelectPayload(SHIELD, 0, false));
        assertTrue(AccessOverrideHandler.isPerfect(player, SHIELD));
        TranslatableContents message = (TranslatableContents) player.actionBarMessages.getLast().getContents();
        assertEquals("access_override.cancel_cooldown", message.getKey());
        assertEquals(60L, message.getArgs()[0]);
        game.stop();
    }

    @Test
    void overridesAndPointsComeBackAfterLogoutAndLogin() {
        Game game = ModFixture.newGame();
        give(game.player, Items.NETHER_STAR, 3);
        give(game.player, Items.DRAGON_HEAD, 2);
        open(game, 1);
        send(new AccessOverrideExchangePayload(0));
        send(new AccessOverrideExchangePayload(0));
        send(new AccessOverrideExchangePayload(0));
        send(new AccessOverrideExchangePayload(1));
        // Three points and one Perfect at level 1: SHIELD spends two points on 0b0011 and GN001
        // takes the Perfect.
        send(new AccessOverrideSelectPayload(SHIELD, 0b0011, false));
        send(new AccessOverrideSelectPayload(GN001, 15, true));

        // Dropping the player and adding a new one acts as logout and login; linking the client
        // lets the reopened screen reach the new player.
        game.server.getPlayerList().remove(game.player);
        ServerPlayer back = game.addPlayer("Dev");
        PacketDistributor.linkClient(back);
        assertEquals(0b0011, AccessOverrideHandler.mask(back, SHIELD));
        assertTrue(AccessOverrideHandler.isPerfect(back, GN001));
        back.addEffect(new MobEffectInstance(ATAEffects.ACCESS_OVERRIDE, 20, 0));
        game.tick(1);
        // The one point left is three bought minus SHIELD's two, and the only Perfect point is
        // still held by GN001.
        assertEquals(1, (int) field(screen(game), "points"));
        assertEquals(0, (int) field(screen(game), "perfectPoints"));
        // The world closing keeps the selection as stored.
        String saved = back.getPersistentData().getString("AnnihilatorAccessOverride");
        // The stored form is id=mask=perfect, so SHIELD is saved with mask 3 and perfect 0.
        assertTrue(saved.contains(SHIELD + "=3=0"));
        game.stop();
        assertEquals(saved, back.getPersistentData().getString("AnnihilatorAccessOverride"));
    }

    @Test
    void pointCapsFollowTheLevelAndTheFileAndSelectionsStayWithinTheirCaps() {
        Game game = ModFixture.newGame();
        ServerPlayer player = game.player;
        give(player, Items.NETHER_STAR, 14);
        give(player, Items.DRAGON_HEAD, 5);
        give(player, Items.NETHERITE_INGOT, 1);
        open(game, 1);
        // Nine buys against a cap of eight: the ninth takes no star, so 14 - 8 = 6 stars remain.
        for (int i = 0; i < 9; i++) {
            send(new AccessOverrideExchangePayload(0));
        }
        send(new AccessOverrideExchangePayload(1));
        send(new AccessOverrideExchangePayload(1));
        // Payload 2 is the extra point, refused at level 1, so the ingot stays.
        send(new AccessOverrideExchangePayload(2));
        // Level 1 of access_override.json: 8 points, 1 Perfect, no extra point below level 3.
        assertEquals(8, (int) field(screen(game), "points"));
        assertEquals(1, (int) field(screen(game), "perfectPoints"));
        assertEquals(6, player.getInventory().countItem(Items.NETHER_STAR));
        assertEquals(3, player.getInventory().countItem(Items.DRAGON_HEAD));
        assertEquals(1, player.getInventory().countItem(Items.NETHERITE_INGOT));

        // Two selections a skill at level 1, and no more than the 8 points.
        send(new AccessOverrideSelectPayload(SHIELD, 0b0111, false));
        // Three bits exceed the two-per-skill cap at level 1, and the whole selection is refused
        // rather than cut down.
        assertEquals(0, AccessOverrideHandler.mask(player, SHIELD));
        List<String> skills = AccessOverrideDefinitions.SKILLS.stream().map(s -> s.id().toString()).toList();
        // Each 0b0011 costs two points: the first four skills spend all 8, and the fifth is
        // refused.
        for (String skill : skills.subList(0, 5)) {
            send(new AccessOverrideSelectPayload(skill, 0b0011, false));
        }
        assertEquals(List.of(3, 3, 3, 3, 0), skills.subList(0, 5).stream().map(s -> AccessOverrideHandler.mask(player, s)).toList());
        send(new AccessOverrideSelectPayload(SHIELD, 15, true));
        // With only one Perfect point, SHIELD takes it and GN001 is refused.
        send(new AccessOverrideSelectPayload(GN001, 15, true));
        assertEquals(List.of(true, false), List.of(AccessOverrideHandler.isPerfect(player, SHIELD), AccessOverrideHandler.isPerfect(player, GN001)));

        // Level 3: 24 points and an extra one; four selections a skill.
        open(game, 3);
        for (int i = 0; i < 5; i++) {
            send(new AccessOverrideExchangePayload(0));
        }
        // Five stars for points and one for the extra point use up the six stars left; the extra
        // point also takes the ingot.
        send(new AccessOverrideExchangePayload(2));
        assertEquals(0, player.getInventory().countItem(Items.NETHER_STAR));
        assertEquals(0, player.getInventory().countItem(Items.NETHERITE_INGOT));
        // Four bits pass the level-3 cap; the six new points less these four leave 2.
        send(new AccessOverrideSelectPayload(skills.get(4), 0b1111, false));
        assertEquals(0b1111, AccessOverrideHandler.mask(player, skills.get(4)));
        assertEquals(2, (int) field(screen(game), "points"));
        game.stop();
    }
}
