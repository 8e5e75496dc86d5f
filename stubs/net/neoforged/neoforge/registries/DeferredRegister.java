// Stand-in for NeoForge's class of the same name: entries named now, created and registered
// when RegisterEvent reaches the mod bus it was registered on.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final String namespace;
    private final Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ResourceKey<? extends Registry<T>> registryKey, String namespace) {
        this.registryKey = registryKey;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(ResourceKey<? extends Registry<T>> key, String namespace) {
        return new DeferredRegister<>(key, namespace);
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry.key(), namespace);
    }

    /**
     * Unlike NeoForge, which throws on a duplicate name or after RegisterEvent has fired, this
     * stub accepts both.
     */
    public <I extends T> DeferredHolder<T, I> register(String name, Supplier<? extends I> factory) {
        DeferredHolder<T, I> holder = new DeferredHolder<>(ResourceLocation.fromNamespaceAndPath(namespace, name));
        entries.put(holder, factory);
        return holder;
    }

    public Map<DeferredHolder<T, ? extends T>, Supplier<? extends T>> getEntries() {
        return entries;
    }

    /**
     * Calling this twice adds a second listener here; NeoForge throws instead.
     */
    public void register(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::fill);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fill(RegisterEvent event) {
        if (!event.getRegistry().key().equals(registryKey)) {
            return;
        }
        Registry<T> registry = BuiltInRegistries.byKey(registryKey);
        entries.forEach((holder, factory) -> {
            T value = factory.get();
            registry.register(holder.getId(), value);
            ((DeferredHolder) holder).bind(value);
        });
    }
}
