// Stand-in for NeoForge's interface of the same name: where a received payload came in.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}
