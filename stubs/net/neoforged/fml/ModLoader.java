// Stand-in for FML's loading: reads the mod id from META-INF/neoforge.mods.toml, scans the
// classes beside it for @Mod and @EventBusSubscriber as FML does, constructs the mod with its
// own bus, registers each subscriber class on the bus it names, fills the registries and posts
// the registration events. Both sides load, as in single-player. Loads once per process.
package net.neoforged.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static ModContainer loaded;

    private ModLoader() {
    }

    public static synchronized ModContainer load() {
        if (loaded != null) {
            return loaded;
        }
        try {
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) {
                throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            }
            Matcher m = MOD_ID.matcher(new String(toml.openStream().readAllBytes()));
            if (!m.find()) {
                throw new IllegalStateException("No modId in " + toml);
            }
            String modId = m.group(1);
            List<Class<?>> classes = scan(Path.of(toml.toURI()).getParent().getParent());

            IEventBus modBus = BusBuilder.builder().build();
            ModContainer container = new ModContainer(modId, modBus);
            Language.loadNamespace(modId);
            // Registers subscriber classes before the mod is constructed, whereas FML does so
            // after, and ignores the Dist list, so a server-only subscriber is registered too.
            for (Class<?> type : classes) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId)) {
                    (subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
                }
            }
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    // Only a constructor taking exactly the bus and the container is accepted; FML
                    // also accepts other parameter sets, such as ones that take a Dist.
                    type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
                }
            }
            for (Registry<?> registry : BuiltInRegistries.all()) {
                modBus.post(new RegisterEvent(registry));
            }
            modBus.post(new RegisterPayloadHandlersEvent());
            modBus.post(new RegisterParticleProvidersEvent(Minecraft.getInstance().particleEngine));
            modBus.post(new RegisterShadersEvent(ResourceProvider.fromClasspath()));
            loaded = container;
            return container;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    private static List<Class<?>> scan(Path root) throws IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                if (!name.equals("module-info.class")) {
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
                }
            }
        }
        return classes;
    }
}
