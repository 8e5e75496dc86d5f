// Stand-in for Brigadier's class of the same name: keeps the command tree and runs typed input.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, s -> true);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    /**
     * Splits the input at spaces and walks the tree: a literal matches its name, an argument
     * parses the word. Nodes whose requirement the source fails are not seen.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Each argument gets one space-free word. Brigadier's own argument types read from a
        // StringReader and can span spaces, as quoted or greedy strings do.
        String[] words = input.trim().split("\\s+");
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        for (String word : words) {
            CommandNode<S> next = null;
            CommandSyntaxException parseError = null;
            // The first usable match wins. Brigadier itself tries a literal whose name matches
            // before any argument.
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) {
                    continue;
                }
                if (child.getType() == null) {
                    if (child.getName().equals(word)) {
                        next = child;
                        break;
                    }
                } else {
                    try {
                        arguments.put(child.getName(), child.getType().parse(word));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        parseError = e;
                    }
                }
            }
            if (next == null) {
                if (parseError != null) {
                    throw parseError;
                }
                throw new CommandSyntaxException(node == root
                        ? "Unknown command: " + word
                        : "Incorrect argument for command: " + word);
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
