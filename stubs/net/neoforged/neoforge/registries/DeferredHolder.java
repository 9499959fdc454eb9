// Stand-in for the host class net.neoforged.neoforge.registries.DeferredHolder: a holder bound once its registry fills.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    protected final ResourceKey<R> key;
    private Holder<R> holder;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<R> key) {
        return new DeferredHolder<>(key);
    }

    @SuppressWarnings("unchecked")
    private Holder<R> bind() {
        if (holder == null) {
            Registry<R> registry = (Registry<R>) BuiltInRegistries.REGISTRY.get(key.registry());
            if (registry != null) {
                holder = registry.getHolder(key).orElse(null);
            }
        }
        // If the registry itself is absent, this stub still throws this NullPointerException,
        // unlike NeoForge's DeferredHolder, which throws an IllegalStateException naming the
        // missing registry when the value is read.
        if (holder == null) {
            throw new NullPointerException("Trying to access unbound value: " + key);
        }
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        return (T) bind().value();
    }

    @Override
    public R value() {
        return get();
    }

    @Override
    public boolean isBound() {
        try {
            return bind().isBound();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public ResourceLocation getId() {
        return key.location();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean is(Holder<R> other) {
        return other.unwrapKey().map(k -> k == key).orElse(false);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Holder<?> h && h.unwrapKey().map(k -> k == key).orElse(false);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
