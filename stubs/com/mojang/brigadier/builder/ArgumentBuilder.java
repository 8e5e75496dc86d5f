// Stand-in for Brigadier's class of the same name: the fluent builder of a command node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Predicate<S> requirement = s -> true;
    private Command<S> command;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> child) {
        // The child is built when this node is built, not here as in Brigadier, so later calls on
        // the child builder still count.
        children.add(child);
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    protected CommandNode<S> build(String name, ArgumentType<?> type) {
        CommandNode<S> node = new CommandNode<>(name, type, command, requirement);
        for (ArgumentBuilder<S, ?> child : children) {
            node.addChild(child.build());
        }
        return node;
    }

    public abstract CommandNode<S> build();
}
