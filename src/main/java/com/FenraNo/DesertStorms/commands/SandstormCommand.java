/*
 * Registers /sandstorm for sources with permission level 2, with start and stop branches that call
 * SandstormManager on the server side. Each branch returns 1 with a translated success message, or
 * 0 with a failure message when the manager refuses.
 */
package com.FenraNo.DesertStorms.commands;

import com.FenraNo.DesertStorms.logic.SandstormManager;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

/**
 * Operator command: /sandstorm start | stop. A started storm opens with the same warning as a
 * natural one.
 */
public final class SandstormCommand {
    private SandstormCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("sandstorm")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("start").executes(ctx -> start(ctx.getSource())))
                        .then(Commands.literal("stop").executes(ctx -> stop(ctx.getSource())))
        );
    }

    private static int start(CommandSourceStack source) {
        // startStorm refuses while a storm is running or still in its warning.
        if (!SandstormManager.startStorm(source.getLevel())) {
            source.sendFailure(Component.translatable("desertstorms.command.sandstorm.already_active"));
            return 0;
        }
        // The true flag also reports the success to other operators, as vanilla commands do.
        source.sendSuccess(() -> Component.translatable("desertstorms.command.sandstorm.started"), true);
        return 1;
    }

    private static int stop(CommandSourceStack source) {
        // stopStorm also cancels a storm that is only announced, and sets the next cooldown.
        if (!SandstormManager.stopStorm(source.getLevel().random)) {
            source.sendFailure(Component.translatable("desertstorms.command.sandstorm.not_active"));
            return 0;
        }
        source.sendSuccess(() -> Component.translatable("desertstorms.command.sandstorm.stopped"), true);
        return 1;
    }
}
