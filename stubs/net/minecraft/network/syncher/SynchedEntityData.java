// Stand-in for the host class net.minecraft.network.syncher.SynchedEntityData.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/** A keyed store of an entity's synced values; set() marks the entry dirty and tells the holder. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_REGISTRY = new HashMap<>();
    public static final int MAX_ID_VALUE = 254;

    private final SyncedDataHolder entity;
    private final Map<Integer, DataItem<?>> itemsById;
    private boolean isDirty;

    private SynchedEntityData(SyncedDataHolder entity, Map<Integer, DataItem<?>> itemsById) {
        this.entity = entity;
        this.itemsById = itemsById;
    }

    /** Ids continue from the nearest superclass that defined any, as in the game. */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends SyncedDataHolder> clazz, EntityDataSerializer<T> serializer) {
        synchronized (ID_REGISTRY) {
            int id;
            if (ID_REGISTRY.containsKey(clazz)) {
                id = ID_REGISTRY.get(clazz) + 1;
            } else {
                int parentId = -1;
                for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (ID_REGISTRY.containsKey(c)) {
                        parentId = ID_REGISTRY.get(c);
                        break;
                    }
                }
                id = parentId + 1;
            }
            if (id > MAX_ID_VALUE) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is " + MAX_ID_VALUE + ")");
            }
            ID_REGISTRY.put(clazz, id);
            return serializer.createAccessor(id);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> getItem(EntityDataAccessor<T> key) {
        DataItem<T> item = (DataItem<T>) itemsById.get(key.id());
        if (item == null) {
            throw new IllegalArgumentException("No synched data value " + key.id() + " defined for " + entity.getClass().getSimpleName());
        }
        return item;
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return getItem(key).getValue();
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        set(key, value, false);
    }

    public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = getItem(key);
        if (force || !Objects.equals(value, item.getValue())) {
            item.setValue(value);
            entity.onSyncedDataUpdated(key);
            item.setDirty(true);
            isDirty = true;
        }
    }

    /** Dirty values since the last call, as the server would send them; clears the dirty marks. */
    public List<DataValue<?>> packDirty() {
        // If the dirty flag is set but no item is dirty, this returns an empty list, where the
        // game returns null.
        if (!isDirty) {
            return null;
        }
        isDirty = false;
        List<DataValue<?>> list = new ArrayList<>();
        for (DataItem<?> item : itemsById.values()) {
            if (item.isDirty()) {
                item.setDirty(false);
                list.add(item.value());
            }
        }
        return list;
    }

    public List<DataValue<?>> getNonDefaultValues() {
        List<DataValue<?>> list = new ArrayList<>();
        for (DataItem<?> item : itemsById.values()) {
            if (!item.isSetToDefault()) {
                list.add(item.value());
            }
        }
        return list.isEmpty() ? null : list;
    }

    /** Applies values received from the other side and tells the holder. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(List<DataValue<?>> values) {
        for (DataValue<?> value : values) {
            DataItem item = itemsById.get(value.id());
            if (item != null) {
                // The value is stored without checking that its serializer matches the item's,
                // where the game throws IllegalStateException on a mismatch.
                item.setValue(value.value());
                entity.onSyncedDataUpdated(item.getAccessor());
            }
        }
        entity.onSyncedDataUpdated(values);
    }

    public static class DataItem<T> {
        final EntityDataAccessor<T> accessor;
        T value;
        private final T initialValue;
        private boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.initialValue = value;
            this.value = value;
        }

        public EntityDataAccessor<T> getAccessor() {
            return accessor;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public boolean isDirty() {
            return dirty;
        }

        public void setDirty(boolean dirty) {
            this.dirty = dirty;
        }

        public boolean isSetToDefault() {
            return Objects.equals(initialValue, value);
        }

        public DataValue<T> value() {
            return new DataValue<>(accessor.id(), accessor.serializer(), accessor.serializer().copy(value));
        }
    }

    public record DataValue<T>(int id, EntityDataSerializer<T> serializer, T value) {
    }

    public static class Builder {
        private final SyncedDataHolder entity;
        private final Map<Integer, DataItem<?>> itemsById = new HashMap<>();

        public Builder(SyncedDataHolder entity) {
            this.entity = entity;
        }

        public <T> Builder define(EntityDataAccessor<T> accessor, T value) {
            int id = accessor.id();
            if (itemsById.containsKey(id)) {
                throw new IllegalArgumentException("Duplicate id value for " + id + "!");
            }
            // Any serializer is accepted here, where the game rejects an accessor whose serializer
            // was not registered with IllegalArgumentException.
            itemsById.put(id, new DataItem<>(accessor, value));
            return this;
        }

        public SynchedEntityData build() {
            // Gaps in the ids are allowed here, where the game's build throws
            // IllegalStateException if any id from zero up to the highest one was left undefined.
            return new SynchedEntityData(entity, itemsById);
        }
    }
}
