// Stand-in for the game's class of the same name: the server's world, which ticks its entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public ServerLevel(MinecraftServer server, long seed) {
        super(new Storage(Biomes.PLAINS), seed);
        this.server = server;
    }

    public Storage storage() {
        return storage;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    /**
     * The game's tick takes a time-budget supplier and also runs weather, chunks and block ticks;
     * this one only advances game time and ticks entities other than players.
     */
    public void tick() {
        gameTime++;
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof ServerPlayer)) {
                entity.tick();
            }
        }
    }
}
