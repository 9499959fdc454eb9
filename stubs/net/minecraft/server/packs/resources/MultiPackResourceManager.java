// Stand-in for the host class net.minecraft.server.packs.resources.MultiPackResourceManager.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

/**
 * The resources of one pack type read from the class path: {@code <type dir>/<namespace>/<path>},
 * e.g. data/dragonsurvival/dragonsurvival/dragon_ability/x.json for a server data lookup.
 */
public class MultiPackResourceManager implements ResourceManager {
    private final PackType type;
    private final ClassLoader loader;

    public MultiPackResourceManager(PackType type) {
        this(type, MultiPackResourceManager.class.getClassLoader());
    }

    public MultiPackResourceManager(PackType type, ClassLoader loader) {
        this.type = type;
        this.loader = loader;
    }

    public PackType getType() {
        return type;
    }

    @Override
    public Optional<Resource> getResource(ResourceLocation location) {
        String path = type.getDirectory() + "/" + location.getNamespace() + "/" + location.getPath();
        URL url = loader.getResource(path);
        if (url == null) {
            return Optional.empty();
        }
        return Optional.of(new Resource("classpath", url::openStream));
    }

    @Override
    public Set<String> getNamespaces() {
        Set<String> namespaces = new TreeSet<>();
        try {
            Enumeration<URL> roots = loader.getResources(type.getDirectory());
            for (URL root : Collections.list(roots)) {
                if ("file".equals(root.getProtocol())) {
                    java.io.File[] dirs = new java.io.File(root.toURI()).listFiles(java.io.File::isDirectory);
                    if (dirs != null) {
                        for (java.io.File dir : dirs) {
                            namespaces.add(dir.getName());
                        }
                    }
                }
            }
        } catch (IOException | java.net.URISyntaxException ignored) {
        }
        return namespaces;
    }
}
