// Stand-in for the host class net.minecraft.world.entity.player.Abilities.
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean invulnerable;
    public boolean flying;
    public boolean mayfly;
    public boolean instabuild;
    public boolean mayBuild = true;
    private float flyingSpeed = 0.05F;
    private float walkingSpeed = 0.1F;

    public void addSaveData(CompoundTag tag) {
        CompoundTag a = new CompoundTag();
        a.putBoolean("invulnerable", invulnerable);
        a.putBoolean("flying", flying);
        a.putBoolean("mayfly", mayfly);
        a.putBoolean("instabuild", instabuild);
        a.putBoolean("mayBuild", mayBuild);
        a.putFloat("flySpeed", flyingSpeed);
        a.putFloat("walkSpeed", walkingSpeed);
        tag.put("abilities", a);
    }

    public void loadSaveData(CompoundTag tag) {
        if (tag.contains("abilities", 10)) {
            CompoundTag a = tag.getCompound("abilities");
            invulnerable = a.getBoolean("invulnerable");
            flying = a.getBoolean("flying");
            mayfly = a.getBoolean("mayfly");
            instabuild = a.getBoolean("instabuild");
            if (a.contains("flySpeed", 99)) {
                flyingSpeed = a.getFloat("flySpeed");
                walkingSpeed = a.getFloat("walkSpeed");
            }
            if (a.contains("mayBuild", 1)) {
                mayBuild = a.getBoolean("mayBuild");
            }
        }
    }
}
