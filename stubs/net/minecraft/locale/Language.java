// Stand-in for the host class net.minecraft.locale.Language.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/** The en_us strings of every assets/(namespace)/lang/en_us.json on the class path. */
public abstract class Language {
    public static final String DEFAULT = "en_us";
    private static volatile Language instance;

    public static Language getInstance() {
        Language language = instance;
        if (language == null) {
            synchronized (Language.class) {
                if (instance == null) {
                    instance = loadDefault();
                }
                language = instance;
            }
        }
        return language;
    }

    public abstract String getOrDefault(String key, String fallback);

    public abstract boolean has(String key);

    public abstract boolean isDefaultRightToLeft();

    public String getOrDefault(String key) {
        return getOrDefault(key, key);
    }

    /**
     * Reads en_us.json from every namespace on the class path, while the game's own default
     * language loads only its minecraft file.
     */
    private static Language loadDefault() {
        Map<String, String> map = new HashMap<>();
        try {
            ClassLoader loader = Language.class.getClassLoader();
            for (URL url : Collections.list(loader.getResources("assets"))) {
                URI uri = url.toURI();
                if ("jar".equals(uri.getScheme())) {
                    try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                        readAll(fs.getPath("/assets"), map);
                    } catch (java.nio.file.FileSystemAlreadyExistsException e) {
                        readAll(FileSystems.getFileSystem(uri).getPath("/assets"), map);
                    }
                } else {
                    readAll(Path.of(uri), map);
                }
            }
        } catch (Exception e) {
            // no language files: keys are shown as they are
        }
        final Map<String, String> table = Map.copyOf(map);
        return new Language() {
            @Override
            public String getOrDefault(String key, String fallback) {
                return table.getOrDefault(key, fallback);
            }

            @Override
            public boolean has(String key) {
                return table.containsKey(key);
            }

            @Override
            public boolean isDefaultRightToLeft() {
                return false;
            }
        };
    }

    private static void readAll(Path assets, Map<String, String> map) throws IOException {
        if (!Files.isDirectory(assets)) {
            return;
        }
        List<Path> namespaces;
        try (Stream<Path> s = Files.list(assets)) {
            namespaces = s.sorted().toList();
        }
        for (Path ns : namespaces) {
            Path file = ns.resolve("lang").resolve(DEFAULT + ".json");
            if (!Files.isRegularFile(file)) {
                continue;
            }
            try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) {
                        // Values are stored as read, while the game also rewrites number format
                        // codes such as %d or %.2f to %s as it loads them.
                        map.put(e.getKey(), e.getValue().getAsString());
                    }
                }
            }
        }
    }
}
