// Stand-in for the host class net.neoforged.neoforge.common.data.ExistingFileHelper.
package net.neoforged.neoforge.common.data;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * Answers whether a resource exists: in the given pack folders, on the class path, or generated in
 * this run. When disabled, every resource counts as existing (the game's own assets are not here).
 */
public class ExistingFileHelper {
    private final List<Path> existingPacks;
    private final boolean enable;
    private final Set<String> generated = new HashSet<>();

    /**
     * The mod set, asset index and assets folder are ignored, whereas NeoForge's helper loads
     * resources from them; here only pack folders, the class path and tracked files can answer.
     */
    public ExistingFileHelper(Collection<Path> existingPacks, Set<String> existingMods, boolean enable, String assetIndex, File assetsDir) {
        this.existingPacks = new ArrayList<>(existingPacks);
        this.enable = enable;
    }

    private static String relative(ResourceLocation loc, PackType packType, String pathSuffix, String pathPrefix) {
        return packType.getDirectory() + "/" + loc.getNamespace() + "/" + pathPrefix + "/" + loc.getPath() + pathSuffix;
    }

    public boolean exists(ResourceLocation loc, PackType packType, String pathSuffix, String pathPrefix) {
        if (!enable) {
            return true;
        }
        String relative = relative(loc, packType, pathSuffix, pathPrefix);
        if (generated.contains(relative)) {
            return true;
        }
        for (Path pack : existingPacks) {
            if (Files.exists(pack.resolve(relative))) {
                return true;
            }
        }
        return ExistingFileHelper.class.getClassLoader().getResource(relative) != null;
    }

    public boolean exists(ResourceLocation loc, IResourceType type) {
        return exists(loc, type.getPackType(), type.getSuffix(), type.getPrefix());
    }

    public void trackGenerated(ResourceLocation loc, IResourceType type) {
        generated.add(relative(loc, type.getPackType(), type.getSuffix(), type.getPrefix()));
    }

    public interface IResourceType {
        PackType getPackType();

        String getSuffix();

        String getPrefix();
    }

    public static class ResourceType implements IResourceType {
        final PackType packType;
        final String suffix;
        final String prefix;

        public ResourceType(PackType type, String suffix, String prefix) {
            this.packType = type;
            this.suffix = suffix;
            this.prefix = prefix;
        }

        @Override
        public PackType getPackType() {
            return packType;
        }

        @Override
        public String getSuffix() {
            return suffix;
        }

        @Override
        public String getPrefix() {
            return prefix;
        }
    }
}
