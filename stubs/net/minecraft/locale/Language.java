// Stand-in for the game's class of the same name: the en_us lines of the loaded namespaces.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> LINES = new HashMap<>();

    private Language() {
    }

    /** Reads assets/<namespace>/lang/en_us.json from the classpath, as the game's resource load does. */
    public static void loadNamespace(String namespace) {
        String path = "assets/" + namespace + "/lang/en_us.json";
        try (InputStream in = Language.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                return;
            }
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> LINES.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getOrDefault(String key) {
        return LINES.getOrDefault(key, key);
    }
}
