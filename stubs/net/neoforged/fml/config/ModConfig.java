// Stand-in for FML's class of the same name: a config spec registered under a type.
package net.neoforged.fml.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public record ModConfig(Type type, ModConfigSpec spec, String modId) {
    public enum Type {
        COMMON, CLIENT, SERVER, STARTUP
    }
}
