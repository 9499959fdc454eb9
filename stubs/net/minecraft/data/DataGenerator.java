// Stand-in for the host class net.minecraft.data.DataGenerator.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletionException;

/** Collects the providers of a data run and runs them in order, writing under the output folder. */
public class DataGenerator {
    private final PackOutput vanillaPackOutput;
    private final Map<String, DataProvider> providersToRun = new LinkedHashMap<>();
    private final boolean alwaysGenerate;

    public DataGenerator(Path rootOutputFolder, boolean alwaysGenerate) {
        this.vanillaPackOutput = new PackOutput(rootOutputFolder);
        this.alwaysGenerate = alwaysGenerate;
    }

    public PackOutput getPackOutput() {
        return vanillaPackOutput;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run || alwaysGenerate) {
            String id = provider.getName();
            if (providersToRun.putIfAbsent(id, provider) != null) {
                throw new IllegalStateException("Duplicate provider: " + id);
            }
        }
        return provider;
    }

    public void run() throws IOException {
        for (DataProvider provider : providersToRun.values()) {
            try {
                // NO_CACHE rewrites every file on each run, while the game's generator checks a
                // hash cache and skips files whose content is unchanged.
                provider.run(CachedOutput.NO_CACHE).join();
            } catch (CompletionException e) {
                if (e.getCause() instanceof IOException io) {
                    throw io;
                }
                throw e;
            }
        }
    }
}
