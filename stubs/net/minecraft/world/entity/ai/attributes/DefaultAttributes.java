// Stand-in for the host class net.minecraft.world.entity.ai.attributes.DefaultAttributes.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The attribute set of each living entity type: the game's own, then those given by EntityAttributeCreationEvent. */
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    private DefaultAttributes() {
    }

    public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = SUPPLIERS.get(type);
        if (supplier == null && type == EntityType.PLAYER) {
            supplier = Player.createAttributes().build();
            SUPPLIERS.put(EntityType.PLAYER, supplier);
        }
        return supplier;
    }

    public static synchronized boolean hasSupplier(EntityType<?> type) {
        return SUPPLIERS.containsKey(type) || type == EntityType.PLAYER;
    }

    /** Stand-in hook: the loader hands over the sets that mods gave in EntityAttributeCreationEvent. */
    public static synchronized void putAll(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) {
        SUPPLIERS.putAll(suppliers);
    }
}
