// Stand-in for the host class net.neoforged.neoforge.common.damagesource.DamageContainer.
package net.neoforged.neoforge.common.damagesource;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;

/**
 * The damage of one hurt() call as it passes each stage: the original amount, the new amount, and
 * the reduction of each stage (through the modifiers mods add to that stage).
 */
public class DamageContainer {
    private final Map<Reduction, List<IReductionFunction>> reductionFunctions = new EnumMap<>(Reduction.class);
    private final DamageSource source;
    private float newDamage;
    private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);
    private int invulnerabilityTicksAfterAttack = 20;

    public DamageContainer(DamageSource source, float originalDamage) {
        this.source = source;
        this.newDamage = originalDamage;
    }

    public DamageSource getSource() {
        return source;
    }

    public void setNewDamage(float damage) {
        this.newDamage = damage;
    }

    public float getNewDamage() {
        return newDamage;
    }

    public int getPostAttackInvulnerabilityTicks() {
        return invulnerabilityTicksAfterAttack;
    }

    public float getReduction(Reduction type) {
        return reductions.getOrDefault(type, 0.0F);
    }

    /** The stage's reduction, after the mods' modifiers, is taken from the new damage. */
    public void setReduction(Reduction type, float reduction) {
        float modified = modifyReduction(type, reduction);
        reductions.put(type, modified);
        newDamage = Math.max(0.0F, newDamage - modified);
    }

    private float modifyReduction(Reduction type, float reduction) {
        for (IReductionFunction fn : reductionFunctions.getOrDefault(type, List.of())) {
            reduction = fn.modify(this, reduction);
        }
        return Mth.clamp(reduction, 0.0F, newDamage);
    }

    public enum Reduction {
        INVULNERABILITY,
        MOB_EFFECTS,
        ARMOR,
        ENCHANTMENTS,
        ABSORPTION
    }
}
