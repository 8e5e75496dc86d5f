/*
 * During an active storm with the coordinate-interference setting on, replaces the local player's
 * shown position with fake coordinates that are reshuffled every 4 to 7 ticks. The fake values are
 * built from the real position by offsetting, swapping or mirroring the axes, or are picked at
 * random. HUD code brackets its drawing with beginHudScope and endHudScope, and shouldSpoof
 * answers true only inside that bracket and only for the local player. The tick handler clears the
 * scope flag, and logout clears all state.
 */
package com.FenraNo.DesertStorms.client;

import com.FenraNo.DesertStorms.logic.SandstormManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class StormCoordinateScrambler {
    private static final Minecraft MC = Minecraft.getInstance();
    private static final RandomSource RANDOM = RandomSource.create();

    private static double fakeX;
    private static double fakeY;
    private static double fakeZ;
    private static int shuffleTimer;
    /**
     * True only between beginHudScope and endHudScope when interference applied at the start of
     * that bracket.
     */
    private static boolean hudScope;

    private StormCoordinateScrambler() {
    }

    public static void beginHudScope() {
        hudScope = shouldInterfere();
    }

    public static void endHudScope() {
        hudScope = false;
    }

    /**
     * Rechecks interference, so a storm ending mid-frame stops spoofing at once.
     */
    public static boolean shouldSpoof(Entity entity) {
        return hudScope && entity == MC.player && shouldInterfere();
    }

    public static boolean shouldInterfere() {
        return MC.player != null
                && MC.level != null
                && ClientStormSettings.get().coordinateInterference
                && SandstormManager.isActive();
    }

    public static double getFakeX() {
        return fakeX;
    }

    public static double getFakeY() {
        return fakeY;
    }

    public static double getFakeZ() {
        return fakeZ;
    }

    /**
     * Flooring makes negative values round down, so -3.2 becomes block -4.
     */
    public static int getFakeBlockX() {
        return (int) Math.floor(fakeX);
    }

    public static int getFakeBlockY() {
        return (int) Math.floor(fakeY);
    }

    public static int getFakeBlockZ() {
        return (int) Math.floor(fakeZ);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        // Clearing the flag every tick means a begin call that is never matched by an end call
        // cannot keep spoofing on.
        hudScope = false;
        LocalPlayer player = MC.player;

        if (player == null || MC.level == null || !shouldInterfere()) {
            shuffleTimer = 0;
            return;
        }

        if (shuffleTimer > 0) {
            shuffleTimer--;
            return;
        }

        // Sets a wait of 3..6 ticks, counted down one per tick before the next reshuffle.
        shuffleTimer = 3 + RANDOM.nextInt(4);

        double realX = player.getX();
        double realY = player.getY();
        double realZ = player.getZ();
        // Modes 0–4 offset the real position, with 1 and 4 swapping the axes and 2, 3 and 4
        // mirroring one of them; mode 5 picks random coordinates instead.
        int mode = RANDOM.nextInt(6);
        double offsetA = signedOffset();
        double offsetB = signedOffset();

        double x;
        double z;

        switch (mode) {
            case 0 -> {
                x = realX + offsetA;
                z = realZ + offsetB;
            }
            case 1 -> {
                x = realZ + offsetA;
                z = realX + offsetB;
            }
            case 2 -> {
                x = -realX + offsetA;
                z = realZ + offsetB;
            }
            case 3 -> {
                x = realX + offsetA;
                z = -realZ + offsetB;
            }
            case 4 -> {
                x = -realZ + offsetA;
                z = realX + offsetB;
            }
            default -> {
                x = randomWorldCoordinate();
                z = randomWorldCoordinate();
            }
        }

        // The added fraction keeps the fake values from landing on whole numbers.
        fakeX = clampWorld(x) + RANDOM.nextDouble();
        // Y stays within −64..+64 of the real height, clamped to −48..300, plus a fraction.
        fakeY = Math.max(-48.0, Math.min(300.0, realY + RANDOM.nextInt(129) - 64.0)) + RANDOM.nextDouble();
        fakeZ = clampWorld(z) + RANDOM.nextDouble();
    }

    private static double signedOffset() {
        // Each offset is between 768 and 15104 blocks, with a random sign.
        double value = 768.0 + RANDOM.nextDouble() * 14_336.0;
        return RANDOM.nextBoolean() ? value : -value;
    }

    private static double randomWorldCoordinate() {
        return RANDOM.nextDouble() * 40_000.0 - 20_000.0;
    }

    private static double clampWorld(double value) {
        return Math.max(-29_999_900.0, Math.min(29_999_900.0, value));
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        hudScope = false;
        shuffleTimer = 0;
        fakeX = 0.0;
        fakeY = 0.0;
        fakeZ = 0.0;
    }
}
