// Stand-in for the game's class of the same name: the client. It joins a stand-in server in the
// same process (as single-player does), ticks server and client, and draws a frame by posting the
// camera, fog, level-stage and HUD events and keeping what their handlers set.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    /** Taken from the minecraft.gameDir property; may be pointed elsewhere before first use. */
    public File gameDirectory = new File(System.getProperty("minecraft.gameDir", "run"));
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final Gui gui = new Gui();
    private final DebugScreenOverlay debugOverlay = new DebugScreenOverlay(this);
    private final Window window = new Window(854, 480);
    private final SoundManager soundManager = new SoundManager();
    private MinecraftServer singleplayerServer;
    private ServerPlayer serverPlayer;

    public static Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
        }
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public DebugScreenOverlay getDebugOverlay() {
        return debugOverlay;
    }

    public boolean isPaused() {
        return singleplayerServer != null && screen != null && screen.isPauseScreen();
    }

    public void setScreen(Screen next) {
        screen = next;
        if (next != null) {
            next.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
            // Only Init.Post is posted here, while the game also posts ScreenEvent.Opening and
            // Init.Pre when a screen opens.
            NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next, next::addRenderableWidget));
        }
    }

    /** Joins the server's overworld as a new player; the server then posts its login event. */
    public ServerPlayer joinWorld(MinecraftServer server, double x, double y, double z, int permissionLevel) {
        singleplayerServer = server;
        serverPlayer = new ServerPlayer(server.overworld(), permissionLevel);
        serverPlayer.setPos(x, y, z);
        serverPlayer.setLocalClient(true);
        level = new ClientLevel(server.overworld());
        player = new LocalPlayer(level);
        player.setPos(x, y, z);
        server.addPlayer(serverPlayer);
        return serverPlayer;
    }

    public void disconnect() {
        if (player != null) {
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(player));
            singleplayerServer.removePlayer(serverPlayer);
        }
        screen = null;
        player = null;
        level = null;
        serverPlayer = null;
        singleplayerServer = null;
        particleEngine.clearParticles();
    }

    /** One game tick: the server (unless paused), then the client world, then ClientTickEvent.Post. */
    public void tick() {
        if (singleplayerServer != null && !isPaused()) {
            // The server ticks here on the client's thread, once per client tick, while the game's
            // integrated server runs on its own thread.
            singleplayerServer.tickServer();
        }
        if (level != null && !isPaused()) {
            level.tickTime();
            player.tick();
            particleEngine.tick();
        }
        soundManager.tick();
        // Only the Post phase is posted, while NeoForge also posts ClientTickEvent.Pre before the
        // client tick.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (serverPlayer != null && player != null) {
            serverPlayer.setPos(player.getX(), player.getY(), player.getZ());
        }
    }

    /** Draws one frame and returns the GUI layer it painted. */
    public GuiGraphics renderFrame(float partialTick) {
        DeltaTracker delta = DeltaTracker.of(partialTick);
        Camera camera = gameRenderer.getMainCamera();
        if (player != null && level != null) {
            camera.setup(player);
            // Handlers see angles that start at zero rather than at the camera's own rotation, as
            // they would in the game.
            ViewportEvent.ComputeCameraAngles angles = NeoForge.EVENT_BUS.post(
                    new ViewportEvent.ComputeCameraAngles(camera, partialTick, 0.0F, 0.0F, 0.0F));
            camera.setAngles(angles.getYaw(), angles.getPitch(), angles.getRoll());
            float far = options.renderDistance().get() * 16.0F;
            ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(
                    new ViewportEvent.RenderFog(camera, partialTick, FogType.NONE, far - 16.0F, far));
            // The fog colour starts from a fixed value rather than one worked out from the level.
            ViewportEvent.ComputeFogColor color = NeoForge.EVENT_BUS.post(
                    new ViewportEvent.ComputeFogColor(camera, partialTick, 0.62F, 0.78F, 1.0F));
            gameRenderer.setFog(fog.isCanceled() ? fog.getNearPlaneDistance() : far - 16.0F,
                    fog.isCanceled() ? fog.getFarPlaneDistance() : far,
                    color.getRed(), color.getGreen(), color.getBlue());
            gameRenderer.lightTexture().updateLightTexture(partialTick);
            for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
                NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, camera, delta));
            }
        }
        GuiGraphics graphics = new GuiGraphics(window.getGuiScaledWidth(), window.getGuiScaledHeight());
        if (player != null) {
            gui.render(graphics, delta);
        }
        if (screen != null) {
            screen.render(graphics, -1, -1, partialTick);
        }
        return graphics;
    }
}
