// Stand-in for the game's class of the same name: a connected player on the server, with its
// permission level and the payloads its connection has carried to its client.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerPlayer extends net.minecraft.world.entity.player.Player {
    private final int permissionLevel;
    private final List<CustomPacketPayload> received = new ArrayList<>();
    private boolean localClient;

    public ServerPlayer(ServerLevel level, int permissionLevel) {
        super(level);
        this.permissionLevel = permissionLevel;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level;
    }

    public int getPermissionLevel() {
        return permissionLevel;
    }

    /** Payloads as this player's client decoded them, in order. */
    public List<CustomPacketPayload> receivedPayloads() {
        return received;
    }

    /** True for the player whose client runs in this process. */
    public boolean isLocalClient() {
        return localClient;
    }

    public void setLocalClient(boolean localClient) {
        this.localClient = localClient;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(serverLevel().getServer(), this, permissionLevel);
    }
}
