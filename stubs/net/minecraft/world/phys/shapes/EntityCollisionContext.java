// Stand-in for the host class net.minecraft.world.phys.shapes.EntityCollisionContext.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class EntityCollisionContext implements CollisionContext {
    protected static final CollisionContext EMPTY = new EntityCollisionContext(null);

    /**
     * The entity is dropped; Minecraft's context keeps it and values read from it.
     */
    protected EntityCollisionContext(@Nullable Entity entity) {
    }
}
