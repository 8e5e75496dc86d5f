package com.FenraNo.DesertStorms.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.config.StormConfig;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.logic.ShelterDetector;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Job 9: the storm wind pushes an exposed player downwind; cover, sneaking and armour shield it. */
class WindShelterTest {
    private static final Vec3 START = new Vec3(0.5, 64, 0.5);

    @Test
    void phaseFiveWindPushesExposedPlayerDownwindLessWhenSneakingOrArmoured() {
        Vec3 open = push(w -> { });
        Vec3 wind = SandstormManager.getCurrentWindVec().normalize();
        assertTrue(open.length() > 0.5);
        assertEquals(wind.x, open.normalize().x, 1e-9);
        assertEquals(wind.z, open.normalize().z, 1e-9);
        assertEquals(0.3, push(w -> TestWorld.MC.player.setShiftKeyDown(true)).length() / open.length(), 1e-9);
        // Each armour piece takes a quarter off the wind, at most 70%; force goes with wind^1.3.
        Vec3 helmet = push(w -> TestWorld.MC.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack("iron_helmet", 1)));
        assertEquals(Math.pow(0.75, 1.3), helmet.length() / open.length(), 1e-5);
        // Full armour leaves 0.5 * (0.13 * 0.3)^1.3 = 0.0074, under the 0.01 threshold.
        assertEquals(0, push(w -> {
            for (EquipmentSlot slot : List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS,
                    EquipmentSlot.FEET)) {
                TestWorld.MC.player.setItemSlot(slot, new ItemStack("iron_boots", 1));
            }
        }).length());
        assertEquals(0, push(w -> TestWorld.MC.player.setCreative(true)).length());
        // Walls and a roof stop the push unless the shelter system is off.
        Consumer<TestWorld> hut = w -> {
            w.level.fill(-2, 64, -2, 2, 66, 2, Blocks.OAK_PLANKS.defaultBlockState());
            w.level.fill(-1, 64, -1, 1, 65, 1, Blocks.AIR.defaultBlockState());
        };
        assertEquals(0, push(hut).length());
        assertTrue(push(hut.andThen(w -> StormConfig.ENABLE_SHELTER_SYSTEM.set(false))).length() > 0.5);
    }

    @Test
    void shelterFactorWeighsUpwindWallsAndRoofRays() {
        TestWorld world = TestWorld.create();
        LocalPlayer p = TestWorld.MC.player;
        p.setPos(0, 64, 0);
        SandstormManager.setPhase(SandstormPhase.PHASE_5);
        SandstormManager.setAngle(0);
        Vec3 east = SandstormManager.getCurrentWindVec();
        assertEquals(0f, ShelterDetector.getShelterFactor(p, east));
        assertEquals(1f, ShelterDetector.getVisualExposure(p));

        // A wall on the side the wind comes from blocks all 7 rays; downwind it blocks none.
        world.level.fill(-3, 64, -3, -3, 65, 3, Blocks.OAK_PLANKS.defaultBlockState());
        assertEquals(0.78f, ShelterDetector.getShelterFactor(p, east));
        assertEquals(0f, ShelterDetector.getShelterFactor(p, east.scale(-1)));
        assertFalse(ShelterDetector.isWellSheltered(p));
        // From (0, 64, 0) roof block (-1, 66, 0) covers one of the 5 roof rays, (0, 66, 0) three.
        world.level.fill(-1, 66, 0, -1, 66, 0, Blocks.OAK_PLANKS.defaultBlockState());
        assertEquals(0.78f + 0.22f / 5, ShelterDetector.getShelterFactor(p, east), 1e-6f);
        assertTrue(ShelterDetector.isWellSheltered(p));
        world.level.fill(-1, 66, 0, -1, 66, 0, Blocks.AIR.defaultBlockState());
        world.level.fill(0, 66, 0, 0, 66, 0, Blocks.OAK_PLANKS.defaultBlockState());
        // 0.78 + 0.22 * 0.6 = 0.912 is lifted for nearly closed walls under a 3/5 roof.
        assertEquals(0.95f, ShelterDetector.getShelterFactor(p, east));
        world.level.fill(-3, 64, -3, -3, 65, 3, Blocks.AIR.defaultBlockState());
        assertEquals(0.22f * 0.6f, ShelterDetector.getShelterFactor(p, east), 1e-6f);

        // Cover 8 or more blocks above the eyes over every sample column hides the player fully.
        world.level.fill(-3, 73, -3, 3, 73, 3, Blocks.OAK_PLANKS.defaultBlockState());
        assertEquals(0f, ShelterDetector.getVisualExposure(p));
    }

    /** Player displacement after 20 ticks of a phase-5 storm, set up as the client sees it. */
    private static Vec3 push(Consumer<TestWorld> setup) {
        TestWorld world = TestWorld.create();
        setup.accept(world);
        SandstormManager.setActive(true);
        SandstormManager.setPhase(SandstormPhase.PHASE_5);
        SandstormManager.setAngle(30);
        SandstormManager.setDuration(1000);
        world.ticks(20);
        return TestWorld.MC.player.position().subtract(START);
    }
}
