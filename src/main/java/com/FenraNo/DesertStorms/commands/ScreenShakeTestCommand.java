/*
 * Registers /testshake for sources with permission level 2. It sends a LightningShakePacket with
 * an intensity and a duration in ticks to the player who ran it, then reports success in gold
 * text. With no arguments it uses intensity 2.0 for 30 ticks. The duration argument only exists
 * under intensity, so the two must be given together.
 */
package com.FenraNo.DesertStorms.commands;

import com.FenraNo.DesertStorms.network.LightningShakePacket;
import com.FenraNo.DesertStorms.network.PacketHandler;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Simple test command (dev/admin): /testshake [intensity durationTicks]
 *
 * Sends a {@link LightningShakePacket} to the executing player.
 */
public final class ScreenShakeTestCommand {
    private ScreenShakeTestCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("testshake")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.argument("intensity", FloatArgumentType.floatArg(0.05f, 10.0f))
                                .then(Commands.argument("duration", IntegerArgumentType.integer(1, 200))
                                        .executes(ctx -> run(
                                                ctx.getSource(),
                                                FloatArgumentType.getFloat(ctx, "intensity"),
                                                IntegerArgumentType.getInteger(ctx, "duration")
                                        ))
                                )
                        )
                        .executes(ctx -> run(ctx.getSource(), 2.0f, 30))
        );
    }

    private static int run(CommandSourceStack source, float intensity, int durationTicks) {
        ServerPlayer player;
        try {
            // Console and command-block sources have no player. The exception becomes a failure
            // message and a result of 0.
            player = source.getPlayerOrException();
        } catch (Exception ignored) {
            source.sendFailure(Component.literal("This command must be run by a player."));
            return 0;
        }

        PacketHandler.sendToClient(player, new LightningShakePacket(intensity, durationTicks));
        // The message is passed as a supplier, so it is only built if it is shown. The false
        // argument stops it from being broadcast to other operators.
        source.sendSuccess(() -> Component.translatable(
                "desertstorms.command.shake.success",
                intensity,
                durationTicks
        ).withStyle(ChatFormatting.GOLD), false);

        // 1 reports one success to brigadier.
        return 1;
    }
}
