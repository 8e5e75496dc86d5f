/*
 * Checks the wind-blown dust the client spawns around the player during a storm. The dust helper
 * ticks the client one step at a time, snapshotting each live particle's position before the tick.
 * It records the particles that are new by their spawn point and requires every older one to have
 * moved downwind. The direction is taken from the horizontal dot product with SandstormManager's
 * wind vector. The tests then check the upwind bias of spawns, the rise after a gust pulse, the
 * fade to zero alpha and removal at the end of a particle's lifetime, and that no dust appears
 * with zero density or away from the desert.
 */
package com.FenraNo.DesertStorms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.StormVisualPulsePacket;
import com.FenraNo.DesertStorms.particles.StormClumpParticle;
import com.FenraNo.DesertStorms.particles.StormGrainParticle;
import com.FenraNo.DesertStorms.particles.StormStreakParticle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.client.particle.Particle;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 13: wind-blown dust around the player, raised by gust pulses. */
class StormAtmosphereControllerTest {
    /**
     * The engine's own live list, so its contents change with every tick and are read after
     * ticking.
     */
    private static final List<Particle> PARTICLES = TestWorld.MC.particleEngine.getParticles();

    @Test
    void dustSpawnsUpwindDriftsDownwindFadesOutAndGustsRaiseIt() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        // Runs another 200 ticks past the warning before the dust is sampled.
        world.ticks(200);
        Map<Particle, Vec3> calm = dust(world, 30);
        // All three particle kinds must appear, and no other kind.
        assertEquals(Set.of(StormGrainParticle.class, StormStreakParticle.class, StormClumpParticle.class),
                calm.keySet().stream().map(Object::getClass).collect(Collectors.toSet()));
        Vec3 at = TestWorld.MC.player.position();
        // More than 60% of new particles start with a negative dot product between their offset
        // from the player and the wind, that is, upwind of the player.
        assertTrue(calm.values().stream().filter(v -> downwind(v.subtract(at)) < 0).count() > calm.size() * 0.6);

        // The gust stays at 0 until a pulse packet arrives.
        assertEquals(0, StormAtmosphereController.getGust());
        PacketHandler.sendToClient(world.player, new StormVisualPulsePacket(1, 60, 7));
        Map<Particle, Vec3> gusty = dust(world, 30);
        assertTrue(StormAtmosphereController.getGust() > 0.5f);
        // The 30 ticks after the pulse must spawn more dust than the 30 calm ticks did.
        assertTrue(gusty.size() > calm.size());

        // The map keeps spawn order, so the last key is the newest particle.
        Particle last = List.copyOf(gusty.keySet()).get(gusty.size() - 1);
        world.ticks(last.getLifetime() - 1);
        // One tick before its lifetime ends the particle is still visible; it reaches zero alpha
        // on the last tick and is removed on the next.
        assertTrue(last.getAlpha() > 0);
        world.ticks(1);
        assertEquals(0, last.getAlpha());
        world.ticks(1);
        assertFalse(PARTICLES.contains(last));
    }

    @Test
    void noDustWithoutDensityOrAwayFromTheDesert() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        ClientStormSettings.get().particleDensity = 0;
        world.ticks(100);
        // With zero density, 100 ticks of storm spawn nothing.
        assertEquals(List.of(), PARTICLES);
        ClientStormSettings.get().particleDensity = 1;
        // With density back at 1 the player is moved 300 blocks out, beyond the desert, and still
        // nothing spawns.
        TestWorld.MC.player.setPos(300.5, 64, 0.5);
        world.ticks(100);
        assertEquals(List.of(), PARTICLES);
    }

    /** Ticks, checking each tick that every particle moved downwind; returns new ones by spawn point. */
    private static Map<Particle, Vec3> dust(TestWorld world, int ticks) {
        // Insertion order is kept so the caller can pick the newest particle.
        Map<Particle, Vec3> spawned = new LinkedHashMap<>();
        for (int i = 0; i < ticks; i++) {
            Map<Particle, Vec3> before = new HashMap<>();
            // Positions are taken before the tick; a particle missing from this snapshot after the
            // tick was spawned during it.
            PARTICLES.forEach(p -> before.put(p, p.getPos()));
            world.ticks(1);
            for (Particle p : PARTICLES) {
                Vec3 from = before.get(p);
                if (from == null) {
                    spawned.put(p, p.getPos());
                } else {
                    // Every older particle must move downwind on every tick, so one that stands
                    // still or drifts sideways fails.
                    assertTrue(downwind(p.getPos().subtract(from)) > 0);
                }
            }
        }
        return spawned;
    }

    private static double downwind(Vec3 v) {
        // Only x and z are used below, so vertical motion never counts toward downwind.
        Vec3 wind = SandstormManager.getCurrentWindVec();
        return v.x * wind.x + v.z * wind.z;
    }
}
