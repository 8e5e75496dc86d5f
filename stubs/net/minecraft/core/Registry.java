// Stand-in for the game's registry: ids to values, filled by the loader.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Maps ids to values in insertion order, rejects a repeated id and finds a value's id by identity.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public void register(ResourceLocation id, T value) {
        if (byId.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
        }
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> e : byId.entrySet()) {
            if (e.getValue() == value) {
                return e.getKey();
            }
        }
        return null;
    }

    public Map<ResourceLocation, T> entries() {
        return byId;
    }
}
