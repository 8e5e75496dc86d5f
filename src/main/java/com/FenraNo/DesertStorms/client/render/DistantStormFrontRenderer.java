/*
 * Draws camera-facing cloud clumps above cached storm surface cells around the player while a
 * storm is visible. onRenderLevel checks the render stage, settings, exposure and shader. It then
 * walks loaded chunks within a capped radius and fetches each chunk's cells. A hash of each cell's
 * min corner seeds every random choice, so a cell is kept or dropped, and its clumps are placed,
 * the same way from frame to frame. emitCellClumps and emitClump turn that seed into position,
 * size and wind sway. emitBillboard writes one quad per clump into a single buffer, which is drawn
 * once with phase, distance, flash and strength uniforms.
 */
package com.FenraNo.DesertStorms.client.render;

import com.FenraNo.DesertStorms.client.ClientStormSettings;
import com.FenraNo.DesertStorms.client.SandstormClientEffects;
import com.FenraNo.DesertStorms.client.StormExposureTracker;
import com.FenraNo.DesertStorms.client.StormVisualTransition;
import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "desertstorms", value = Dist.CLIENT, bus = EventBusSubscriber.Bus.GAME)
public final class DistantStormFrontRenderer {
    private static final Minecraft MC = Minecraft.getInstance();
    /**
     * These are separate odd multipliers for the cell x and z coordinates, applied in hash before
     * mixing.
     */
    private static final long HASH_X = 0x9E3779B97F4A7C15L;
    private static final long HASH_Z = 0xC2B2AE3D27D4EB4FL;

    private DistantStormFrontRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages each frame, so without the stage check the clouds
        // would be drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRIPWIRE_BLOCKS || !StormVisualTransition.isVisible() || MC.player == null) return;
        ClientLevel level = MC.level;
        if (level == null) return;
        ClientStormSettings.Data settings = ClientStormSettings.get();
        if (!settings.stormClouds) return;

        float exposure = StormExposureTracker.getExposure();
        // Flash and strength are both scaled by exposure, so a near-zero exposure would draw
        // almost nothing and drawing is skipped.
        if (exposure <= 0.02f) return;

        // If the selected shader is not available (null), nothing is drawn this frame.
        ShaderInstance shader = settings.cinematicCloudShader ? StormShaderRegistry.getStormFrontHighShader() : StormShaderRegistry.getStormFrontShader();
        if (shader == null) return;

        Vec3 camera = event.getCamera().getPosition();
        int phase = SandstormManager.getPhase().ordinal() + 1;
        // The phase counts from 1 (ordinal + 1), and each later phase adds 0.25 to phaseProgress;
        // phase 3 gives (3 - 1) / 4 = 0.5.
        float phaseProgress = (phase - 1.0f) / 4.0f;
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // This is game time in seconds at 20 ticks per second, plus the partial tick, so the sway
        // moves smoothly between ticks.
        double time = level.getGameTime() / 20.0 + partial / 20.0;
        Vec3 wind = SandstormManager.getCurrentWindVec();
        // Only the horizontal wind direction is kept; a near-zero wind falls back to +X so the
        // sway axis is always defined.
        double windLen = Math.sqrt(wind.x * wind.x + wind.z * wind.z);
        double windX = windLen > 1.0e-6 ? wind.x / windLen : 1.0;
        double windZ = windLen > 1.0e-6 ? wind.z / windLen : 0.0;

        int chunkRadius = Math.min(ClientStormSettings.getRenderDistanceChunks(), Math.max(2, MC.options.renderDistance().get()));
        // The radius is the mod setting capped by the video render distance, which is floored at
        // 2. The cull distance pulls in 24 blocks from the edge but never drops below 24; a radius
        // of 8 gives 8 * 16 - 24 = 104 blocks.
        float maxDistance = Math.max(24.0f, chunkRadius * 16.0f - 24.0f);
        double maxDistanceSq = maxDistance * maxDistance;
        ChunkPos centerChunk = new ChunkPos(MC.player.blockPosition());
        var builder = Tesselator.getInstance().begin(VertexFormat.Mode.QUADS, DefaultVertexFormat.POSITION_TEX);
        int rendered = 0;
        int maxClumps = ClientStormSettings.getCloudMaxClumps(phase);
        float keepChance = ClientStormSettings.getCloudKeepChance();
        float secondClumpChance = ClientStormSettings.getSecondClumpChance();

