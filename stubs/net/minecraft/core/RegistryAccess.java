// Stand-in for the host class net.minecraft.core.RegistryAccess.
package net.minecraft.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

/** The registries of one side: the data-driven ones it holds, and the game's static ones (BuiltInRegistries). */
public interface RegistryAccess extends HolderLookup.Provider {
    <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key);

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>registry(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /**
     * The data-driven registries loaded from the class path: the damage types of the game, then every
     * data/<namespace>/damage_type/<name>.json found (a file replaces a game entry of the same id).
     */
    static Frozen fromClasspath(ClassLoader loader) {
        // The game has no such method and loads its data-driven registries from data packs through
        // its registry loader.
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE);
        for (Map.Entry<ResourceLocation, JsonObject> e : DataFiles.list(loader, "damage_type").entrySet()) {
            damageTypes.register(ResourceKey.create(Registries.DAMAGE_TYPE, e.getKey()), DamageType.fromJson(e.getValue()));
        }
        DamageTypes.bootstrap(damageTypes);
        Map<ResourceKey<? extends Registry<?>>, Registry<?>> map = new LinkedHashMap<>();
        map.put(Registries.DAMAGE_TYPE, damageTypes);
        MappedRegistry<net.minecraft.world.item.enchantment.Enchantment> enchantments = new MappedRegistry<>(Registries.ENCHANTMENT);
        net.minecraft.world.item.enchantment.Enchantments.bootstrap(enchantments);
        map.put(Registries.ENCHANTMENT, enchantments);
        return new ImmutableRegistryAccess(map);
    }

    record RegistryEntry<T>(ResourceKey<? extends Registry<T>> key, Registry<T> value) {
    }

    interface Frozen extends RegistryAccess {
    }

    class ImmutableRegistryAccess implements Frozen {
        private final Map<ResourceKey<? extends Registry<?>>, Registry<?>> registries;

        public ImmutableRegistryAccess(Map<? extends ResourceKey<? extends Registry<?>>, ? extends Registry<?>> registries) {
            this.registries = Map.copyOf(registries);
        }

        public ImmutableRegistryAccess(List<? extends Registry<?>> registries) {
            Map<ResourceKey<? extends Registry<?>>, Registry<?>> map = new LinkedHashMap<>();
            for (Registry<?> r : registries) {
                map.put(r.key(), r);
            }
            this.registries = Map.copyOf(map);
        }

        /** Its own registries first, then the game's static ones. */
        @Override
        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> registry(ResourceKey<? extends Registry<? extends E>> key) {
            // The fallback to the static registries is particular to this stub; the game's
            // immutable access returns empty for any key outside its own map.
            Registry<?> own = registries.get(key);
            if (own != null) {
                return Optional.of((Registry<E>) own);
            }
            return Optional.ofNullable((Registry<E>) BuiltInRegistries.REGISTRY.get(key.location()));
        }
    }

    /** Lists data/<namespace>/<folder>/*.json on the class path (folders and jars). */
    final class DataFiles {
        private DataFiles() {
        }

        public static Map<ResourceLocation, JsonObject> list(ClassLoader loader, String folder) {
            Map<ResourceLocation, JsonObject> found = new LinkedHashMap<>();
            try {
                for (URL root : Collections.list(loader.getResources("data"))) {
                    for (String ns : namespaces(root)) {
                        String dir = "data/" + ns + "/" + folder;
                        Enumeration<URL> urls = loader.getResources(dir);
                        for (URL url : Collections.list(urls)) {
                            for (String name : jsonNames(url)) {
                                String path = name.substring(0, name.length() - ".json".length());
                                try (InputStream in = loader.getResourceAsStream(dir + "/" + name)) {
                                    if (in != null) {
                                        JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                                        found.putIfAbsent(ResourceLocation.fromNamespaceAndPath(ns, path), json);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return found;
        }

        private static List<String> namespaces(URL root) throws IOException {
            return children(root, false);
        }

        private static List<String> jsonNames(URL dir) throws IOException {
            List<String> names = new ArrayList<>();
            for (String n : children(dir, true)) {
                if (n.endsWith(".json")) {
                    names.add(n);
                }
            }
            return names;
        }

        private static List<String> children(URL dir, boolean files) throws IOException {
            TreeSet<String> out = new TreeSet<>();
            if ("file".equals(dir.getProtocol())) {
                try (Stream<Path> s = Files.list(Path.of(dir.toURI()))) {
                    s.filter(p -> files ? Files.isRegularFile(p) : Files.isDirectory(p)).forEach(p -> out.add(p.getFileName().toString()));
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
            } else if ("jar".equals(dir.getProtocol())) {
                JarURLConnection conn = (JarURLConnection) dir.openConnection();
                conn.setUseCaches(false);
                String prefix = conn.getEntryName() + "/";
                try (JarFile jar = conn.getJarFile()) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        String name = entry.getName();
                        if (name.startsWith(prefix) && name.length() > prefix.length()) {
                            String rest = name.substring(prefix.length());
                            int slash = rest.indexOf('/');
                            if (files && slash < 0 && !entry.isDirectory()) {
                                out.add(rest);
                            } else if (!files && slash > 0) {
                                out.add(rest.substring(0, slash));
                            }
                        }
                    }
                }
            }
            return new ArrayList<>(out);
        }
    }
}
