// Stand-in for the host class net.minecraft.server.Bootstrap: fills the built-in registries with the game's own entries.
package net.minecraft.server;

public final class Bootstrap {
    /** Classes whose static fields register the game's entries; each is initialised once, in this order. */
    private static final String[] VANILLA = {
        "net.minecraft.sounds.SoundEvents",
        "net.minecraft.core.particles.ParticleTypes",
        "net.minecraft.world.entity.ai.attributes.Attributes",
        "net.minecraft.world.effect.MobEffects",
        "net.minecraft.world.level.block.Blocks",
        "net.minecraft.core.component.DataComponents",
        "net.minecraft.world.item.Items",
        "net.minecraft.world.item.crafting.RecipeType",
        "net.minecraft.world.entity.EntityType",
    };
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, Bootstrap.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Missing bootstrap class " + name, e);
            }
        }
    }
}