        // Chunks are scanned from the lowest x and z upward, and both loops stop once maxClumps is
        // reached.
        for (int cx = centerChunk.x - chunkRadius; cx <= centerChunk.x + chunkRadius && rendered < maxClumps; cx++) {
            for (int cz = centerChunk.z - chunkRadius; cz <= centerChunk.z + chunkRadius && rendered < maxClumps; cz++) {
                double tx = cx * 16.0 + 8.0;
                double tz = cz * 16.0 + 8.0;
                double cdx = tx - camera.x;
                double cdz = tz - camera.z;
                // Distance from the chunk centre is a coarse cull, and unloaded chunks are skipped
                // before the cache is asked for cells.
                if (cdx * cdx + cdz * cdz > maxDistanceSq || !level.hasChunk(cx, cz)) continue;
                List<StormSurfaceCache.StormCell> cells = StormSurfaceCache.getCells(level, cx, cz);
                if (cells.isEmpty()) continue;

                for (StormSurfaceCache.StormCell cell : cells) {
                    double cellX = (cell.minX() + cell.maxX()) * 0.5;
                    double cellZ = (cell.minZ() + cell.maxZ()) * 0.5;
                    double dx = cellX - camera.x;
                    double dz = cellZ - camera.z;
                    double distSq = dx * dx + dz * dz;
                    // Each cell's own centre is tested again, because a cell can lie outside the
                    // radius even when its chunk centre lies inside it.
                    if (distSq > maxDistanceSq) continue;

                    long seed = hash(cell.minX(), cell.minZ());
                    // XOR with a fixed constant before mixing gives the keep roll a value distinct
                    // from the clump seeds, which start at seed and mix(seed).
                    float keepRoll = unit(mix(seed ^ 0x6A09E667F3BCC909L));
                    // A keepChance of 0.999 or more keeps every cell; otherwise a cell stays when
                    // its roll is at most keepChance, so 0.6 keeps roughly 60%.
                    if (keepChance < 0.999f && keepRoll > keepChance) continue;

                    emitCellClumps(builder, camera, cell, seed, time, phaseProgress, windX, windZ, secondClumpChance);
                    // Repeats the second-clump roll from emitCellClumps (mix(seed) is its
                    // secondSeed), so the count matches what was emitted; change both together.
                    rendered += 1 + (unit(mix(seed)) > (1.0f - secondClumpChance) ? 1 : 0);
                    // A cell that adds two clumps can push rendered one past maxClumps before this
                    // break, and the outer loop conditions then end the scan.
                    if (rendered >= maxClumps) break;
                }
            }
        }

        if (rendered == 0) return;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        // The depth test stays on so terrain hides the clouds, while depth writes are off so the
        // overlapping translucent quads do not cut into each other. Culling is off so quads show
        // from both sides.
        RenderSystem.depthMask(false);
        RenderSystem.disableCull();
        RenderSystem.setShader(() -> shader);
        setUniform(shader, "Phase", phase);
        setUniform(shader, "Distance", maxDistance);
        setUniform(shader, "Flash", SandstormClientEffects.getLightningFlashStrength() * exposure);
        setUniform(shader, "StormStrength", StormVisualTransition.getStrength() * exposure);
        // buildOrThrow would throw on an empty buffer, which the rendered == 0 return prevents
        // because every counted clump wrote a quad.
        BufferUploader.drawWithShader(builder.buildOrThrow());
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    /**
     * Every kept cell gets one full clump. A smaller second clump, seeded by mix(seed), is added
     * when its roll exceeds 1 - secondClumpChance; a chance of 0.3 needs a roll above 0.7.
     */
    private static void emitCellClumps(BufferBuilder builder, Vec3 camera,
                                       StormSurfaceCache.StormCell cell, long seed, double time,
                                       float phaseProgress, double windX, double windZ,
                                       float secondClumpChance) {
        emitClump(builder, camera, cell, seed, time, phaseProgress, windX, windZ, 0);
        long secondSeed = mix(seed);
        if (unit(secondSeed) > (1.0f - secondClumpChance)) {
            emitClump(builder, camera, cell, secondSeed, time, phaseProgress, windX, windZ, 1);
        }
    }

