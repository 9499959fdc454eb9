// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.DragonSurvival.
package by.dragonsurvivalteam.dragonsurvival;

import by.dragonsurvivalteam.dragonsurvival.input.Keybind;
import by.dragonsurvivalteam.dragonsurvival.network.magic.SyncAbilityCasting;
import by.dragonsurvivalteam.dragonsurvival.network.magic.SyncMagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes;
import by.dragonsurvivalteam.dragonsurvival.registry.DSEffects;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.body.DragonBody;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Dragon Survival: its attribute and effect registers, its client-bound magic sync payload, its
 * data registries (dragon abilities, species, bodies) read from data/ when the server loads its
 * data, its key mappings on the client (the ability key, pressed and released, tells the server to
 * cast the selected slot and to stop), and the per-tick countdown of ability cooldowns and ticking
 * of active and passive abilities.
 */
@Mod(DragonSurvival.MODID)
public class DragonSurvival {
    public static final String MODID = "dragonsurvival";
    private static boolean useAbilityDown;

    public DragonSurvival(IEventBus bus, Dist dist) {
        DSAttributes.REGISTRY.register(bus);
        DSEffects.REGISTRY.register(bus);
        by.dragonsurvivalteam.dragonsurvival.registry.DSEntities.REGISTRY.register(bus);
        DragonAbility.createRegistry();
        DragonSpecies.createRegistry();
        DragonBody.createRegistry();
        bus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToClient(SyncMagicData.TYPE, SyncMagicData.STREAM_CODEC, SyncMagicData::handleClient)
                .playToServer(SyncAbilityCasting.TYPE, SyncAbilityCasting.STREAM_CODEC, SyncAbilityCasting::handleServer));
        bus.addListener(EntityAttributeModificationEvent.class, event -> event.add(EntityType.PLAYER, DSAttributes.DRAGON_ABILITY_DAMAGE));
        if (dist == Dist.CLIENT) {
            bus.addListener(RegisterKeyMappingsEvent.class, event -> {
                for (Keybind keybind : Keybind.values()) {
                    event.register(keybind.get());
                }
            });
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> {
                boolean down = Keybind.USE_ABILITY.get().isDown();
                Player player = Minecraft.getInstance().player;
                if (player != null && down != useAbilityDown) {
                    // The client casts too, so that it knows it is casting, and tells the server.
                    MagicData magic = MagicData.getData(player);
                    if (down) {
                        magic.attemptCast(player, magic.getSelectedAbilitySlot());
                    } else {
                        magic.stopCasting(player);
                    }
                    PacketDistributor.sendToServer(new SyncAbilityCasting(down, magic.getSelectedAbilitySlot()));
                }
                useAbilityDown = down;
            });
        }
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> {
            DragonAbility.load();
            DragonSpecies.load();
        });
        NeoForge.EVENT_BUS.addListener(PlayerTickEvent.Post.class, event -> {
            for (DragonAbilityInstance instance : MagicData.getData(event.getEntity()).getAbilities().values()) {
                instance.tick(event.getEntity());
            }
        });
    }
}
