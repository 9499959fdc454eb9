// Stand-in for the host class net.minecraft.client.player.AbstractClientPlayer.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * A player as the client sees it. Creative and spectator are read from the abilities the server
 * sends: creative builds instantly, spectator is invulnerable, flying and may not build.
 */
public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel clientLevel;

    public AbstractClientPlayer(ClientLevel clientLevel, GameProfile gameProfile) {
        super(clientLevel, clientLevel.getSharedSpawnPos(), clientLevel.getSharedSpawnAngle(), gameProfile);
        this.clientLevel = clientLevel;
    }

    @Override
    public boolean isSpectator() {
        return !getAbilities().mayBuild && getAbilities().invulnerable && getAbilities().flying;
    }

    @Override
    public boolean isCreative() {
        return getAbilities().instabuild;
    }
}
