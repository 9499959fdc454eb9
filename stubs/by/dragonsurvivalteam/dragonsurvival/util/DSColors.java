// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.util.DSColors.
package by.dragonsurvivalteam.dragonsurvival.util;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class DSColors {
    public static final int BLUE = 0x5555FF;

    /** A number (or other value) shown in DS's tooltips, in blue. */
    public static MutableComponent dynamicValue(Object value) {
        return Component.literal(String.valueOf(value)).withColor(BLUE);
    }
}
