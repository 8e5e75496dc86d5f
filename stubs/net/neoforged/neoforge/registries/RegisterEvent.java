// Stand-in for NeoForge's event of the same name: posted on each mod bus for one registry at a
// time while the loader fills the registries.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    private final Registry<?> registry;

    public RegisterEvent(Registry<?> registry) {
        this.registry = registry;
    }

    public Registry<?> getRegistry() {
        return registry;
    }
}
