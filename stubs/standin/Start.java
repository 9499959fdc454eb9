// The stand-in host's start (not a host class): loads the mod as the game would, starts the
// integrated server with one player linked to the client, runs the ticks and prints what it did.
// Usage: Start [ticks] [frame.png]
package standin;

import java.nio.file.Path;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModContainer;

public final class Start {
    private Start() {
    }

    public static void main(String[] args) {
        int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 100;
        Game game = Game.start(Path.of(System.getProperty("standin.runDir", "run")).toAbsolutePath());
        for (ModContainer container : game.loader.containers) {
            String modId = container.getModId();
            System.out.println("Loaded mod " + modId + " (" + game.loader.subscribers.size() + " event subscriber classes)");
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                for (ResourceLocation id : registry.keySet()) {
                    if (id.getNamespace().equals(modId)) {
                        System.out.println("  " + registry.key().location().getPath() + " " + id);
                    }
                }
            }
        }
        System.out.println("Player " + game.player.getGameProfile().getName() + " joined " + game.level.dimension().location());
        game.tick(ticks);
        System.out.println("Ran " + game.ticksRun() + " ticks");
        if (args.length > 1) {
            System.out.println("Saved frame " + game.saveFrame(args[1]));
        }
        game.stop();
    }
}
