// Stand-in for Minecraft 1.20.1's net.minecraft.locale.Language: en_us from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

public final class Language {
    private static Map<String, String> table;

    private Language() {
    }

    /** The en_us text of a key, or null when no lang file has it. */
    public static String get(String key) {
        if (table == null) {
            table = new HashMap<>();
            try {
                for (URL url : Collections.list(Language.class.getClassLoader().getResources("assets"))) {
                    java.nio.file.Path dir = java.nio.file.Path.of(url.toURI());
                    try (var ns = java.nio.file.Files.list(dir)) {
                        for (java.nio.file.Path n : (Iterable<java.nio.file.Path>) ns::iterator) {
                            java.nio.file.Path f = n.resolve("lang/en_us.json");
                            if (!java.nio.file.Files.exists(f)) continue;
                            JsonParser.parseString(java.nio.file.Files.readString(f)).getAsJsonObject()
                                    .entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (java.net.URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        // A missing key gives null here, whereas Minecraft's Language.getOrDefault gives the key
        // itself back.
        return table.get(key);
    }
}
