/*
 * Checks that loading the mod as the game does registers everything it brings. The test builds a
 * fresh world with TestWorld, which loads the mod and logs the player in, then checks the
 * registries in turn: the common config, sounds, particle types, the drift block's collision box,
 * clientbound payloads and the command tree. It then spawns one storm clump particle on the client
 * to show its provider works. Last, it checks that each of the seven storm shader getters returns
 * a shader.
 */
package com.FenraNo.DesertStorms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.client.render.StormShaderRegistry;
import com.FenraNo.DesertStorms.config.StormConfig;
import com.FenraNo.DesertStorms.registry.ModBlocks;
import com.FenraNo.DesertStorms.registry.ModParticles;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** Job 1: loading the mod as the game does registers everything it brings. */
class ModLoadTest {
    @Test
    void loadingRegistersConfigContentPayloadsCommandsParticlesAndShaders() {
        TestWorld world = TestWorld.create();
        // The first config the loader reports must be the common one built from StormConfig.SPEC,
        // so registering another config ahead of it breaks this check.
        ModConfig config = ModLoader.load().getConfigs().get(0);
        assertEquals(ModConfig.Type.COMMON, config.type());
        assertEquals(StormConfig.SPEC, config.spec());

        // Only ids in the desertstorms namespace are counted, so vanilla sounds in the same
        // registry don't affect the count of ten.
        assertEquals(10, BuiltInRegistries.SOUND_EVENT.entries().keySet().stream()
                .filter(id -> id.getNamespace().equals("desertstorms")).count());
        // There is no namespace filter here, so the whole particle registry must hold exactly
        // three entries.
        assertEquals(3, BuiltInRegistries.PARTICLE_TYPE.entries().size());
        // The first box of the collision shape must top out below 0.1 of a block, so the drift is
        // a thin layer; an empty shape would make get(0) throw instead of pass.
        assertTrue(ModBlocks.SAND_DRIFT.get().defaultBlockState().getCollisionShape(world.level, null).toAabbs()
                .get(0).maxY < 0.1);
        assertEquals(8, PayloadRegistrar.clientbound().keySet().stream()
                .filter(id -> id.getNamespace().equals("desertstorms")).count());
        // Names are sorted, so registration order doesn't matter, but the root must hold exactly
        // these two commands and nothing else.
        assertEquals(List.of("sandstorm", "testshake"), world.server.getCommands().getDispatcher().getRoot()
                .getChildren().stream().map(n -> n.getName()).sorted().toList());

        // Clears the block just below the spawn point so the particle starts in open air above the
        // sand layer at y 63.
        world.level.fill(3, 64, 3, 3, 64, 3, Blocks.AIR.defaultBlockState());
        TestWorld.MC.level.addParticle(ModParticles.STORM_CLUMP.get(), 3, 65, 3, 0.1, 0, 0);
        // Exactly one particle must be live right after the spawn, so nothing else may have
        // spawned particles in this new world by then.
        assertEquals(1, TestWorld.MC.particleEngine.getParticles().size());

        for (Object shader : List.of(StormShaderRegistry.getStormVolumeShader(), StormShaderRegistry.getStormDomeShader(),
                StormShaderRegistry.getStormVignetteShader(), StormShaderRegistry.getStormFlashShader(),
                StormShaderRegistry.getStormFrontShader(), StormShaderRegistry.getStormFrontHighShader(),
                StormShaderRegistry.getStormDebrisShader())) {
            // Each getter must return non-null, so the shaders are loaded once the world has been
            // created.
            assertNotNull(shader);
        }
    }
}
