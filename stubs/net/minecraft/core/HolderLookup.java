// Stand-in for the host class net.minecraft.core.HolderLookup.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Access to the registries of one side (RegistryAccess is one). */
    interface Provider {
    }
}
