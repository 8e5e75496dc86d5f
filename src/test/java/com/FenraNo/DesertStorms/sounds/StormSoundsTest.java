/*
 * Runs a client storm through TestWorld and reads the sound manager's playing and played lists.
 * From these it checks when wind clips start, overlap and stop, that every clip length matches its
 * duration table, and when gust whistles and impact sounds play. Phase changes and setting changes
 * are applied between ticks, and each check expects the new clip one tick later.
 */
package com.FenraNo.DesertStorms.sounds;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.FenraNo.DesertStorms.TestWorld;
import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;
import com.FenraNo.DesertStorms.network.StormVisualPulsePacket;

import java.util.List;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** Job 10: storm clips rotate with overlap and follow the phase; gust whistle; impacts when half sheltered. */
class StormSoundsTest {
    /**
     * The manager is shared across the tests and its played list only grows, so impacts counts
     * only the entries added after its start index.
     */
    private static final SoundManager SOUNDS = TestWorld.MC.getSoundManager();

    @Test
    void phaseClipsRotateWithOverlapSwitchOnPhaseChangeAndStopWithTheSettings() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        SoundInstance first = clip(1);
        // The first clip starts at tick 0. The next clip must start on tick clipTicks − 6, and the
        // first must be gone 8 ticks after that.
        world.ticks(SoundManager.clipTicks(first.getLocation()) - 7);
        assertEquals(List.of(first), clips());
        world.ticks(1);
        SoundInstance second = clips().get(1);
        assertEquals(List.of(first, second), clips());
        world.ticks(8);
        assertEquals(List.of(second), clips());

        PacketHandler.sendToClient(world.player, new PhaseChangePacket(SandstormPhase.PHASE_3));
        // The phase packet stops the clip at once. The phase-3 clip only starts on the following
        // tick.
        assertEquals(List.of(), clips());
        world.ticks(1);
        clip(3);

        ClientStormSettings.Data settings = ClientStormSettings.get();
        settings.soundVolume = 0;
        world.ticks(1);
        // Volume 0 stops the clips. Setting it back to 1 restarts a phase-3 clip on the next tick.
        assertEquals(List.of(), clips());
        settings.soundVolume = 1;
        world.ticks(1);
        clip(3);
        settings.stormSounds = false;
        world.ticks(1);
        assertEquals(List.of(), clips());
    }

    @Test
    void durationTableMatchesEveryShippedClip() {
        TestWorld.create();
        BuiltInRegistries.SOUND_EVENT.entries().forEach((id, sound) -> {
            if (id.getNamespace().equals("desertstorms")) {
                // Every registered sound event in the desertstorms namespace needs a table entry
                // equal to the length of its clip.
                assertEquals(SoundManager.clipTicks(id), SandstormSounds.getSoundDurationTicks(sound), id::toString);
            }
        });
    }

    @Test
    void gustWhistlesAndImpactsPlayOnlyWhenHalfSheltered() {
        TestWorld world = TestWorld.create();
        world.startStorm();
        PacketHandler.sendToClient(world.player, new StormVisualPulsePacket(1, 20, 7));
        List<SoundInstance> played = SOUNDS.getPlayed();
        // Only the latest played sound is checked, and it must be the breeze whirl.
        assertEquals("minecraft:entity.breeze.whirl", played.get(played.size() - 1).getLocation().toString());

        // Under open sky, with no roof, no impacts may play.
        assertEquals(0, impacts(world, 150));
        // This puts a five-by-five stone roof at y 67 over the origin column, which leaves the
        // sides open.
        world.level.fill(-2, 67, -2, 2, 67, 2, Blocks.STONE.defaultBlockState());
        assertTrue(impacts(world, 300) > 0);
        world.level.fill(-2, 64, -2, 2, 66, 2, Blocks.STONE.defaultBlockState());
        // Walls are added around the roof and a three-by-three room is hollowed out inside. This
        // closes the shelter on every side.
        world.level.fill(-1, 64, -1, 1, 66, 1, Blocks.AIR.defaultBlockState());
        // These 20 ticks are left out of the count, so impacts already underway before the walls
        // went up are ignored.
        world.ticks(20);
        assertEquals(0, impacts(world, 200));
    }

    private static List<SoundInstance> clips() {
        return SOUNDS.getPlaying().stream().filter(s -> s.getLocation().getPath().startsWith("storm_wind_")).toList();
    }

    /** The one storm clip playing, which must belong to the phase. */
    private static SoundInstance clip(int phase) {
        List<SoundInstance> clips = clips();
        assertEquals(1, clips.size());
        assertTrue(clips.get(0).getLocation().toString().startsWith("desertstorms:storm_wind_p" + phase + "_"));
        return clips.get(0);
    }

    private static long impacts(TestWorld world, int ticks) {
        int from = SOUNDS.getPlayed().size();
        world.ticks(ticks);
        return SOUNDS.getPlayed().subList(from, SOUNDS.getPlayed().size()).stream()
                .filter(s -> s.getLocation().getPath().matches("block\\.(sand|glass)\\.hit")).count();
    }
}
