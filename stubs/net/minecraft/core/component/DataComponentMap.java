// Stand-in for the host class net.minecraft.core.component.DataComponentMap.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;

public interface DataComponentMap {
    DataComponentMap EMPTY = new DataComponentMap() {
        @Override
        public <T> T get(DataComponentType<? extends T> type) {
            return null;
        }

        @Override
        public Set<DataComponentType<?>> keySet() {
            return Set.of();
        }
    };

    <T> T get(DataComponentType<? extends T> type);

    Set<DataComponentType<?>> keySet();

    default <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue) {
        T value = get(type);
        return value != null ? value : defaultValue;
    }

    default boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    static Builder builder() {
        return new Builder();
    }

    class Builder {
        private final Map<DataComponentType<?>, Object> map = new IdentityHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            if (value != null) {
                map.put(type, value);
            } else {
                map.remove(type);
            }
            return this;
        }

        public DataComponentMap build() {
            Map<DataComponentType<?>, Object> copy = new IdentityHashMap<>(map);
            // The built map keeps Object's identity equals and hashCode, so two builds with the
            // same entries are unequal; the game returns a record compared by its entries, or
            // EMPTY when nothing was set.
            return new DataComponentMap() {
                @SuppressWarnings("unchecked")
                @Override
                public <T> T get(DataComponentType<? extends T> type) {
                    return (T) copy.get(type);
                }

                @Override
                public Set<DataComponentType<?>> keySet() {
                    return Collections.unmodifiableSet(copy.keySet());
                }

                @Override
                public String toString() {
                    return copy.toString();
                }
            };
        }
    }
}
