/*
 * Runs the mod from a plain main method and prints what it does. It wipes the saved client
 * settings, loads the mod and builds a desert world with a plank shelter and a mob hunting the
 * player. It then sends the shake and storm commands from the console and from the player,
 * sampling the camera every 15 ticks during the shake. Next it starts a storm and ticks the client
 * frame by frame, printing one report line at the warning, at each new phase and at the end. Last,
 * it clicks through the settings screen and prints the JSON that DONE saved.
 */
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormPhase;
import com.FenraNo.DesertStorms.registry.ModBlocks;
import com.mojang.blaze3d.vertex.BufferUploader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/**
 * Does the game's part: builds a small world on the stand-in host, loads the mod as the game
 * loads it, logs a player in, runs the commands and a whole storm, then uses the settings screen.
 */
public final class DesertStormsExample {
    /**
     * Half-width of the desert square: it spans -128..128 on both axes, so report scans 257 x 257
     * = 66049 columns for drifts.
     */
    private static final int DESERT = 128;

    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        // A fresh game folder each run: the client settings file is made anew.
        Files.deleteIfExists(mc.gameDirectory.toPath().resolve("config").resolve("desertstorms-client.json"));
        ModLoader.load();
        MinecraftServer server = new MinecraftServer(42L);
        ServerLevel level = server.overworld();

        // Open desert sand around the player, plains beyond it.
        level.setBiome(-DESERT, -DESERT, DESERT, DESERT, Biomes.DESERT);
        // Sand at y 63 puts the open ground at y 64, the height where report looks for drift
        // blocks.
        level.fill(-DESERT, 63, -DESERT, DESERT, 63, DESERT, Blocks.SAND.defaultBlockState());
        // A roofed shelter with walls and a doorway on its south side.
        level.fill(20, 64, 20, 26, 67, 26, Blocks.OAK_PLANKS.defaultBlockState());
        // Hollows the inside of the 7x7x4 plank block, leaving one-block walls and a roof at y 67.
        level.fill(21, 64, 21, 25, 66, 25, Blocks.AIR.defaultBlockState());
        // A two-block-high gap at x 23 in the z 26 wall, which is the south side.
        level.fill(23, 64, 26, 23, 65, 26, Blocks.AIR.defaultBlockState());
        // A mob chasing the player from 26 blocks away.
        Mob hunter = new Mob(level);
        // 26 blocks east of the player's start, so the report's last column shows whether storm
        // visibility has made it drop the player as target.
        hunter.setPos(26.5, 64, 0.5);
        level.addFreshEntity(hunter);

        ServerPlayer player = mc.joinWorld(server, 0.5, 64, 0.5, 4);
        hunter.setTarget(player);

        CommandSourceStack console = server.createCommandSourceStack();
        // The same command goes once to the console source and once to the player's own source, so
        // each prints the reply its own source got.
        run(server, console, "/testshake");
        CommandSourceStack chat = player.createCommandSourceStack();
        run(server, chat, "/testshake 1.5 40");
        // Samples at ticks 0, 15, 30 and 45, with 15 client ticks between frames.
        for (int tick = 0; tick <= 45; tick += 15) {
            mc.renderFrame(0.0F);
            System.out.printf(Locale.ROOT, "  shake tick %2d: camera yaw %.3f pitch %.3f roll %.3f%n", tick,
                    mc.gameRenderer.getMainCamera().getYRot(), mc.gameRenderer.getMainCamera().getXRot(),
                    mc.gameRenderer.getMainCamera().getRoll());
            for (int i = 0; i < 15; i++) {
                mc.tick();
            }
        }
        // With no storm running or announced, this prints 0 and the not_active reply.
        run(server, chat, "/sandstorm stop");

        run(server, chat, "/sandstorm start");
        double startX = mc.player.getX();
        double startZ = mc.player.getZ();
        SandstormPhase shown = null;
        boolean wasActive = false;
        // The manager gives a storm at most 4800 ticks after a 200-tick warning, so 6000 leaves
        // room for a full storm; the break normally ends the loop first.
        for (int tick = 0; tick < 6000; tick++) {
            mc.tick();
            GuiGraphics frame = mc.renderFrame(0.5F);
            boolean active = SandstormManager.isActive();
            if (tick == 100) {
                report(tick, "warning", frame, mc, startX, startZ, level, hunter);
            } else if (active && SandstormManager.getPhase() != shown) {
                shown = SandstormManager.getPhase();
                // Ordinals 0..4 print as phases 1..5.
                report(tick, "phase " + (shown.ordinal() + 1), frame, mc, startX, startZ, level, hunter);
            } else if (wasActive && !active) {
                report(tick, "ended", frame, mc, startX, startZ, level, hunter);
            }
            wasActive = active;
            // Stops once the client still shows the storm but the server has neither a storm nor a
            // warning left.
            if (wasActive && !SandstormManager.isStormRunning()) {
                break;
            }
            // Clearing after each frame means the next report counts only the frame just drawn.
            BufferUploader.resetCounts();
        }

