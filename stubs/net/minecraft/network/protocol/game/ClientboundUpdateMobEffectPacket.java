// Stand-in for the host class net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket.
package net.minecraft.network.protocol.game;

import net.minecraft.core.Holder;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;

/** An effect added to or changed on an entity: its amplifier, remaining duration and flags. */
public class ClientboundUpdateMobEffectPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;
    private final Holder<MobEffect> effect;
    private final int effectAmplifier;
    private final int effectDurationTicks;
    private final boolean ambient;
    private final boolean visible;
    private final boolean showIcon;

    /**
     * There is no blend flag here. The game's packet takes it as a further constructor argument
     * and packs all the effect flags into one byte.
     */
    public ClientboundUpdateMobEffectPacket(int entityId, MobEffectInstance effect) {
        this.entityId = entityId;
        this.effect = effect.getEffect();
        this.effectAmplifier = effect.getAmplifier();
        this.effectDurationTicks = effect.getDuration();
        this.ambient = effect.isAmbient();
        this.visible = effect.isVisible();
        this.showIcon = effect.showIcon();
    }

    @Override
    public void handle(ClientGamePacketListener handler) {
        handler.handleUpdateMobEffect(this);
    }

    public int getEntityId() {
        return entityId;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getEffectAmplifier() {
        return effectAmplifier;
    }

    public int getEffectDurationTicks() {
        return effectDurationTicks;
    }

    public boolean isEffectAmbient() {
        return ambient;
    }

    public boolean isEffectVisible() {
        return visible;
    }

    public boolean effectShowsIcon() {
        return showIcon;
    }
}
