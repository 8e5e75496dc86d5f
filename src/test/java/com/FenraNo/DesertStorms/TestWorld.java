package com.FenraNo.DesertStorms;

import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.screenshake.ScreenShakeHandler;
import com.FenraNo.DesertStorms.config.StormConfig;
import com.FenraNo.DesertStorms.logic.SandstormManager;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * The game's part for the tests: the mod loaded once as the game loads it, and for each test a
 * new server with open desert sand (x and z within +-DESERT, plains beyond) and the client's
 * player logged in at (0.5, 64, 0.5) as an operator. A storm left by an earlier test is stopped.
 */
public final class TestWorld {
    public static final int DESERT = 64;
    public static final Minecraft MC = Minecraft.getInstance();

    public final MinecraftServer server;
    public final ServerLevel level;
    public final ServerPlayer player;

    private TestWorld(long seed) {
        ModLoader.load();
        if (MC.player != null) {
            SandstormManager.stopStorm(MC.level.random);
            MC.disconnect();
        }
        server = new MinecraftServer(seed);
        level = server.overworld();
        level.setBiome(-DESERT, -DESERT, DESERT, DESERT, Biomes.DESERT);
        level.fill(-DESERT, 63, -DESERT, DESERT, 63, DESERT, Blocks.SAND.defaultBlockState());
        player = MC.joinWorld(server, 0.5, 64, 0.5, 4);
        resetSettings();
        // Starting and stopping once resets the natural cooldown, so no storm begins by itself.
        SandstormManager.startStorm(level);
        SandstormManager.stopStorm(level.random);
        player.receivedPayloads().clear();
    }

    /** Client settings back to MEDIUM, server config back to its defaults, no shake running. */
    @SuppressWarnings("unchecked")
    private static void resetSettings() {
        ClientStormSettings.applyPreset(ClientStormSettings.Preset.MEDIUM);
        ClientStormSettings.get().coordinateInterference = true;
        for (ModConfigSpec.ConfigValue<?> value : StormConfig.SPEC.getValues()) {
            ((ModConfigSpec.ConfigValue<Object>) value).set(value.getDefault());
        }
        ScreenShakeHandler.clear();
    }

    public static TestWorld create() {
        return new TestWorld(42L);
    }

    public static TestWorld create(long seed) {
        return new TestWorld(seed);
    }

    /** Runs the command as the logged-in player and returns its result. */
    public int command(String command) {
        return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), command);
    }

    public int command(CommandSourceStack source, String command) {
        return server.getCommands().performPrefixedCommand(source, command);
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) {
            MC.tick();
        }
    }

    public GuiGraphics frame() {
        return MC.renderFrame(0.0F);
    }

    /** Starts a storm by command and ticks through its warning. */
    public void startStorm() {
        command("/sandstorm start");
        ticks(200);
    }

    public <T extends CustomPacketPayload> List<T> received(Class<T> type) {
        return player.receivedPayloads().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
