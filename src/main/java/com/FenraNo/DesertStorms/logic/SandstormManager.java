package com.FenraNo.DesertStorms.logic;

import com.FenraNo.DesertStorms.network.LightningFlashPacket;
import com.FenraNo.DesertStorms.network.LightningShakePacket;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.FenraNo.DesertStorms.network.PhaseChangePacket;
import com.FenraNo.DesertStorms.network.StartSandstormPacket;
import com.FenraNo.DesertStorms.network.StopSandstormPacket;
import com.FenraNo.DesertStorms.network.StormVisualPulsePacket;
import com.FenraNo.DesertStorms.network.StormWarningPacket;
import com.FenraNo.DesertStorms.network.UpdateSandstormPacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Runs the storm cycle on the server and holds the client's view of the storm.
 *
 * The static setters and getters are the client's state, written by the packet handlers. The
 * server keeps its own storm in the server* fields: in single-player both live in one process,
 * and sharing one set would count the remaining time down twice. Handlers are static because the
 * class itself is registered on the game bus.
 */
public final class SandstormManager {
    /** Ticks of warning before a storm starts. */
    private static final int WARNING_TICKS = 200;
    private static final int MIN_DURATION = 2400;
    private static final int MAX_DURATION = 4800;
    /** Ticks without a storm before the next natural one begins. */
    private static final int MIN_COOLDOWN = 6000;
    private static final int MAX_COOLDOWN = 18000;
    private static final int UPDATE_INTERVAL = 100;
    /** Gust chance per tick for phases 1..5. */
    private static final float[] GUST_CHANCE = {0.004F, 0.006F, 0.009F, 0.012F, 0.016F};
    /** Lightning chance per tick for phases 1..5; only the late phases have any. */
    private static final float[] LIGHTNING_CHANCE = {0.0F, 0.0F, 0.0F, 0.002F, 0.004F};

    // Client view, set by the packet handlers.
    private static boolean active;
    private static SandstormPhase phase = SandstormPhase.PHASE_1;
    private static float angle;
    private static int remaining;

    // Server storm.
    private static boolean serverActive;
    private static int serverWarning;
    private static SandstormPhase serverPhase = SandstormPhase.PHASE_1;
    private static float serverAngle;
    private static int serverDuration;
    private static int serverRemaining;
    private static int cooldown = -1;

    private SandstormManager() {
    }

    public static void setPhase(SandstormPhase value) {
        phase = value;
    }

    public static void setAngle(float value) {
        angle = value;
    }

    /** Sets the remaining time in ticks. */
    public static void setDuration(int ticks) {
        remaining = ticks;
    }

    public static void setActive(boolean value) {
        active = value;
    }

    public static boolean isActive() {
        return active;
    }

    public static SandstormPhase getPhase() {
        return phase;
    }

    public static int getRemainingTime() {
        return remaining;
    }

    /** The horizontal direction of the angle (degrees), scaled by the phase's wind strength. */
    public static Vec3 getCurrentWindVec() {
        double radians = Math.toRadians(angle);
        return new Vec3(Math.cos(radians), 0.0D, Math.sin(radians)).scale(phase.getWindStrength());
    }

    /** True while a server storm runs or is being announced. */
    public static boolean isStormRunning() {
        return serverActive || serverWarning > 0;
    }

    /**
     * Announces a storm to all players; it starts once the warning has run out. Returns false if
     * one already runs or is announced.
     */
    public static boolean startStorm(ServerLevel level) {
        if (isStormRunning()) {
            return false;
        }
        serverAngle = level.random.nextFloat() * 360.0F;
        serverWarning = WARNING_TICKS;
        PacketHandler.sendToAll(new StormWarningPacket(SandstormPhase.PHASE_1, serverAngle, WARNING_TICKS));
        return true;
    }

    /** Ends a running or announced storm. Returns false if there is none. */
    public static boolean stopStorm(RandomSource random) {
        if (!isStormRunning()) {
            return false;
        }
        serverActive = false;
        serverWarning = 0;
        cooldown = nextCooldown(random);
        StormAccumulationController.resetStormBudget();
        PacketHandler.sendToAll(new StopSandstormPacket());
        return true;
    }

    public static void syncStormStateWithPlayer(ServerPlayer player) {
        if (serverActive) {
            PacketHandler.sendToClient(player, new UpdateSandstormPacket(serverPhase, serverAngle, serverRemaining));
        }
    }

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel level = event.getServer().overworld();
        RandomSource random = level.random;

        if (serverWarning > 0) {
            if (--serverWarning == 0) {
                beginStorm(random);
            }
            return;
        }

        if (!serverActive) {
            if (cooldown < 0) {
                cooldown = nextCooldown(random);
            }
            if (--cooldown <= 0) {
                startStorm(level);
            }
            return;
        }

        if (--serverRemaining <= 0) {
            stopStorm(random);
            return;
        }

        int ticksSinceStart = serverDuration - serverRemaining;
        // Each phase takes a fifth of the storm.
        SandstormPhase next = SandstormPhase.values()[Math.min(4, ticksSinceStart * 5 / serverDuration)];
        if (next != serverPhase) {
            serverPhase = next;
            PacketHandler.sendToAll(new PhaseChangePacket(next));
        }
        if (ticksSinceStart % UPDATE_INTERVAL == 0) {
            PacketHandler.sendToAll(new UpdateSandstormPacket(serverPhase, serverAngle, serverRemaining));
        }

        int index = serverPhase.ordinal();
        if (random.nextFloat() < GUST_CHANCE[index]) {
            float strength = Math.min(1.0F, 0.3F + index * 0.15F + random.nextFloat() * 0.2F);
            PacketHandler.sendToAll(new StormVisualPulsePacket(strength, 20 + random.nextInt(40), random.nextLong()));
        }
        if (random.nextFloat() < LIGHTNING_CHANCE[index]) {
            PacketHandler.sendToAll(new LightningFlashPacket(6 + random.nextInt(6)));
            PacketHandler.sendToAll(new LightningShakePacket(0.8F + random.nextFloat() * 1.2F, 16 + random.nextInt(10)));
        }

        StormAccumulationController.tick(level, serverPhase, ticksSinceStart);
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof Mob mob) {
                StormMobAIController.tick(mob, level, serverPhase);
            }
        }
    }

    private static int nextCooldown(RandomSource random) {
        return MIN_COOLDOWN + random.nextInt(MAX_COOLDOWN - MIN_COOLDOWN + 1);
    }

    private static void beginStorm(RandomSource random) {
        serverActive = true;
        serverPhase = SandstormPhase.PHASE_1;
        serverDuration = MIN_DURATION + random.nextInt(MAX_DURATION - MIN_DURATION + 1);
        serverRemaining = serverDuration;
        StormAccumulationController.resetStormBudget();
        PacketHandler.sendToAll(new StartSandstormPacket(SandstormPhase.PHASE_1, serverAngle, serverDuration));
    }
}
