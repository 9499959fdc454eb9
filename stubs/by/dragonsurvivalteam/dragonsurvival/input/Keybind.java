// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.input.Keybind.
package by.dragonsurvivalteam.dragonsurvival.input;

import net.minecraft.client.KeyMapping;

/** DS's key mappings. */
public enum Keybind {
    NEXT_ABILITY("key.dragonsurvival.next_ability", 82),
    PREV_ABILITY("key.dragonsurvival.prev_ability", 70),
    /** Held: casts the selected hotbar slot's ability (C). */
    USE_ABILITY("key.dragonsurvival.use_ability", 67);

    private final KeyMapping mapping;

    Keybind(String name, int key) {
        this.mapping = new KeyMapping(name, key, "key.categories.dragonsurvival");
    }

    public KeyMapping get() {
        return mapping;
    }
}
