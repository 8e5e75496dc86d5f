// Stand-in for the game's interface of the same name: a registered value with its id; tags are
// read from data/<namespace>/tags/<registry>/<path>.json on the classpath, as datapacks give them.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

/**
 * Pairs a key with its value and answers tag checks from cached tag JSON files.
 */
public interface Holder<T> {
    T value();

    boolean is(TagKey<T> tag);

    record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {
        private static final Map<TagKey<?>, Set<String>> TAGS = new ConcurrentHashMap<>();

        @Override
        public boolean is(TagKey<T> tag) {
            return TAGS.computeIfAbsent(tag, Reference::readTag).contains(key.location().toString());
        }

        private static Set<String> readTag(TagKey<?> tag) {
            String path = "data/" + tag.location().getNamespace() + "/tags/" + tag.registry().location().getPath()
                    + "/" + tag.location().getPath() + ".json";
            Set<String> values = new HashSet<>();
            try (InputStream in = Holder.class.getClassLoader().getResourceAsStream(path)) {
                if (in != null) {
                    for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                            .getAsJsonObject().getAsJsonArray("values")) {
                        // Entries stay literal strings, so nested "#" tags are not expanded,
                        // unlike the game.
                        values.add(e.getAsString());
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return values;
        }
    }
}
