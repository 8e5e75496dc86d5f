// Stand-in for the game's class of the same name: keeps what plays. A sound stays active until
// stopped or until its clip has run out; a clip's length is read from the Ogg file sounds.json
// names for it (a sound with no file here lasts one second).
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.resources.ResourceLocation;

public class SoundManager {
    private static final Map<ResourceLocation, Integer> LENGTHS = new HashMap<>();

    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();
    private final List<SoundInstance> played = new ArrayList<>();

    public void play(SoundInstance sound) {
        playing.put(sound, LENGTHS.computeIfAbsent(sound.getLocation(), SoundManager::clipTicks));
        played.add(sound);
    }

    public void stop(SoundInstance sound) {
        playing.remove(sound);
    }

    public boolean isActive(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    public void tick() {
        playing.replaceAll((sound, ticks) -> ticks - 1);
        playing.values().removeIf(ticks -> ticks <= 0);
    }

    public List<SoundInstance> getPlaying() {
        return List.copyOf(playing.keySet());
    }

    /** Every sound started since the client began, in order. */
    public List<SoundInstance> getPlayed() {
        return played;
    }

    /** The clip's length in ticks, from the sample rate and the last granule position of its Ogg file. */
    public static int clipTicks(ResourceLocation event) {
        byte[] soundsJson = read("assets/" + event.getNamespace() + "/sounds.json");
        if (soundsJson == null) {
            return 20;
        }
        JsonObject entry = JsonParser.parseString(new String(soundsJson, StandardCharsets.UTF_8)).getAsJsonObject()
                .getAsJsonObject(event.getPath());
        if (entry == null) {
            return 20;
        }
        JsonElement first = entry.getAsJsonArray("sounds").get(0);
        ResourceLocation file = ResourceLocation.parse(first.isJsonObject() ? first.getAsJsonObject().get("name").getAsString() : first.getAsString());
        byte[] data = read("assets/" + file.getNamespace() + "/sounds/" + file.getPath() + ".ogg");
        if (data == null) {
            throw new IllegalStateException("Missing sound file for " + event);
        }
        String text = new String(data, StandardCharsets.ISO_8859_1);
        ByteBuffer le = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int rate = le.getInt(text.indexOf("\u0001vorbis") + 12);
        long granule = le.getLong(text.lastIndexOf("OggS") + 6);
        return Math.round(granule * 20.0F / rate);
    }

    private static byte[] read(String path) {
        try (InputStream in = SoundManager.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