    private static void emitClump(BufferBuilder builder, Vec3 camera,
                                  StormSurfaceCache.StormCell cell, long seed, double time,
                                  float phaseProgress, double windX, double windZ,
                                  int variant) {
        // Six values from 0 to 1 are drawn from a mix chain that starts at seed, so the same seed
        // always yields the same clump.
        long state = seed;
        float rx = unit(state); state = mix(state);
        float rz = unit(state); state = mix(state);
        float size = unit(state); state = mix(state);
        float y = unit(state); state = mix(state);
        float drift = unit(state); state = mix(state);
        float speed = unit(state);

        float width = cell.maxX() - cell.minX();
        float depth = cell.maxZ() - cell.minZ();
        // Positions are inset 0.8 from each cell edge, and the span is floored at 0.2; a width of
        // 16 places x from minX + 0.8 to minX + 15.2.
        double localX = cell.minX() + 0.8 + rx * Math.max(0.2, width - 1.6);
        double localZ = cell.minZ() + 0.8 + rz * Math.max(0.2, depth - 1.6);

        float scaleX;
        float scaleY;
        // There are three size bands, split at 0.78 and 0.34, and the values are half-extents. For
        // example, size 0.5 with y 0.5 gives scaleX 8 + 5 = 13 and scaleY 7 + 5.5 = 12.5.
        if (size > 0.78f) {
            scaleX = 14.0f + size * 13.0f;
            scaleY = 11.0f + y * 16.0f;
        } else if (size > 0.34f) {
            scaleX = 8.0f + size * 10.0f;
            scaleY = 7.0f + y * 11.0f;
        } else {
            scaleX = 4.5f + size * 6.0f;
            scaleY = 4.5f + y * 7.0f;
        }
        if (variant != 0) {
            // The second clump is shrunk to 68% width and 72% height.
            scaleX *= 0.68f;
            scaleY *= 0.72f;
        }

        double swayDistance = 18.0 + size * 24.0;
        double swaySpeed = 0.18 + speed * 0.10;
        // The clump sways along the wind axis by up to 18 to 42 blocks, with a period of 2π /
        // swaySpeed, about 22 to 35 seconds. drift offsets the sway phase for each clump.
        double windShift = Math.sin(time * swaySpeed + drift * Math.PI * 2.0) * swayDistance;
        double worldX = localX + windX * windShift;
        double worldZ = localZ + windZ * windShift;
        // Raising the centre by scaleY puts the quad's bottom at least 2 blocks above the surface.
        // y adds up to 14 more blocks at phaseProgress 0 and up to 42 at 1.
        float localY = cell.surfaceY() + 2.0f + scaleY + y * (14.0f + phaseProgress * 28.0f);

        // Vertices are stored relative to the camera, so float precision holds far from the world
        // origin.
        float cameraRelX = (float) (worldX - camera.x);
        float cameraRelY = localY - (float) camera.y;
        float cameraRelZ = (float) (worldZ - camera.z);

        double toCameraX = camera.x - worldX;
        double toCameraZ = camera.z - worldZ;
        // The right vector is the horizontal perpendicular to the direction toward the camera, so
        // the quad turns about the vertical axis only. It falls back to +X when the clump is
        // directly above or below the camera.
        double len = Math.sqrt(toCameraX * toCameraX + toCameraZ * toCameraZ);
        float rightX = 1.0f;
        float rightZ = 0.0f;
        if (len > 1.0e-4) {
            rightX = (float) (-toCameraZ / len);
            rightZ = (float) (toCameraX / len);
        }
        emitBillboard(builder, cameraRelX, cameraRelY, cameraRelZ, rightX, rightZ, scaleX, scaleY);
    }

    private static void emitBillboard(BufferBuilder builder,
                                      float cx, float cy, float cz,
                                      float rightX, float rightZ,
                                      float halfWidth, float halfHeight) {
        // Vertices run bottom-left, bottom-right, top-right, top-left, with V = 0 at the top edge.
        float x0 = cx - rightX * halfWidth;
        float z0 = cz - rightZ * halfWidth;
        float x1 = cx + rightX * halfWidth;
        float z1 = cz + rightZ * halfWidth;
        float y0 = cy - halfHeight;
        float y1 = cy + halfHeight;
        builder.addVertex(x0, y0, z0).setUv(0.0f, 1.0f);
        builder.addVertex(x1, y0, z1).setUv(1.0f, 1.0f);
        builder.addVertex(x1, y1, z1).setUv(1.0f, 0.0f);
        builder.addVertex(x0, y1, z0).setUv(0.0f, 0.0f);
    }

    private static long hash(int x, int z) {
        // Each axis gets its own multiplier before the XOR so that x and z are not treated alike,
        // and mix then spreads the result.
        return mix((x * HASH_X) ^ (z * HASH_Z));
    }

    /**
     * Alternating xor-shifts and multiplies spread the input bits across the output. This is used
     * both for hashing and for stepping the clump random chain.
     */
    private static long mix(long z) {
        z ^= (z >>> 33);
        z *= 0xFF51AFD7ED558CCDL;
        z ^= (z >>> 33);
        z *= 0xC4CEB9FE1A85EC53L;
        z ^= (z >>> 33);
        return z;
    }

    private static float unit(long v) {
        // Keeps the top 24 bits (0 to 16777215) and divides by 2^24 - 1, giving a float from 0 to
        // 1 inclusive.
        return (v >>> 40) / 16777215.0f;
    }

    private static void setUniform(ShaderInstance shader, String name, float value) {
        // A uniform the shader does not declare is skipped, so either shader may leave out any of
        // the four.
        Uniform uniform = shader.getUniform(name);
        if (uniform != null) uniform.set(value);
    }
}
