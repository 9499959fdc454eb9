// Stand-in for the host class net.minecraft.world.damagesource.DamageScaling.
package net.minecraft.world.damagesource;

public enum DamageScaling {
    NEVER("never"),
    WHEN_CAUSED_BY_LIVING_NON_PLAYER("when_caused_by_living_non_player"),
    ALWAYS("always");

    private final String id;

    DamageScaling(String id) {
        this.id = id;
    }

    public static DamageScaling byName(String name) {
        for (DamageScaling s : values()) {
            if (s.id.equals(name)) {
                return s;
            }
        }
        // Unknown names give this default here; the game's codec rejects them.
        return WHEN_CAUSED_BY_LIVING_NON_PLAYER;
    }
}
