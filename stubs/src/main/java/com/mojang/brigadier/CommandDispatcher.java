// Stand-in for Brigadier (com.mojang.brigadier): small working replacement.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
        return (LiteralCommandNode<S>) root.getChild(command.getLiteral());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Matches only literal words between spaces; unlike Brigadier, it parses no argument nodes,
     * requirements or redirects.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        int pos = 0;
        while (pos < input.length()) {
            int end = input.indexOf(' ', pos);
            if (end < 0) end = input.length();
            CommandNode<S> child = node.getChild(input.substring(pos, end));
            if (child == null) throw error(input, pos);
            node = child;
            pos = end;
            while (pos < input.length() && input.charAt(pos) == ' ') pos++;
        }
        if (node == root || node.getCommand() == null) throw error(input, input.length());
        return node.getCommand().run(new CommandContext<>(source, input));
    }

    private static CommandSyntaxException error(String input, int pos) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error at position " + pos + ": "
                + input.substring(0, pos) + "<--[HERE]");
    }
}
