// Stand-in for the game's class of the same name: one overworld, its players and commands. Each
// tick posts the server tick events around the level's tick.
package net.minecraft.server;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private static MinecraftServer current;

    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final Commands commands = new Commands();
    private int tickCount;

    /** Starting a server registers its commands through RegisterCommandsEvent, as the game does. */
    public MinecraftServer(long seed) {
        this.overworld = new ServerLevel(this, seed);
        current = this;
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
    }

    public static MinecraftServer current() {
        return current;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** The console: permission level 4, no player. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, null, 4);
    }

    /** Connects the player and posts its login event. */
    public void addPlayer(ServerPlayer player) {
        playerList.getPlayers().add(player);
        overworld.players().add(player);
        overworld.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void removePlayer(ServerPlayer player) {
        playerList.getPlayers().remove(player);
        overworld.players().remove(player);
        overworld.removeEntity(player);
    }

    public void tickServer() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        overworld.tick();
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}
