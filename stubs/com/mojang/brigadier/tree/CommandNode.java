// Stand-in for Brigadier's class of the same name: a literal (no type) or argument node.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public void addChild(CommandNode<S> child) {
        // A same-named child is replaced along with its subtree, while Brigadier merges the new
        // command and children into the existing node.
        children.removeIf(existing -> existing.name.equals(child.name));
        children.add(child);
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }

    public List<CommandNode<S>> getChildren() {
        return children;
    }
}