        settingsScreen(mc);
    }

    /**
     * Prints the command's result code and the first message this command added to the source.
     * Earlier messages are skipped by starting at the old size; with no new message the answer is
     * empty.
     */
    private static void run(MinecraftServer server, CommandSourceStack source, String command) {
        int before = source.messages().size();
        int result = server.getCommands().performPrefixedCommand(source, command);
        String answer = source.messages().size() > before ? source.messages().get(before).text().getString() : "";
        System.out.println(command + " -> " + result + " \"" + answer + "\"");
    }

    /**
     * Prints one line per call. Drifts are counted at y 64 over the whole desert square, and storm
     * sound is true if any playing sound is in the desertstorms namespace. Pushed is the
     * horizontal distance from where the storm started.
     */
    private static void report(int tick, String state, GuiGraphics frame, Minecraft mc, double startX, double startZ,
                               ServerLevel level, Mob hunter) {
        long drifts = 0;
        for (int x = -DESERT; x <= DESERT; x++) {
            for (int z = -DESERT; z <= DESERT; z++) {
                if (level.getBlockState(new BlockPos(x, 64, z)).is(ModBlocks.SAND_DRIFT.get())) {
                    drifts++;
                }
            }
        }
        boolean stormSound = mc.getSoundManager().getPlaying().stream()
                .anyMatch(s -> s.getLocation().getNamespace().equals("desertstorms"));
        // A cuboid has 6 faces of 4 vertices, so the vertex count / 24 gives cuboids; a missing
        // key counts as 0.
        Integer debris = BufferUploader.drawnVertices().get("storm_debris");
        System.out.printf(Locale.ROOT, "tick %4d %-8s | HUD \"%s\" | pushed %.1f blocks | particles %d | fog %.1f-%.1f"
                        + " | vertices %s | debris cuboids %d | storm sound %s | drifts %d | mob has target %s%n",
                tick, state, frame.drawnText().isEmpty() ? "" : frame.drawnText().get(0),
                Math.hypot(mc.player.getX() - startX, mc.player.getZ() - startZ),
                mc.particleEngine.getParticles().size(),
                mc.gameRenderer.getFogStart(), mc.gameRenderer.getFogEnd(),
                BufferUploader.drawnVertices(), debris == null ? 0 : debris / 24, stormSound, drifts,
                hunter.getTarget() != null);
    }

    /**
     * The pause menu's DESERT STORMS button opens the settings screen. The click positions follow
     * the screen's layout on the stand-in's 854x480 window.
     */
    private static void settingsScreen(Minecraft mc) throws Exception {
        mc.setScreen(new PauseScreen(true));
        Button button = (Button) mc.screen.children().stream()
                .filter(c -> c instanceof Button b && b.getMessage().getString().equals("DESERT STORMS"))
                .findFirst().orElseThrow();
        // Clicks 5 pixels inside the button's top-left corner with the left button (0).
        mc.screen.mouseClicked(button.getX() + 5, button.getY() + 5, 0);
        System.out.println("screen after DESERT STORMS: " + mc.screen.getTitle().getString());
        Path png = mc.gameDirectory.toPath().resolve("settings-screen.png");
        mc.renderFrame(0.0F).writePng(png);
        System.out.println("settings screen written to " + png);

        mc.screen.mouseClicked(577, 97, 0);   // HIGH preset card
        mc.screen.mouseClicked(400, 150, 0);  // "Sand cloud field" toggle
        mc.screen.mouseClicked(656, 419, 0);  // "Darkness strength" slider, middle of the track
        mc.screen.mouseClicked(760, 445, 0);  // DONE
        System.out.println("screen after DONE: " + mc.screen.getTitle().getString());
        // The run deleted this file first, so the printed JSON holds only what DONE wrote now.
        Path file = mc.gameDirectory.toPath().resolve("config").resolve("desertstorms-client.json");
        System.out.println(file + ":\n" + Files.readString(file));
    }
}
