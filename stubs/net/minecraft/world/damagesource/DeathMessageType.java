// Stand-in for the host class net.minecraft.world.damagesource.DeathMessageType.
package net.minecraft.world.damagesource;

public enum DeathMessageType {
    DEFAULT("default"),
    FALL_VARIANTS("fall_variants"),
    INTENTIONAL_GAME_DESIGN("intentional_game_design");

    private final String id;

    DeathMessageType(String id) {
        this.id = id;
    }

    public static DeathMessageType byName(String name) {
        for (DeathMessageType t : values()) {
            if (t.id.equals(name)) {
                return t;
            }
        }
        // An unknown name gives DEFAULT in this stub; the game's codec rejects it.
        return DEFAULT;
    }
}
