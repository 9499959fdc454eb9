// Stand-in for the host class net.minecraft.data.CachedOutput.
package net.minecraft.data;

import com.google.common.hash.HashCode;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public interface CachedOutput {
    /** Writes every file as it comes (no cache of earlier runs here). */
    CachedOutput NO_CACHE = (path, data, hash) -> {
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    };

    /** The hash may be null: the stand-in keeps no cache to compare it with. */
    void writeIfNeeded(Path path, byte[] data, HashCode hash) throws IOException;
}
