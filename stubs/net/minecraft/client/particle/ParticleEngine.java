// Stand-in for the game's class of the same name: makes particles through the providers
// registered for their types, with sprite sets read from assets/<ns>/particles/<name>.json, and
// ticks them until they are removed.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Keeps one provider per particle type, built at registration from the sprite list in that type's
 * JSON file on the classpath, and a list of the particles those providers make; tick advances each
 * particle, then drops the dead ones.
 */
public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();

    public <T extends ParticleOptions> void register(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
        ResourceLocation id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        if (id == null) {
            throw new IllegalStateException("Particle type is not registered");
        }
        providers.put(type, registration.create(readSprites(id)));
    }

    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle createParticle(T options, ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) providers.get(options.getType());
        // A type with no provider throws here, unlike the game, whose engine returns null for it.
        if (provider == null) {
            throw new IllegalStateException("No particle provider for " + BuiltInRegistries.PARTICLE_TYPE.getKey(options.getType()));
        }
        Particle particle = provider.createParticle(options, level, x, y, z, xd, yd, zd);
        if (particle != null) {
            particles.add(particle);
        }
        return particle;
    }

    public void tick() {
        for (Particle particle : List.copyOf(particles)) {
            particle.tick();
        }
        particles.removeIf(p -> !p.isAlive());
    }

    public List<Particle> getParticles() {
        return particles;
    }

    public void clearParticles() {
        particles.clear();
    }

    private static SpriteSet readSprites(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing particle definition " + path);
            }
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("textures")) {
                sprites.add(new TextureAtlasSprite(ResourceLocation.parse(e.getAsString())));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        if (sprites.isEmpty()) {
            throw new IllegalStateException("No textures in " + path);
        }
        return new SpriteSet() {
            @Override
            public TextureAtlasSprite get(int age, int lifetime) {
                return sprites.get(age * (sprites.size() - 1) / Math.max(1, lifetime));
            }

            @Override
            public TextureAtlasSprite get(RandomSource random) {
                return sprites.get(random.nextInt(sprites.size()));
            }
        };
    }

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> create(SpriteSet sprites);
    }
}
