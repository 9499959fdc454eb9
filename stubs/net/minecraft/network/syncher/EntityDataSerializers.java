// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializers.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import net.minecraft.world.item.ItemStack;

public class EntityDataSerializers {
    private static final List<EntityDataSerializer<?>> SERIALIZERS = new ArrayList<>();

    /**
     * These serializers carry no stream codec and get no network id, where the game's serializers
     * encode their values through a codec.
     */
    public static final EntityDataSerializer<Byte> BYTE = register(EntityDataSerializer.simple());
    public static final EntityDataSerializer<Integer> INT = register(EntityDataSerializer.simple());
    public static final EntityDataSerializer<Float> FLOAT = register(EntityDataSerializer.simple());
    public static final EntityDataSerializer<Boolean> BOOLEAN = register(EntityDataSerializer.simple());
    public static final EntityDataSerializer<Optional<UUID>> OPTIONAL_UUID = register(EntityDataSerializer.simple());
    public static final EntityDataSerializer<ItemStack> ITEM_STACK = register(new EntityDataSerializer<>() {
        @Override
        public ItemStack copy(ItemStack value) {
            return value.copy();
        }
    });

    private EntityDataSerializers() {
    }

    public static <T> EntityDataSerializer<T> register(EntityDataSerializer<T> serializer) {
        SERIALIZERS.add(serializer);
        return serializer;
    }
}
