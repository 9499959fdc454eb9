// Stand-in for the host class net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent.
package net.neoforged.neoforge.event.entity;

import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Adds attributes to the attribute sets of existing entity types (after EntityAttributeCreationEvent). */
public class EntityAttributeModificationEvent extends Event implements IModBusEvent {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> entityAttributes;

    public EntityAttributeModificationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> entityAttributes) {
        this.entityAttributes = entityAttributes;
    }

    /**
     * NeoForge's event also offers has() and getTypes(); this stub offers only add.
     */
    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute, double value) {
        // Entities look attributes up by the registry's own holder.
        Holder<Attribute> registered = attribute.unwrapKey().<Holder<Attribute>>flatMap(k -> BuiltInRegistries.ATTRIBUTE.getHolder(k.location())).orElse(attribute);
        entityAttributes.computeIfAbsent(entityType, type -> {
            AttributeSupplier current = DefaultAttributes.getSupplier(type);
            return current == null ? AttributeSupplier.builder() : new AttributeSupplier.Builder(current);
        }).add(registered, value);
    }

    public void add(EntityType<? extends LivingEntity> entityType, Holder<Attribute> attribute) {
        add(entityType, attribute, attribute.value().getDefaultValue());
    }
}
