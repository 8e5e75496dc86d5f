/*
 * Declares the common config entries on one shared builder and builds SPEC from them. Static
 * fields run in the order written, so each entry is added before SPEC is built. SPEC therefore has
 * to stay last, or later entries would be missing from it.
 */
package com.FenraNo.DesertStorms.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config, registered by DesertStorms. Storm lengths and chances are constants in
 * SandstormManager, not settings.
 */
public final class StormConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Off makes every player count as uncovered, so walls and roofs give no shield from the push.
     */
    public static final ModConfigSpec.BooleanValue ENABLE_SHELTER_SYSTEM = BUILDER
            .comment("Walls and roofs shield players from the wind push. Off means nobody counts as covered.")
            .define("enableShelterSystem", true);

    public static final ModConfigSpec.BooleanValue ENABLE_STORM_SOUNDS = BUILDER
            .comment("Play the looping storm sounds on clients.")
            .define("enableStormSounds", true);

    public static final ModConfigSpec.BooleanValue ENABLE_SAND_ACCUMULATION = BUILDER
            .comment("Place sand drifts on open desert ground in phases 4 and 5.")
            .define("enableSandAccumulation", true);

    public static final ModConfigSpec.BooleanValue ENABLE_AI_VISIBILITY_REDUCTION = BUILDER
            .comment("Mobs lose targets beyond a distance that shrinks with the phase.")
            .define("enableAiVisibilityReduction", true);

    public static final ModConfigSpec.BooleanValue ENABLE_MOB_SHELTER_AI = BUILDER
            .comment("Animals, villagers and allays walk to covered spots from phase 3.")
            .define("enableMobShelterAi", true);

    /**
     * At the default of 20 ticks, that is one placement round per second of game time.
     */
    public static final ModConfigSpec.IntValue SAND_ACCUMULATION_INTERVAL = BUILDER
            .comment("Ticks between drift placement rounds. Each round tries a few spots near every player.")
            .defineInRange("sandAccumulationInterval", 20, 1, 1200);

    /**
     * Counted per storm: the manager resets the budget when a storm begins and when it is stopped.
     */
    public static final ModConfigSpec.IntValue SAND_ACCUMULATION_PER_CHUNK = BUILDER
            .comment("Most drifts one storm may place in a chunk.")
            .defineInRange("sandAccumulationPerChunk", 6, 0, 256);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private StormConfig() {
    }
}
