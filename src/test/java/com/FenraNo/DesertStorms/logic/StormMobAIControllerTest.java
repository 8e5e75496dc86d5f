/*
 * Runs a test world through a sandstorm to check how StormMobAIController changes mob behaviour.
 * The first test lets the storm advance on its own: the hunter must keep its target and the cow
 * must stay put until phase 3 arrives, and then the cow must end up under the roof. The other two
 * tests skip the storm and call tick directly with a chosen phase, to pin the target range for
 * each phase and to check which mobs seek a roof. The shelter helper leaves a gap open to the sky,
 * so canSeeSky on the mob's block tells whether it really got inside.
 */
package com.FenraNo.DesertStorms.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.config.StormConfig;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 7: storm mobs lose far targets by phase, and animals walk to covered spots from phase 3. */
class StormMobAIControllerTest {
    @Test
    void stormDropsFarTargetsAndSendsAnimalsUnderCoverFromPhaseThree() throws Exception {
        TestWorld world = TestWorld.create();
        shelter(world.level, Blocks.OAK_PLANKS);
        // Placed 26.5 blocks out along x. With the player near the origin, this lies inside the
        // 30-block cutoff pinned below but outside the 22-block one.
        Mob hunter = spawn(world, new Mob(world.level), 26.5, 0.5);
        hunter.setTarget(world.player);
        // At x 23.5 the cow lines up with the gap in the south wall at x 23. At z 33.5 it stands
        // about seven blocks outside that wall.
        Mob cow = spawn(world, new Animal(world.level), 23.5, 33.5);
        world.startStorm();
        // The 5000-tick cap turns a storm that never reaches phase 3 into a failure instead of a
        // hang. Each tick before then also proves that nothing strips the target or moves the cow
        // early.
        for (int t = 0; SandstormManager.getPhase() != SandstormPhase.PHASE_3; t++) {
            assertTrue(t < 5000);
            assertSame(world.player, hunter.getTarget());
            assertEquals(33.5, cow.getZ());
            world.server.tickServer();
        }
        // No extra tick is run, so the target must already be gone on the tick the phase turns 3.
        assertNull(hunter.getTarget());
        for (int t = 0; t < 300; t++) {
            world.server.tickServer();
        }
        // The doorway column is open to the sky, so this passes only once the cow is inside the
        // walls.
        assertFalse(world.level.canSeeSky(cow.blockPosition()));

        // A mob that leaves the level takes its remembered shelter with it.
        Mob sheep = spawn(world, new Animal(world.level), 23.5, 40.5);
        // The loop waits until the controller has recorded a shelter for this id, and fails after
        // 300 ticks.
        for (int t = 0; !shelters().containsKey(sheep.getId()); t++) {
            assertTrue(t < 300);
            world.server.tickServer();
        }
        // No tick runs between discard and the check, so removing the entity alone must drop the
        // entry.
        sheep.discard();
        assertFalse(shelters().containsKey(sheep.getId()));
    }

    /**
     * Reads the private static SHELTERS map by reflection. Renaming that field makes
     * getDeclaredField throw here.
     */
    private static Map<?, ?> shelters() throws ReflectiveOperationException {
        Field field = StormMobAIController.class.getDeclaredField("SHELTERS");
        field.setAccessible(true);
        return (Map<?, ?>) field.get(null);
    }

    @Test
    void targetRangeShrinksWithEachPhaseFromPhaseTwo() {
        TestWorld world = TestWorld.create();
        // These are the cutoffs for values()[1] to values()[4]. Each is probed 0.25 blocks to
        // either side: for the first entry the mob keeps its target at 29.75 blocks and loses it
        // at 30.25.
        double[] ranges = {30, 22, 14, 8.5};
        for (int i = 0; i < ranges.length; i++) {
            SandstormPhase phase = SandstormPhase.values()[i + 1];
            assertTrue(keepsTarget(world, phase, ranges[i] - 0.25));
            assertFalse(keepsTarget(world, phase, ranges[i] + 0.25));
        }
        // Phase 1 has no cutoff, so even 200 blocks keeps the target.
        assertTrue(keepsTarget(world, SandstormPhase.PHASE_1, 200));
        StormConfig.ENABLE_AI_VISIBILITY_REDUCTION.set(false);
        // With visibility reduction off, 20 blocks is kept even though phase 5's cutoff is 8.5.
        assertTrue(keepsTarget(world, SandstormPhase.PHASE_5, 20));
    }

    @Test
    void onlyAnimalsFromPhaseThreeSeekSolidRoofsWhileEnabled() {
        // The first case passes. Each case after it changes exactly one input: phase 2, a
        // non-animal PathfinderMob, a leaf roof, or shelter AI turned off.
        assertTrue(walksUnderCover(Blocks.OAK_PLANKS, true, SandstormPhase.PHASE_4, true));
        assertFalse(walksUnderCover(Blocks.OAK_PLANKS, true, SandstormPhase.PHASE_2, true));
        assertFalse(walksUnderCover(Blocks.OAK_PLANKS, false, SandstormPhase.PHASE_5, true));
        assertFalse(walksUnderCover(Blocks.OAK_LEAVES, true, SandstormPhase.PHASE_5, true));
        assertFalse(walksUnderCover(Blocks.OAK_PLANKS, true, SandstormPhase.PHASE_5, false));
    }

    private static boolean walksUnderCover(Block roof, boolean animal, SandstormPhase phase, boolean enabled) {
        TestWorld world = TestWorld.create();
        shelter(world.level, roof);
        StormConfig.ENABLE_MOB_SHELTER_AI.set(enabled);
        Mob mob = spawn(world, animal ? new Animal(world.level) : new PathfinderMob(world.level), 23.5, 33.5);
        for (int t = 0; t < 300; t++) {
            world.server.tickServer();
            // No storm is started. The phase is handed straight to tick on every server tick.
            StormMobAIController.tick(mob, world.level, phase);
        }
        return !world.level.canSeeSky(mob.blockPosition());
    }

    private static boolean keepsTarget(TestWorld world, SandstormPhase phase, double distance) {
        Mob mob = new Mob(world.level);
        // The mob is never added to the level, so only the direct tick call acts on it.
        mob.setPos(world.player.getX() + distance, world.player.getY(), world.player.getZ());
        mob.setTarget(world.player);
        StormMobAIController.tick(mob, world.level, phase);
        return mob.getTarget() != null;
    }

    /** Walls and roof around x, z 20..26 on the sand, with a gap open to the sky in the south wall. */
    private static void shelter(ServerLevel level, Block roof) {
        // This fills a solid plank block over x and z 20 to 26 and y 64 to 66. The next steps add
        // the roof, hollow the box and cut the doorway.
        level.fill(20, 64, 20, 26, 66, 26, Blocks.OAK_PLANKS.defaultBlockState());
        level.fill(20, 67, 20, 26, 67, 26, roof.defaultBlockState());
        // Hollowing x and z 21 to 25 leaves walls one block thick around a room five by five by
        // three.
        level.fill(21, 64, 21, 25, 66, 25, Blocks.AIR.defaultBlockState());
        // The cut runs from the floor through the roof at y 67, so that single column stays under
        // open sky.
        level.fill(23, 64, 26, 23, 67, 26, Blocks.AIR.defaultBlockState());
    }

    private static Mob spawn(TestWorld world, Mob mob, double x, double z) {
        mob.setPos(x, 64, z);
        world.level.addFreshEntity(mob);
        return mob;
    }
}
