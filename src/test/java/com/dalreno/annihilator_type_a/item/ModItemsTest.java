/*
 * Checks what the mod registers as a player meets it. It covers the creative tab's items and
 * title, spawn eggs placing their mob where they are used, and the furnace core being eaten on a
 * full stomach. It also covers data generation writing the egg models and the energy clamp on
 * stored values. All tests but the data generation one run inside a game from ModFixture.
 */
package com.dalreno.annihilator_type_a.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalreno.annihilator_type_a.ModFixture;
import com.dalreno.annihilator_type_a.entity.ModEntities;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.Game;

class ModItemsTest {
    @Test
    void creativeTabListsTheSixItems() {
        Game game = ModFixture.newGame();
        CreativeModeTab tab = ModCreativeModeTabs.TUTORIAL_TAB.get();
        // buildContents has to run before getDisplayItems has anything to return. The parameters
        // pass no feature flags, no operator permissions, and the server's registries.
        tab.buildContents(new CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false, game.server.registryAccess()));
        // The comparison is on a List, so both the six items and their order must match.
        assertEquals(List.of(ModItems.MINIATURE_UAV_EGG.get(), ModItems.ANNIHILATOR_TYPE_A_FULL_ICON.get(), ModItems.ENERGY_BAR.get(),
                ModItems.ANNIHILATION_LIGHTSABER.get(), ModItems.GN001_EGG.get(), ModItems.FURNACE_CORE.get()),
                tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals("Annihilator Type-A", tab.getDisplayName().getString());
        game.stop();
    }

    @Test
    void spawnEggsSpawnTheirMobAndTheFurnaceCoreIsEatenWhenFull() {
        Game game = ModFixture.newGame();
        List<Supplier<? extends Item>> eggs = List.of(ModItems.MINIATURE_UAV_EGG, ModItems.GN001_EGG);
        List<Supplier<? extends EntityType<?>>> types = List.of(ModEntities.MINIATUREUAV, ModEntities.GN001);
        for (int i = 0; i < 2; i++) {
            // The two uses are 10 blocks apart in x and each search covers only its block grown by
            // 1. That keeps the first mob out of the count for the second egg.
            BlockPos pos = new BlockPos(10 * i + 5, 64, 5);
            ItemStack egg = new ItemStack(eggs.get(i).get());
            game.player.setItemInHand(InteractionHand.MAIN_HAND, egg);
            // useItemOn acts like a right-click on the top face of the block at pos. The search
            // box around pos reaches the block above, where the mob appears.
            game.player.gameMode.useItemOn(game.player, game.level, egg, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
            EntityType<?> type = types.get(i).get();
            assertEquals(1, game.level.getEntitiesOfClass(Entity.class, new AABB(pos).inflate(1), e -> e.getType() == type).size());
        }

        ItemStack cores = new ItemStack(ModItems.FURNACE_CORE.get(), 2);
        game.player.setItemInHand(InteractionHand.MAIN_HAND, cores);
        // Hunger is full at 20, yet the core is still eaten.
        assertEquals(20, game.player.getFoodData().getFoodLevel());
        game.player.gameMode.useItem(game.player, game.level, cores, InteractionHand.MAIN_HAND);
        // Forty ticks give the use time to finish, and one core is used, so the stack drops from 2
        // to 1.
        game.tick(40);
        assertEquals(1, game.player.getMainHandItem().getCount());
        game.stop();
    }

    @Test
    void dataGenerationWritesTheSpawnEggModelsThatTheModShips() throws Exception {
        // This test loads the mod without a game and writes the generated files under
        // RUN_DIR/generated.
        Path out = ModFixture.RUN_DIR.resolve("generated");
        ModFixture.load().gatherData(out);
        for (String egg : List.of("miniature_uav_egg", "gn001_egg")) {
            String path = "assets/annihilator_type_a/models/item/" + egg + ".json";
            String generated = Files.readString(out.resolve(path));
            // The generated text is passed as the failure message, so a mismatch prints the whole
            // file.
            assertTrue(generated.contains("\"parent\": \"minecraft:item/template_spawn_egg\""), generated);
        }
    }

    @Test
    void energyIsNeverStoredBelowZero() {
        Game game = ModFixture.newGame();
        ItemStack bar = new ItemStack(ModItems.ENERGY_BAR.get());
        // A negative value is stored as 0.
        EnergyBarItem.setEnergy(bar, -5);
        assertEquals(0, EnergyBarItem.getEnergy(bar));
        game.stop();
    }
}
