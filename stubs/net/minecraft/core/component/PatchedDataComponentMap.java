// Stand-in for the host class net.minecraft.core.component.PatchedDataComponentMap.
package net.minecraft.core.component;

import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** A prototype (the item's defaults) with per-stack changes: set values and removed ones. */
public final class PatchedDataComponentMap implements DataComponentMap {
    private final DataComponentMap prototype;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public PatchedDataComponentMap(DataComponentMap prototype) {
        this(prototype, new IdentityHashMap<>());
    }

    private PatchedDataComponentMap(DataComponentMap prototype, Map<DataComponentType<?>, Optional<?>> patch) {
        this.prototype = prototype;
        this.patch = patch;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> patched = patch.get(type);
        if (patched != null) {
            return (T) patched.orElse(null);
        }
        return prototype.get(type);
    }

    /** Sets a value (null removes it) and returns the previous one. */
    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked")
        T previous = (T) get(type);
        if (value == null) {
            remove(type);
            return previous;
        }
        if (value.equals(prototype.get(type))) {
            patch.remove(type);
        } else {
            patch.put(type, Optional.of(value));
        }
        return previous;
    }

    @SuppressWarnings("unchecked")
    public <T> T remove(DataComponentType<? extends T> type) {
        T previous = (T) get(type);
        if (prototype.has(type)) {
            patch.put(type, Optional.empty());
        } else {
            patch.remove(type);
        }
        return previous;
    }

    public DataComponentPatch asPatch() {
        return patch.isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new IdentityHashMap<>(patch));
    }

    @Override
    public Set<DataComponentType<?>> keySet() {
        Set<DataComponentType<?>> keys = new LinkedHashSet<>();
        for (DataComponentType<?> type : prototype.keySet()) {
            if (get(type) != null) {
                keys.add(type);
            }
        }
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
            if (e.getValue().isPresent()) {
                keys.add(e.getKey());
            }
        }
        return keys;
    }

    public PatchedDataComponentMap copy() {
        return new PatchedDataComponentMap(prototype, new IdentityHashMap<>(patch));
    }

    /** Equal when built on the same prototype with equal changes (values compared with equals). */
    @Override
    public boolean equals(Object o) {
        // Maps built by DataComponentMap.Builder here compare by identity, so equality needs the
        // very same prototype object, while in the game prototypes with equal entries suffice.
        return o instanceof PatchedDataComponentMap other && prototype.equals(other.prototype) && asPatch().equals(other.asPatch());
    }

    @Override
    public int hashCode() {
        return prototype.hashCode() * 31 + asPatch().hashCode();
    }

    @Override
    public String toString() {
        return "{" + prototype + " " + patch + "}";
    }
}
