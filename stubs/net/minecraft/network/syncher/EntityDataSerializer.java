// Stand-in for the host class net.minecraft.network.syncher.EntityDataSerializer.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> createAccessor(int id) {
        return new EntityDataAccessor<>(id, this);
    }

    /** Values handed out are copied for mutable types; immutable ones are shared. */
    default T copy(T value) {
        return value;
    }

    static <T> EntityDataSerializer<T> simple() {
        return new EntityDataSerializer<>() {
        };
    }
}
