// Stand-in for the host class by.dragonsurvivalteam.dragonsurvival.registry.DSAttributes.
package by.dragonsurvivalteam.dragonsurvival.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class DSAttributes {
    public static final DeferredRegister<Attribute> REGISTRY = DeferredRegister.create(Registries.ATTRIBUTE, "dragonsurvival");

    /** Multiplier of the damage that dragon abilities deal (1 = unchanged); players have it. */
    public static final DeferredHolder<Attribute, Attribute> DRAGON_ABILITY_DAMAGE = REGISTRY.register("dragon_ability_damage",
            () -> new RangedAttribute("attribute.dragonsurvival.dragon_ability_damage", 1, 0, 1024).setSyncable(true));
}
