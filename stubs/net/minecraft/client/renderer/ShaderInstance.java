// Stand-in for the game's class of the same name: loads a core shader's JSON definition and holds its uniforms.
package net.minecraft.client.renderer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * Reads a core shader's JSON, checks that both named programs can be read, records the attribute
 * names and makes one Uniform per entry sized by its count, then rejects attributes that differ
 * from the vertex format's; JSON errors surface as IOException.
 */
public class ShaderInstance {
    private final String name;
    private final VertexFormat vertexFormat;
    private final List<String> attributes;
    private final Map<String, Uniform> uniforms = new LinkedHashMap<>();

    /**
     * Reads {@code ns:shaders/core/<path>.json}; throws IOException when it, or the vertex or
     * fragment program it names, is missing or when its attributes differ from the format's.
     */
    public ShaderInstance(ResourceProvider provider, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name.getPath();
        this.vertexFormat = format;
        ResourceLocation jsonLocation = ResourceLocation.fromNamespaceAndPath(name.getNamespace(), "shaders/core/" + name.getPath() + ".json");
        JsonObject json;
        try (Reader reader = new InputStreamReader(provider.getResourceOrThrow(jsonLocation).open(), StandardCharsets.UTF_8)) {
            json = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader definition " + jsonLocation, e);
        }

        try {
            readProgram(provider, json.get("vertex").getAsString(), ".vsh");
            readProgram(provider, json.get("fragment").getAsString(), ".fsh");

            List<String> declared = new ArrayList<>();
            for (JsonElement attribute : json.getAsJsonArray("attributes")) declared.add(attribute.getAsString());
            this.attributes = List.copyOf(declared);

            JsonArray uniformArray = json.getAsJsonArray("uniforms");
            if (uniformArray != null) {
                for (JsonElement element : uniformArray) {
                    JsonObject uniform = element.getAsJsonObject();
                    float[] values = new float[uniform.get("count").getAsInt()];
                    JsonArray initial = uniform.getAsJsonArray("values");
                    for (int i = 0; initial != null && i < Math.min(values.length, initial.size()); i++) {
                        values[i] = initial.get(i).getAsFloat();
                    }
                    String uniformName = uniform.get("name").getAsString();
                    uniforms.put(uniformName, new Uniform(uniformName, values));
                }
            }
        } catch (RuntimeException e) {
            throw new IOException("Invalid shader definition " + jsonLocation, e);
        }

        if (!attributes.equals(format.getElementAttributeNames())) {
            throw new IOException("Shader " + name + " declares attributes " + attributes
                    + " but the vertex format has " + format.getElementAttributeNames());
        }
    }

    /** "ns:x" names {@code ns:shaders/core/x<extension>}, which must exist and be readable. */
    private static void readProgram(ResourceProvider provider, String program, String extension) throws IOException {
        ResourceLocation id = ResourceLocation.parse(program);
        ResourceLocation location = ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "shaders/core/" + id.getPath() + extension);
        try (InputStream in = provider.getResourceOrThrow(location).open()) {
            // The program text is only read to prove it exists, unlike the game, which compiles it
            // with OpenGL, so a syntax error passes here.
            in.readAllBytes();
        }
    }

    /** Returns the declared uniform of that name, or null. */
    public Uniform getUniform(String name) {
        return uniforms.get(name);
    }

    public String getName() {
        return name;
    }

    public VertexFormat getVertexFormat() {
        return vertexFormat;
    }

    public List<String> getAttributes() {
        return attributes;
    }
}
