// Stand-in for the host class net.minecraft.world.Clearable.
package net.minecraft.world;

public interface Clearable {
}
