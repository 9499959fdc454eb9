// Stand-in for the host class net.minecraft.core.MappedRegistry: a keyed map of registry entries.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * No frozen state and no numeric ids here: registering keeps working where the game's frozen
     * registry throws, and no raw id is assigned to an entry.
     */
    @Override
    public Holder.Reference<T> register(ResourceKey<T> entryKey, T value) {
        Holder.Reference<T> holder = byLocation.computeIfAbsent(entryKey.location(), l -> new Holder.Reference<>(entryKey, null));
        if (holder.isBound()) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        }
        holder.bindValue(value);
        byValue.put(value, holder);
        return holder;
    }

    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public T get(ResourceLocation location) {
        Holder.Reference<T> holder = byLocation.get(location);
        return holder == null || !holder.isBound() ? null : holder.value();
    }

    @Override
    public T get(ResourceKey<T> entryKey) {
        return entryKey == null ? null : get(entryKey.location());
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return getHolder(entryKey.location());
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation location) {
        return Optional.ofNullable(byLocation.get(location)).filter(Holder.Reference::isBound);
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return byLocation.keySet();
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return byLocation.values().stream().filter(Holder.Reference::isBound);
    }

    @Override
    public Iterator<T> iterator() {
        return holders().map(Holder.Reference::value).iterator();
    }
}
