// Stand-in for the host class net.minecraft.core.component.DataComponentPatch.
package net.minecraft.core.component;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Optional;

/** The changes of a stack from its item's defaults: set values, and removed ones (empty). */
public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(new IdentityHashMap<>());

    private final Map<DataComponentType<?>, Optional<?>> map;

    DataComponentPatch(Map<DataComponentType<?>, Optional<?>> map) {
        this.map = map;
    }

    @SuppressWarnings("unchecked")
    public <T> Optional<? extends T> get(DataComponentType<? extends T> type) {
        return (Optional<? extends T>) map.get(type);
    }

    /** Same component types with equal values (the identity map's own equals compares values by reference). */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DataComponentPatch other) || other.map.size() != map.size()) {
            return false;
        }
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : map.entrySet()) {
            if (!other.map.containsKey(e.getKey()) || !e.getValue().equals(other.map.get(e.getKey()))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : map.entrySet()) {
            hash += System.identityHashCode(e.getKey()) ^ e.getValue().hashCode();
        }
        return hash;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
