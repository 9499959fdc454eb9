// The stand-in host's session (not a host class): the mod loaded, an integrated server with one
// level and one player, and the one client linked to that player, as single-player runs the game.
package standin;

import by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies;
import com.mojang.authlib.GameProfile;
import java.io.File;
import java.nio.file.Path;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.client.Screenshot;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ClientInformation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.network.PacketDistributor;

public final class Game {
    public final ModLoader loader;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;
    public final Minecraft minecraft;
    public final ClientLevel clientLevel;
    public final LocalPlayer localPlayer;
    private int ticksRun;

    private Game(Path runDir) {
        loader = ModLoader.load(Dist.CLIENT, runDir);
        server = new MinecraftServer();
        level = server.overworld();
        player = addPlayer("Dev");
        PacketDistributor.linkClient(player);
        // The one client of the process, which the loader's client registrations went into.
        minecraft = Minecraft.getInstance();
        clientLevel = new ClientLevel(Level.OVERWORLD, server.registryAccess());
        localPlayer = new LocalPlayer(minecraft, clientLevel, player.getGameProfile());
        localPlayer.setId(player.getId());
        localPlayer.setPos(player.getX(), player.getY(), player.getZ());
        clientLevel.addEntity(localPlayer);
        minecraft.player = localPlayer;
        minecraft.setLevel(clientLevel);
        minecraft.setScreen(null);
        // The player is a Dragon Survival dragon of the mod's species (DS gives the client the same state).
        Holder<DragonSpecies> species = server.registryAccess().registryOrThrow(DragonSpecies.REGISTRY)
                .getHolderOrThrow(ResourceKey.create(DragonSpecies.REGISTRY, ResourceLocation.fromNamespaceAndPath("dragonsurvival", "annihilator_type_a")));
        DragonStateProvider.getData(player).setSpecies(player, species);
        DragonStateProvider.getData(localPlayer).setSpecies(localPlayer, species);
    }

    /** Loads the mod (once per process) and starts a new server and client. */
    public static Game start(Path runDir) {
        return new Game(runDir);
    }

    /** A player logging in to the level (only the first one is linked to the client). */
    public ServerPlayer addPlayer(String name) {
        ServerPlayer added = new ServerPlayer(server, level, new GameProfile(UUID.nameUUIDFromBytes(name.getBytes()), name), ClientInformation.createDefault());
        added.setPos(0.5, 64, 0.5);
        server.getPlayerList().placeNewPlayer(added);
        return added;
    }

    /** Runs game ticks: the server's, then the client's. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            server.tickServer(() -> true);
            minecraft.tick();
            ticksRun++;
        }
    }

    public int ticksRun() {
        return ticksRun;
    }

    /** Draws one client frame (world, GUI layers, open screen) and saves it as a PNG file. */
    public File saveFrame(String name) {
        minecraft.gameRenderer.render(minecraft.getTimer(), true);
        Screenshot.grab(minecraft.gameDirectory, name, minecraft.getMainRenderTarget(), message -> System.out.println(message.getString()));
        return new File(new File(minecraft.gameDirectory, "screenshots"), name);
    }

    /** Logs the players out and stops the server. */
    public void stop() {
        minecraft.disconnect();
        server.stopServer();
        PacketDistributor.linkClient(null);
    }
}
