// Stand-in for the host class net.neoforged.neoforge.data.event.GatherDataEvent.
package net.neoforged.neoforge.data.event;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Fired on the mod bus of each mod in a data run; listeners add their providers to the generator. */
public class GatherDataEvent extends Event implements IModBusEvent {
    private final DataGenerator dataGenerator;
    private final DataGeneratorConfig config;
    private final ExistingFileHelper existingFileHelper;

    /**
     * The mod container is dropped, unlike NeoForge's event, which keeps it for getModContainer.
     */
    public GatherDataEvent(ModContainer modContainer, DataGenerator dataGenerator, DataGeneratorConfig config, ExistingFileHelper existingFileHelper) {
        this.dataGenerator = dataGenerator;
        this.config = config;
        this.existingFileHelper = existingFileHelper;
    }

    public DataGenerator getGenerator() {
        return dataGenerator;
    }

    public ExistingFileHelper getExistingFileHelper() {
        return existingFileHelper;
    }

    public boolean includeClient() {
        return config.client;
    }

    public static class DataGeneratorConfig {
        private final Path path;
        private final boolean client;
        private final List<DataGenerator> generators = new ArrayList<>();

        /**
         * Only the output path and the client flag are kept; NeoForge keeps the other flags and
         * inputs too, for its include and validation queries.
         */
        public DataGeneratorConfig(Set<String> mods, Path path, Collection<Path> inputs, CompletableFuture<HolderLookup.Provider> lookupProvider,
                boolean server, boolean client, boolean dev, boolean reports, boolean validate, boolean flat) {
            this.path = path;
            this.client = client;
        }

        /** The generator of one mod: writes directly into the output path when flat. */
        public DataGenerator makeGenerator(java.util.function.Function<Path, Path> pathEnhancer, boolean shouldExecute) {
            DataGenerator generator = new DataGenerator(pathEnhancer.apply(path), true);
            if (shouldExecute) {
                generators.add(generator);
            }
            return generator;
        }

        public void runAll() throws IOException {
            for (DataGenerator generator : generators) {
                generator.run();
            }
        }
    }
}
