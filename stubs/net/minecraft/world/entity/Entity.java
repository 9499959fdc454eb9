// Stand-in for the host class net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

public abstract class Entity {
}
