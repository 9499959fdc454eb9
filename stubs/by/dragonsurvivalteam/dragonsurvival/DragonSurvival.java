// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.DragonSurvival.
package by.dragonsurvivalteam.dragonsurvival;

import by.dragonsurvivalteam.dragonsurvival.input.Keybind;
import by.dragonsurvivalteam.dragonsurvival.network.magic.SyncMagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes;
import by.dragonsurvivalteam.dragonsurvival.registry.DSEffects;
import by.dragonsurvivalteam.dragonsurvival.registry.attachments.MagicData;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.DragonSpecies;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbility;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.ability.DragonAbilityInstance;
import by.dragonsurvivalteam.dragonsurvival.registry.dragon.body.DragonBody;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * Dragon Survival: its attribute and effect registers, its client-bound magic sync payload, its
 * data registries (dragon abilities, species, bodies) read from data/ when the server loads its
 * data, its key mappings on the client, and the per-tick countdown of ability cooldowns and ticking of active abilities.
 */
@Mod(DragonSurvival.MODID)
public class DragonSurvival {
    public static final String MODID = "dragonsurvival";

    public DragonSurvival(IEventBus bus, Dist dist) {
        DSAttributes.REGISTRY.register(bus);
        DSEffects.REGISTRY.register(bus);
        by.dragonsurvivalteam.dragonsurvival.registry.DSEntities.REGISTRY.register(bus);
        DragonAbility.createRegistry();
        DragonSpecies.createRegistry();
        DragonBody.createRegistry();
        bus.addListener(RegisterPayloadHandlersEvent.class, event -> event.registrar("1")
                .playToClient(SyncMagicData.TYPE, SyncMagicData.STREAM_CODEC, SyncMagicData::handleClient));
        bus.addListener(EntityAttributeModificationEvent.class, event -> event.add(EntityType.PLAYER, DSAttributes.DRAGON_ABILITY_DAMAGE));
        if (dist == Dist.CLIENT) {
            bus.addListener(RegisterKeyMappingsEvent.class, event -> {
                for (Keybind keybind : Keybind.values()) {
                    event.register(keybind.get());
                }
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

    public static ResourceLocation res(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
