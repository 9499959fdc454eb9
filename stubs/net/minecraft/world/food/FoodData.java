// Stand-in for the host class net.minecraft.world.food.FoodData.
package net.minecraft.world.food;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** A player's hunger: food level, saturation and exhaustion, ticked with the player. */
public class FoodData {
    private int foodLevel = FoodConstants.MAX_FOOD;
    private float saturationLevel = FoodConstants.START_SATURATION;
    private float exhaustionLevel;
    private int tickTimer;

    private void add(int nutrition, float saturation) {
        foodLevel = Math.max(0, Math.min(nutrition + foodLevel, FoodConstants.MAX_FOOD));
        saturationLevel = Math.max(0.0F, Math.min(saturation + saturationLevel, (float) foodLevel));
    }

    public void eat(FoodProperties food) {
        add(food.nutrition(), food.saturation());
    }

    /** Exhaustion above 4 costs saturation first, then food; full food with saturation or food >= 18 heals; 0 food starves. */
    public void tick(Player player) {
        if (exhaustionLevel > FoodConstants.EXHAUSTION_DROP) {
            exhaustionLevel -= FoodConstants.EXHAUSTION_DROP;
            if (saturationLevel > 0.0F) {
                saturationLevel = Math.max(saturationLevel - 1.0F, 0.0F);
            } else {
                // Food drops here on every difficulty, unlike the game's FoodData, which skips
                // this drop on Peaceful.
                foodLevel = Math.max(foodLevel - 1, 0);
            }
        }
        // Neither healing branch checks the naturalRegeneration game rule, so a hurt player
        // regenerates here even where the game would not.
        if (saturationLevel > 0.0F && player.isHurt() && foodLevel >= FoodConstants.MAX_FOOD) {
            tickTimer++;
            if (tickTimer >= FoodConstants.HEALTH_TICK_COUNT_SATURATED) {
                float spent = Math.min(saturationLevel, FoodConstants.EXHAUSTION_HEAL);
                player.heal(spent / FoodConstants.EXHAUSTION_HEAL);
                addExhaustion(spent);
                tickTimer = 0;
            }
        } else if (foodLevel >= FoodConstants.HEAL_LEVEL && player.isHurt()) {
            tickTimer++;
            if (tickTimer >= FoodConstants.HEALTH_TICK_COUNT) {
                player.heal(1.0F);
                addExhaustion(FoodConstants.EXHAUSTION_HEAL);
                tickTimer = 0;
            }
        } else if (foodLevel <= FoodConstants.STARVE_LEVEL) {
            tickTimer++;
            if (tickTimer >= FoodConstants.HEALTH_TICK_COUNT) {
                // This stub starves down to 1 health on any difficulty, whereas the game stops at
                // 10 health on Easy, at 1 on Normal, and can kill on Hard.
                if (player.getHealth() > 1.0F) {
                    player.hurt(player.damageSources().starve(), 1.0F);
                }
                tickTimer = 0;
            }
        } else {
            tickTimer = 0;
        }
    }

    public void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("foodLevel", 99)) {
            foodLevel = tag.getInt("foodLevel");
            tickTimer = tag.getInt("foodTickTimer");
            saturationLevel = tag.getFloat("foodSaturationLevel");
            exhaustionLevel = tag.getFloat("foodExhaustionLevel");
        }
    }

    public void addAdditionalSaveData(CompoundTag tag) {
        tag.putInt("foodLevel", foodLevel);
        tag.putInt("foodTickTimer", tickTimer);
        tag.putFloat("foodSaturationLevel", saturationLevel);
        tag.putFloat("foodExhaustionLevel", exhaustionLevel);
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public boolean needsFood() {
        return foodLevel < FoodConstants.MAX_FOOD;
    }

    public void addExhaustion(float exhaustion) {
        exhaustionLevel = Math.min(exhaustionLevel + exhaustion, 40.0F);
    }

    public float getExhaustionLevel() {
        return exhaustionLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
