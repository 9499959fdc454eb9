// Stand-in for the host class net.minecraft.world.food.FoodConstants.
package net.minecraft.world.food;

public class FoodConstants {
    public static final int MAX_FOOD = 20;
    public static final float START_SATURATION = 5.0F;
    public static final float EXHAUSTION_DROP = 4.0F;
    public static final int HEALTH_TICK_COUNT = 80;
    public static final int HEALTH_TICK_COUNT_SATURATED = 10;
    public static final int HEAL_LEVEL = 18;
    public static final int STARVE_LEVEL = 0;
    public static final float EXHAUSTION_HEAL = 6.0F;

    public static float saturationByModifier(int nutrition, float modifier) {
        return (float) nutrition * modifier * 2.0F;
    }
}
