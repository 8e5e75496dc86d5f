// Stand-in for the game's class of the same name: who runs a command (a player or the console),
// with its permission level; keeps what is sent back.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds the server, an optional player and a permission level, and collects success and failure
 * messages in a list.
 */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final int permissionLevel;
    private final List<Message> messages = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return player != null ? player.serverLevel() : server.overworld();
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        // allowLogging is ignored here, unlike the game, which uses it to also tell operators.
        messages.add(new Message(message.get(), true));
    }

    public void sendFailure(Component message) {
        messages.add(new Message(message, false));
    }

    public List<Message> messages() {
        return messages;
    }

    public record Message(Component text, boolean success) {
    }
}
