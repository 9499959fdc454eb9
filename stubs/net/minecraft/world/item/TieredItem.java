// Stand-in for the host class net.minecraft.world.item.TieredItem.
package net.minecraft.world.item;

/** An item made of a tier: durability, enchantability and repair material come from it. */
public class TieredItem extends Item {
    private final Tier tier;

    public TieredItem(Tier tier, Item.Properties properties) {
        super(properties.durability(tier.getUses()));
        this.tier = tier;
    }

    @Override
    public int getEnchantmentValue() {
        return tier.getEnchantmentValue();
    }
}
