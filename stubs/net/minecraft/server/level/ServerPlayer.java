// Stand-in for the host class net.minecraft.server.level.ServerPlayer.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import org.jetbrains.annotations.Nullable;

/**
 * A player on the server. Messages and sounds it receives are kept (systemMessages,
 * actionBarMessages, notifySounds) for reading; its connection is set while it is logged in.
 */
public class ServerPlayer extends Player {
    @Nullable
    public ServerGamePacketListenerImpl connection;
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private ClientInformation clientInformation;
    /** Stand-in record of chat messages received. */
    public final List<Component> systemMessages = new ArrayList<>();
    /** Stand-in record of action-bar (overlay) messages received. */
    public final List<Component> actionBarMessages = new ArrayList<>();
    /** Stand-in record of sounds played to this player alone. */
    public final List<SoundEvent> notifySounds = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), profile);
        this.server = server;
        this.clientInformation = clientInformation;
        this.gameMode = new ServerPlayerGameMode(this);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    @Override
    public boolean isCreative() {
        return gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    /**
     * The server's fall check for a move the client reported: falling adds to fallDistance,
     * landing (onGround) applies fall damage (LivingFallEvent) and resets it.
     */
    public void doCheckFallDamage(double movementX, double movementY, double movementZ, boolean onGround) {
        setOnGround(onGround);
        net.minecraft.core.BlockPos pos = getOnPos();
        checkFallDamage(movementY, onGround, level().getBlockState(pos), pos);
    }

    // ---- messages ----

    public void sendSystemMessage(Component message, boolean overlay) {
        (overlay ? actionBarMessages : systemMessages).add(message);
    }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        sendSystemMessage(message, actionBar);
    }

    public void playNotifySound(SoundEvent sound, SoundSource source, float volume, float pitch) {
        notifySounds.add(sound);
    }

    // ---- moving between places ----

    /**
     * Takes over from the player it replaces (respawn or return from the End): always the
     * PlayerPersisted part of the persistent data and the game mode; everything (inventory,
     * health, food, experience) when keepEverything. Then fires PlayerEvent.Clone.
     */
    public void restoreFrom(ServerPlayer that, boolean keepEverything) {
        gameMode.changeGameModeForPlayer(that.gameMode.getGameModeForPlayer());
        if (keepEverything) {
            getInventory().replaceWith(that.getInventory());
            setHealth(that.getHealth());
            foodData = that.foodData;
            experienceLevel = that.experienceLevel;
            totalExperience = that.totalExperience;
            experienceProgress = that.experienceProgress;
        }
        if (that.getPersistentData().contains(PERSISTED_NBT_TAG)) {
            getPersistentData().put(PERSISTED_NBT_TAG, that.getPersistentData().get(PERSISTED_NBT_TAG).copy());
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(this, that, !keepEverything));
    }

    @Override
    public boolean isAlliedTo(net.minecraft.world.entity.Entity other) {
        return false;
    }

    @Override
    public String toString() {
        return "ServerPlayer['" + getGameProfile().getName() + "'/" + getId() + " in " + level() + "]";
    }
}
