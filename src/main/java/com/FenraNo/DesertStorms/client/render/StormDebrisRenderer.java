/*
 * Simulates and draws wind-blown storm debris (sticks, branches, leaf clumps, gravel, sandstone
 * chunks and tumbleweeds) on the client, using a fixed pool of reusable slots. Each client tick
 * first advances the active pieces with drag, wind push and gravity. It retires pieces that
 * outlive their life, drift beyond 48 blocks or land, then spawns new ones upwind toward a target
 * count set by storm proximity, exposure, visual strength, phase and gust. Each frame interpolates
 * every active piece between its previous and current tick state and builds it from flat-shaded
 * coloured cuboids into one quad buffer drawn with the storm debris shader. The pool is shared
 * static state, and logout or any failed gate deactivates every slot.
 */
package com.FenraNo.DesertStorms.client.render;

import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.StormAtmosphereController;
import com.FenraNo.DesertStorms.client.StormExposureTracker;
import com.FenraNo.DesertStorms.client.StormVisualTransition;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.FenraNo.DesertStorms.logic.SandstormUtils;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class StormDebrisRenderer {

    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * Hard cap on simultaneous debris whatever the settings maximum is; slots are reused, so
     * spawning allocates no objects.
     */
    private static final int POOL_SIZE = 96;
    private static final Debris[] POOL = new Debris[POOL_SIZE];

    static {
        // Every slot is filled up front, so the pool loops never meet a null entry.
        for (int i = 0; i < POOL.length; i++) POOL[i] = new Debris();
    }

    private StormDebrisRenderer() {}

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        LocalPlayer player = MC.player;
        ClientLevel level = MC.level;
        // Returning while paused freezes motion and spawning, and interpolation keeps drawing the
        // last two states.
        if (player == null || level == null || MC.isPaused()) return;

        float visible = StormVisualTransition.getStrength();
        float exposure = StormExposureTracker.getExposure();
        float storm = SandstormUtils.getDesertProximity(player);
        ClientStormSettings.Data settings = ClientStormSettings.get();

        // Any failed gate deactivates all debris at once instead of letting it fade out.
        if (!settings.debris || ClientStormSettings.getDebrisMaxObjects() <= 0
                || visible <= 0.025F || exposure <= 0.06F || storm <= 0.06F) {
            clear();
            return;
        }

        // phase01 equals the phase ordinal divided by 4, so ordinal 0 gives 0.0 and ordinal 4
        // gives 1.0.
        int phase = SandstormManager.getPhase().ordinal() + 1;
        float phase01 = (phase - 1.0F) / 4.0F;
        Vec3 wind = normalizedWind();

        // Pieces are advanced and retired before counting, so slots freed this tick can be
        // refilled in the same tick.
        tickActive(level, player, wind, phase01);

        int max = ClientStormSettings.getDebrisMaxObjects();
        float gust = StormAtmosphereController.getGust();
        // Example: storm, exposure and visible all 1, phase01 0.5 and gust 0 give 0.42 + 0.44 =
        // 0.86; with a max of 40 that is round(34.4) = 34. The clamp keeps the target at or below
        // max.
        float density = Mth.clamp(storm * exposure * visible * (0.42F + phase01 * 0.88F + gust * 0.38F), 0.0F, 1.0F);
        int target = Math.min(max, Math.round(max * density));
        int active = countActive();
        if (active >= target) return;

        // Caps new pieces per tick at 1, 2 or 3 by phase, so the population ramps up: filling an
        // empty pool to 34 at phase 3 takes 34 ticks.
        int spawnLimit = phase >= 5 ? 3 : phase >= 4 ? 2 : 1;
        int spawn = Math.min(target - active, spawnLimit);
        for (int i = 0; i < spawn; i++) spawn(level, player, wind, phase, phase01, gust);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Draws once per frame, at a single stage.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS) return;
        ShaderInstance shader = StormShaderRegistry.getStormDebrisShader();
        // Bails out before a buffer is begun, so no empty buffer is built when the shader is
        // missing or nothing is active.
        if (shader == null || MC.player == null || MC.level == null || countActive() == 0) return;

        Vec3 camera = event.getCamera().getPosition();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_COLOR
        );

        int rendered = 0;
        for (Debris debris : POOL) {
            if (!debris.active) continue;
            // Positions are made camera-relative while still doubles, which keeps the float vertex
            // coordinates small and precise far from the world origin.
            double x = Mth.lerp(partial, debris.prevX, debris.x) - camera.x;
            double y = Mth.lerp(partial, debris.prevY, debris.y) - camera.y;
            double z = Mth.lerp(partial, debris.prevZ, debris.z) - camera.z;
            float pitch = Mth.lerp(partial, debris.prevPitch, debris.pitch);
            float yaw = Mth.lerp(partial, debris.prevYaw, debris.yaw);
            float roll = Mth.lerp(partial, debris.prevRoll, debris.roll);
            emitModel(buffer, debris, x, y, z, pitch, yaw, roll);
            rendered++;
        }
        // buildOrThrow throws on a buffer with no vertices, so drawing is skipped when nothing was
        // emitted.
        if (rendered == 0) return;

        // Debris is drawn opaque and writes depth. Culling is off so faces show whatever their
        // winding, and it is turned back on afterwards for later rendering.
        RenderSystem.enableDepthTest();
        RenderSystem.depthMask(true);
        RenderSystem.disableBlend();
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        RenderSystem.enableCull();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        clear();
    }

    /**
     * Copies the current state into the prev fields first, so rendering always interpolates across
     * exactly one tick of motion.
     */
    private static void tickActive(ClientLevel level, LocalPlayer player, Vec3 wind, float phase01) {
        for (Debris d : POOL) {
            if (!d.active) continue;
            d.prevX = d.x;
            d.prevY = d.y;
            d.prevZ = d.z;
            d.prevPitch = d.pitch;
            d.prevYaw = d.yaw;
            d.prevRoll = d.roll;
            d.age++;
            // Compares squared distance against 48 squared, which avoids a square root per piece.
            if (d.age >= d.life || player.distanceToSqr(d.x, d.y, d.z) > 48.0 * 48.0) {
                d.active = false;
                continue;
            }

            // The wind push per tick grows from 0.0055 at phase01 0 to 0.014 at phase01 1.
            // Horizontal speed is damped by the per-kind drag, and vertical speed by a fixed 0.986
            // before gravity is subtracted.
            double windPush = 0.0055 + phase01 * 0.0085;
            d.vx = d.vx * d.drag + wind.x * windPush;
            d.vz = d.vz * d.drag + wind.z * windPush;
            d.vy = d.vy * 0.986 - d.gravity;

            d.x += d.vx;
            d.y += d.vy;
            d.z += d.vz;
            d.pitch += d.spinPitch;
            d.yaw += d.spinYaw;
            d.roll += d.spinRoll;

            // Ground height is sampled at the piece's new column, so landing is checked against
            // terrain under where it moved to.
            int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(d.x), Mth.floor(d.z));
            double ground = groundY + 0.08;
            // Tumbleweeds bounce along the ground; everything else disappears on landing
            if (d.kind == Kind.TUMBLEWEED && d.y <= ground + 0.42) {
                // The tumbleweed is snapped 0.42 above ground and given a random upward speed of
                // 0.018 to 0.05 plus a wind kick, so it hops. It only deactivates through life or
                // distance.
                d.y = ground + 0.42;
                d.vy = 0.018 + level.random.nextDouble() * 0.032;
                d.vx += wind.x * 0.035;
                d.vz += wind.z * 0.035;
            } else if (d.y <= ground) {
                d.active = false;
            }
        }
    }

    /**
     * Returns silently when every slot is busy.
     */
    private static void spawn(ClientLevel level, LocalPlayer player, Vec3 wind, int phase, float phase01, float gust) {
        Debris d = findFree();
        if (d == null) return;

        // Spawn upwind of the player, spread sideways across the wind direction
        Vec3 lateral = new Vec3(-wind.z, 0.0, wind.x);
        // lateral is the wind direction turned a quarter turn in the horizontal plane and is unit
        // length because wind is normalized. Pieces start 14 to 32 blocks upwind and up to 14
        // blocks to either side.
        double upwind = 14.0 + level.random.nextDouble() * 18.0;
        double side = (level.random.nextDouble() - 0.5) * 28.0;
        double x = player.getX() - wind.x * upwind + lateral.x * side;
        double z = player.getZ() - wind.z * upwind + lateral.z * side;
        int groundY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(x), Mth.floor(z));
        Kind kind = pickKind(level, phase);

        double y;
        if (kind == Kind.TUMBLEWEED) {
            y = groundY + 0.48;
        } else {
            // Airborne kinds start in a band from max(ground + 0.35, feet - 1.6) up to at least
            // 0.5 higher. Example: ground 64, feet 65, eyes 66.62 give low 64.35 and high 71.42.
            double low = Math.max(groundY + 0.35, player.getY() - 1.6);
            double high = Math.max(low + 0.5, player.getEyeY() + 4.8);
            y = low + level.random.nextDouble() * (high - low);
        }

        // With phase01 0 and gust 0 the launch speed is 0.18 to 0.31; phase01 1 adds 0.26, and
        // gust adds 0.18 per unit.
        double speed = 0.18 + phase01 * 0.26 + gust * 0.18 + level.random.nextDouble() * 0.13;
        double drift = (level.random.nextDouble() - 0.5) * 0.08;
        d.active = true;
        d.kind = kind;
        d.x = x;
        d.y = y;
        d.z = z;
        // Prev fields match the spawn point, so the first frame does not streak from the slot's
        // old position.
        d.prevX = x;
        d.prevY = y;
        d.prevZ = z;
        d.vx = wind.x * speed + lateral.x * drift;
        d.vz = wind.z * speed + lateral.z * drift;
        // Tumbleweeds start with a small upward hop of 0.02 to 0.045; other kinds get -0.008 to
        // 0.067.
        d.vy = kind == Kind.TUMBLEWEED ? 0.02 + level.random.nextDouble() * 0.025 : -0.008 + level.random.nextDouble() * 0.075;
        d.pitch = level.random.nextFloat() * Mth.TWO_PI;
        d.yaw = level.random.nextFloat() * Mth.TWO_PI;
        d.roll = level.random.nextFloat() * Mth.TWO_PI;
        d.prevPitch = d.pitch;
        d.prevYaw = d.yaw;
        d.prevRoll = d.roll;
        // Each axis gets its own magnitude and random sign, so pieces tumble unevenly; tumbleweeds
        // share a fixed base of 0.12 radians per tick.
        float spinScale = kind == Kind.TUMBLEWEED ? 0.12F : 0.045F + level.random.nextFloat() * 0.1F;
        d.spinPitch = signed(level, spinScale * (0.55F + level.random.nextFloat()));
        d.spinYaw = signed(level, spinScale * (0.45F + level.random.nextFloat()));
        d.spinRoll = signed(level, spinScale * (0.7F + level.random.nextFloat()));
        d.scale = baseScale(kind) * (0.72F + level.random.nextFloat() * 0.58F);
        // Lifetime is 90 to 199 ticks.
        d.life = 90 + level.random.nextInt(110);
        d.age = 0;
        // Per-tick velocity multiplier: gravel and sandstone keep 97% of horizontal speed, so they
        // slow fastest, and tumbleweeds keep the most.
        d.drag = switch (kind) {
            case TUMBLEWEED -> 0.988;
            case GRAVEL, SANDSTONE_CHUNK -> 0.970;
            default -> 0.982;
        };
        d.gravity = switch (kind) {
            case TUMBLEWEED -> 0.0010;
            case GRAVEL -> 0.0115;
            case SANDSTONE_CHUNK -> 0.0090;
            case LEAF_CLUMP -> 0.0014;
            default -> 0.0022;
        };
    }

    /**
     * Thresholds are cumulative on one roll: 5.5% tumbleweed from phase 3 upward, then stick to
     * 28%, branch 20%, leaf 19%, gravel 17% and sandstone 16%. Below phase 3 the tumbleweed band
     * falls through to STICK.
     */
    private static Kind pickKind(ClientLevel level, int phase) {
        float roll = level.random.nextFloat();
        if (phase >= 3 && roll < 0.055F) return Kind.TUMBLEWEED;
        if (roll < 0.28F) return Kind.STICK;
        if (roll < 0.48F) return Kind.DRY_BRANCH;
        if (roll < 0.67F) return Kind.LEAF_CLUMP;
        if (roll < 0.84F) return Kind.GRAVEL;
        return Kind.SANDSTONE_CHUNK;
    }

    /**
     * Each kind is one to four cuboids with fixed local offsets, sizes, local rotations in radians
     * and base RGB. All of them share the piece's scale and interpolated orientation.
     */
    private static void emitModel(BufferBuilder buffer, Debris d, double cx, double cy, double cz,
                                  float pitch, float yaw, float roll) {
        switch (d.kind) {
            case STICK -> emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 0.78F, 0.065F, 0.065F, 0, 0, 0,
                    d.scale, pitch, yaw, roll, 116, 72, 34);
            case DRY_BRANCH -> {
                emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 0.92F, 0.075F, 0.075F, 0, 0, 0,
                        d.scale, pitch, yaw, roll, 104, 64, 30);
                emitCuboid(buffer, cx, cy, cz, 0.17F, 0.13F, 0, 0.42F, 0.05F, 0.05F, 0, 0, 0.72F,
                        d.scale, pitch, yaw, roll, 122, 77, 35);
            }
            case LEAF_CLUMP -> {
                emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 0.46F, 0.055F, 0.27F, 0.25F, 0.15F, 0.45F,
                        d.scale, pitch, yaw, roll, 91, 77, 48);
                emitCuboid(buffer, cx, cy, cz, 0.04F, 0.02F, 0.03F, 0.34F, 0.045F, 0.23F, -0.52F, 0.32F, -0.36F,
                        d.scale, pitch, yaw, roll, 111, 92, 55);
            }
            case GRAVEL -> emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 0.28F, 0.22F, 0.25F, 0.28F, 0.48F, 0.18F,
                    d.scale, pitch, yaw, roll, 101, 92, 78);
            case SANDSTONE_CHUNK -> emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 0.38F, 0.28F, 0.33F, 0.18F, -0.34F, 0.27F,
                    d.scale, pitch, yaw, roll, 183, 146, 83);
            case TUMBLEWEED -> {
                emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 1.05F, 0.045F, 0.045F, 0, 0, 0,
                        d.scale, pitch, yaw, roll, 112, 72, 34);
                emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 1.00F, 0.045F, 0.045F, 0, 0.85F, 1.57F,
                        d.scale, pitch, yaw, roll, 126, 83, 38);
                emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 0.94F, 0.045F, 0.045F, 1.57F, 0.40F, 0.65F,
                        d.scale, pitch, yaw, roll, 98, 61, 29);
                emitCuboid(buffer, cx, cy, cz, 0, 0, 0, 0.72F, 0.040F, 0.040F, 0.72F, -0.55F, -0.75F,
                        d.scale, pitch, yaw, roll, 136, 91, 42);
            }
        }
    }

    private static void emitCuboid(BufferBuilder buffer, double camX, double camY, double camZ,
                                   float offX, float offY, float offZ,
                                   float sizeX, float sizeY, float sizeZ,
                                   float rotX, float rotY, float rotZ,
                                   float scale, float pitch, float yaw, float roll,
                                   int r, int g, int b) {
        // Half extents centre each cuboid on its local origin before offset and rotation.
        float hx = sizeX * 0.5F;
        float hy = sizeY * 0.5F;
        float hz = sizeZ * 0.5F;

        // Each face gets a fixed brightness factor to fake lighting: the top face at 1.08 is
        // brightest and the bottom at 0.62 darkest.
        emitFace(buffer, camX, camY, camZ, offX, offY, offZ, -hx, -hy, -hz, hx, -hy, -hz, hx, hy, -hz, -hx, hy, -hz,
                rotX, rotY, rotZ, scale, pitch, yaw, roll, r, g, b, 0.72F);
        emitFace(buffer, camX, camY, camZ, offX, offY, offZ, hx, -hy, hz, -hx, -hy, hz, -hx, hy, hz, hx, hy, hz,
                rotX, rotY, rotZ, scale, pitch, yaw, roll, r, g, b, 1.00F);
        emitFace(buffer, camX, camY, camZ, offX, offY, offZ, -hx, -hy, hz, -hx, -hy, -hz, -hx, hy, -hz, -hx, hy, hz,
                rotX, rotY, rotZ, scale, pitch, yaw, roll, r, g, b, 0.84F);
        emitFace(buffer, camX, camY, camZ, offX, offY, offZ, hx, -hy, -hz, hx, -hy, hz, hx, hy, hz, hx, hy, -hz,
                rotX, rotY, rotZ, scale, pitch, yaw, roll, r, g, b, 0.94F);
        emitFace(buffer, camX, camY, camZ, offX, offY, offZ, -hx, hy, -hz, hx, hy, -hz, hx, hy, hz, -hx, hy, hz,
                rotX, rotY, rotZ, scale, pitch, yaw, roll, r, g, b, 1.08F);
        emitFace(buffer, camX, camY, camZ, offX, offY, offZ, -hx, -hy, hz, hx, -hy, hz, hx, -hy, -hz, -hx, -hy, -hz,
                rotX, rotY, rotZ, scale, pitch, yaw, roll, r, g, b, 0.62F);
    }

    private static void emitFace(BufferBuilder buffer, double camX, double camY, double camZ,
                                 float offX, float offY, float offZ,
                                 float ax, float ay, float az,
                                 float bx, float by, float bz,
                                 float cx, float cy, float cz,
                                 float dx, float dy, float dz,
                                 float rotX, float rotY, float rotZ,
                                 float scale, float pitch, float yaw, float roll,
                                 int r, int g, int b, float shade) {
        // The clamp matters because a shade above 1 can overflow a channel, for example 240 * 1.08
        // = 259 becomes 255.
        int rr = Mth.clamp(Math.round(r * shade), 0, 255);
        int gg = Mth.clamp(Math.round(g * shade), 0, 255);
        int bb = Mth.clamp(Math.round(b * shade), 0, 255);
        // Emits the four corners in order a, b, c, d, so each call produces exactly one QUADS
        // primitive.
        addTransformedVertex(buffer, camX, camY, camZ, offX, offY, offZ, ax, ay, az, rotX, rotY, rotZ, scale, pitch, yaw, roll, rr, gg, bb);
        addTransformedVertex(buffer, camX, camY, camZ, offX, offY, offZ, bx, by, bz, rotX, rotY, rotZ, scale, pitch, yaw, roll, rr, gg, bb);
        addTransformedVertex(buffer, camX, camY, camZ, offX, offY, offZ, cx, cy, cz, rotX, rotY, rotZ, scale, pitch, yaw, roll, rr, gg, bb);
        addTransformedVertex(buffer, camX, camY, camZ, offX, offY, offZ, dx, dy, dz, rotX, rotY, rotZ, scale, pitch, yaw, roll, rr, gg, bb);
    }

    private static void addTransformedVertex(BufferBuilder buffer, double camX, double camY, double camZ,
                                             float offX, float offY, float offZ,
                                             float px, float py, float pz,
                                             float rotX, float rotY, float rotZ,
                                             float scale, float pitch, float yaw, float roll,
                                             int r, int g, int b) {
        // Rotate by the cuboid's local rotation, then offset and scale, then rotate by the whole object's rotation
        float cosX = Mth.cos(rotX), sinX = Mth.sin(rotX);
        float cosY = Mth.cos(rotY), sinY = Mth.sin(rotY);
        float cosZ = Mth.cos(rotZ), sinZ = Mth.sin(rotZ);

        // Rotations apply about X, then Y, then Z; the cosines and sines are reused for the object
        // rotation below.
        float py1 = py * cosX - pz * sinX;
        float pz1 = py * sinX + pz * cosX;
        float px1 = px * cosY + pz1 * sinY;
        pz1 = -px * sinY + pz1 * cosY;
        float px2 = px1 * cosZ - py1 * sinZ;
        float py2 = px1 * sinZ + py1 * cosZ;

        // The offset is added after the local rotation, so a part turns about its own centre
        // before it is moved. Scale covers both, so the whole model grows uniformly.
        px2 = (px2 + offX) * scale;
        py2 = (py2 + offY) * scale;
        pz1 = (pz1 + offZ) * scale;

        cosX = Mth.cos(pitch); sinX = Mth.sin(pitch);
        cosY = Mth.cos(yaw); sinY = Mth.sin(yaw);
        cosZ = Mth.cos(roll); sinZ = Mth.sin(roll);

        // The same X-then-Y-then-Z order now applies the whole piece's pitch, yaw and roll around
        // its interpolated centre.
        py1 = py2 * cosX - pz1 * sinX;
        pz1 = py2 * sinX + pz1 * cosX;
        px1 = px2 * cosY + pz1 * sinY;
        pz1 = -px2 * sinY + pz1 * cosY;
        px2 = px1 * cosZ - py1 * sinZ;
        py2 = px1 * sinZ + py1 * cosZ;

        // Every vertex is fully opaque; the colour carries only the shaded RGB.
        buffer.addVertex((float) camX + px2, (float) camY + py2, (float) camZ + pz1).setColor(r, g, b, 255);
    }

    /**
     * This per-kind size is multiplied in spawn by a random factor of 0.72 to 1.30.
     */
    private static float baseScale(Kind kind) {
        return switch (kind) {
            case TUMBLEWEED -> 1.35F;
            case DRY_BRANCH -> 1.1F;
            case LEAF_CLUMP -> 1.1F;
            case SANDSTONE_CHUNK -> 1.0F;
            case GRAVEL -> 0.95F;
            case STICK -> 1.0F;
        };
    }

    private static float signed(ClientLevel level, float value) {
        return level.random.nextBoolean() ? value : -value;
    }

    /**
     * Keeps only the horizontal part of the wind. A near-zero wind falls back to +X, so callers
     * always get a unit vector and avoid a division by zero.
     */
    private static Vec3 normalizedWind() {
        Vec3 wind = SandstormManager.getCurrentWindVec();
        double len = Math.sqrt(wind.x * wind.x + wind.z * wind.z);
        return len < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(wind.x / len, 0.0, wind.z / len);
    }

    /**
     * Linear scan for the first inactive slot; null means the pool is full.
     */
    private static Debris findFree() {
        for (Debris d : POOL) if (!d.active) return d;
        return null;
    }

    private static int countActive() {
        int count = 0;
        for (Debris d : POOL) if (d.active) count++;
        return count;
    }

    /**
     * Only clears the flags; spawn overwrites every other field when a slot is reused.
     */
    private static void clear() {
        for (Debris d : POOL) d.active = false;
    }

    private enum Kind { STICK, DRY_BRANCH, LEAF_CLUMP, GRAVEL, SANDSTONE_CHUNK, TUMBLEWEED }

    /**
     * Mutable state of one pool slot, written by spawn, stepped by tickActive and read by the
     * renderer; a slot counts only while active is true.
     */
    private static final class Debris {
        private boolean active;
        private Kind kind = Kind.STICK;
        private double x;
        private double y;
        private double z;
        private double prevX;
        private double prevY;
        private double prevZ;
        private double vx;
        private double vy;
        private double vz;
        private float pitch;
        private float yaw;
        private float roll;
        private float prevPitch;
        private float prevYaw;
        private float prevRoll;
        private float spinPitch;
        private float spinYaw;
        private float spinRoll;
        private float scale;
        private int age;
        private int life;
        /**
         * Drag and gravity are fixed per kind at spawn and applied every tick by tickActive.
         */
        private double drag;
        private double gravity;
    }
}
