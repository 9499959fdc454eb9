package com.dalreno.annihilator_type_a;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import standin.Game;

/**
 * Loads the mod once through the stand-in loader, as the game does, in a fresh run folder; each
 * game started here is a new server, level, player and linked client.
 */
public final class ModFixture {
    public static final Path RUN_DIR = Path.of("target", "test-run").toAbsolutePath();

    private ModFixture() {
    }

    public static synchronized ModLoader load() {
        if (ModLoader.get() == null) {
            try (Stream<Path> old = Files.exists(RUN_DIR) ? Files.walk(RUN_DIR) : Stream.empty()) {
                old.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return ModLoader.load(Dist.CLIENT, RUN_DIR);
    }

    /** A new integrated server with one player linked to the client, the mod loaded. */
    public static Game newGame() {
        load();
        return Game.start(RUN_DIR);
    }
}
