// Stand-in for the host class net.neoforged.neoforge.common.damagesource.IReductionFunction.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
    float modify(DamageContainer container, float reductionIn);
}
