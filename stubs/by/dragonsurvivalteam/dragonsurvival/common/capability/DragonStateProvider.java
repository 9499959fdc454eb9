// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.common.capability.DragonStateProvider.
package by.dragonsurvivalteam.dragonsurvival.common.capability;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import net.minecraft.world.entity.player.Player;

public class DragonStateProvider {
    /**
     * DS keeps its player data in attachments that are saved with the player and copied on death.
     * The stand-in keeps them per server and player UUID (so they outlive death and re-login), and
     * on the client per player object.
     */
    private static final Map<Object, Map<UUID, Map<Class<?>, Object>>> ATTACHMENTS = new WeakHashMap<>();

    public static DragonStateHandler getData(Player player) {
        return attachment(player, DragonStateHandler.class, DragonStateHandler::new);
    }

    public static boolean isDragon(Player player) {
        return getData(player).isDragon();
    }

    /** Stand-in: the player's attachment of the given type, made on first use. */
    public static synchronized <T> T attachment(Player player, Class<T> type, Supplier<T> create) {
        Object owner = player.level().isClientSide() || player.getServer() == null ? player : player.getServer();
        return type.cast(ATTACHMENTS.computeIfAbsent(owner, o -> new HashMap<>())
                .computeIfAbsent(player.getUUID(), u -> new HashMap<>())
                .computeIfAbsent(type, t -> create.get()));
    }
}
