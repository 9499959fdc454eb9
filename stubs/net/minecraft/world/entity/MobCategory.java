// Stand-in for the host class net.minecraft.world.entity.MobCategory.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER("monster"),
    CREATURE("creature"),
    AMBIENT("ambient"),
    AXOLOTLS("axolotls"),
    UNDERGROUND_WATER_CREATURE("underground_water_creature"),
    WATER_CREATURE("water_creature"),
    WATER_AMBIENT("water_ambient"),
    MISC("misc");

    private final String name;

    /**
     * Keeps only the name; the game also stores spawn limits.
     */
    MobCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
