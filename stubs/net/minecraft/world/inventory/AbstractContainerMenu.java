// Stand-in for the host class net.minecraft.world.inventory.AbstractContainerMenu (only what crafting grids call).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractContainerMenu {
    public final int containerId;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    /** Called when a container the menu shows changed. */
    public void slotsChanged(Container container) {
    }

    public abstract boolean stillValid(Player player);
}
