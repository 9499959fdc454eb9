// Stand-in for the host class net.minecraft.world.entity.EquipmentSlotGroup.
package net.minecraft.world.entity;

import java.util.function.Predicate;

public enum EquipmentSlotGroup {
    ANY(-1, "any", slot -> true),
    MAINHAND(0, "mainhand", slot -> slot == EquipmentSlot.MAINHAND),
    OFFHAND(1, "offhand", slot -> slot == EquipmentSlot.OFFHAND),
    HAND(2, "hand", slot -> slot.getType() == EquipmentSlot.Type.HAND),
    FEET(3, "feet", slot -> slot == EquipmentSlot.FEET),
    LEGS(4, "legs", slot -> slot == EquipmentSlot.LEGS),
    CHEST(5, "chest", slot -> slot == EquipmentSlot.CHEST),
    HEAD(6, "head", slot -> slot == EquipmentSlot.HEAD),
    ARMOR(7, "armor", EquipmentSlot::isArmor),
    BODY(8, "body", slot -> slot == EquipmentSlot.BODY);

    private final int id;
    private final String key;
    private final Predicate<EquipmentSlot> predicate;

    EquipmentSlotGroup(int id, String key, Predicate<EquipmentSlot> predicate) {
        this.id = id;
        this.key = key;
        this.predicate = predicate;
    }

    public boolean test(EquipmentSlot slot) {
        return predicate.test(slot);
    }
}
