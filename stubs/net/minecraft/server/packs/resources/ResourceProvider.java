// Stand-in for the game's class of the same name: looks resources up by location.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    Optional<Resource> getResource(ResourceLocation location);

    default Resource getResourceOrThrow(ResourceLocation location) throws FileNotFoundException {
        return getResource(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }

    /** Resolves {@code ns:some/path} to the classpath resource {@code assets/ns/some/path}. */
    static ResourceProvider fromClasspath() {
        return location -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) loader = ResourceProvider.class.getClassLoader();
            URL url = loader.getResource("assets/" + location.getNamespace() + "/" + location.getPath());
            return url == null ? Optional.empty() : Optional.of(url::openStream);
        };
    }
}
