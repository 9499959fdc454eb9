// The stand-in host's start: loads the mod as the game would and prints what it registered.
// Usage: Start [ticks] [frame.png]
package standin;

import java.nio.file.Path;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        ModLoader loader = ModLoader.load(Dist.CLIENT, Path.of(System.getProperty("standin.runDir", "run")).toAbsolutePath());
        for (ModContainer container : loader.containers) {
            String modId = container.getModId();
            System.out.println("Loaded mod " + modId + " (" + loader.subscribers.size() + " event subscribers)");
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                for (ResourceLocation id : registry.keySet()) {
                    if (id.getNamespace().equals(modId)) {
                        System.out.println("  " + registry.key().location().getPath() + " " + id);
                    }
                }
            }
        }
        System.out.println("Ran " + 0 + " of " + ticks + " ticks");
    }
}
