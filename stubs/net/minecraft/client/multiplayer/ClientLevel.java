// Stand-in for the game's class of the same name: the client's copy of the world it joined,
// which shares the server level's blocks and biomes.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) {
        super(server.storage(), server.random.nextLong());
        this.gameTime = server.getGameTime();
    }

    @Override
    public List<LocalPlayer> players() {
        LocalPlayer player = Minecraft.getInstance().player;
        return player == null ? List.of() : List.of(player);
    }

    @Override
    public boolean isClientSide() {
        return true;
    }

    public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
        Minecraft.getInstance().particleEngine.createParticle(options, this, x, y, z, xd, yd, zd);
    }

    public boolean hasChunk(int chunkX, int chunkZ) {
        return hasChunkAt(new BlockPos(chunkX << 4, 0, chunkZ << 4));
    }

    public void tickTime() {
        gameTime++;
    }
}
