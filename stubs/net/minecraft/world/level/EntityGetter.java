// Stand-in for the host class net.minecraft.world.level.EntityGetter.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public interface EntityGetter {
    List<Entity> getEntities(@Nullable Entity except, AABB area, Predicate<? super Entity> predicate);

    <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> predicate);

    List<? extends Player> players();

    /**
     * Both short forms here accept every entity; the game's versions leave out spectators
     * (EntitySelector.NO_SPECTATORS).
     */
    default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area) {
        return getEntitiesOfClass(type, area, e -> true);
    }

    default List<Entity> getEntities(@Nullable Entity except, AABB area) {
        return getEntities(except, area, e -> true);
    }

    @Nullable
    default Player getPlayerByUUID(UUID uuid) {
        for (Player p : players()) {
            if (uuid.equals(p.getUUID())) {
                return p;
            }
        }
        return null;
    }
}
