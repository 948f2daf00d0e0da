// Stand-in of the host's API for building and running the mod here.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    // parses the whole input (no leading slash) and runs the command of the node it ends on
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        String[] error = {null};
        CommandNode<S> end = walk(root, new StringReader(input), source, args, error);
        if (end == null) throw new CommandSyntaxException(error[0] != null ? error[0] : "Unknown or incomplete command: " + input);
        if (end.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return end.getCommand().run(new CommandContext<>(source, input, args));
    }

    // the node the rest of the input ends on, or null; a matching literal is taken over arguments
    private CommandNode<S> walk(CommandNode<S> node, StringReader r, S source, Map<String, Object> args, String[] error) {
        if (!r.canRead()) return node;
        if (node != root) {
            if (r.peek() != ' ') { error[0] = "Expected whitespace to end one argument, but found trailing data at: " + r.getRemaining(); return null; }
            r.skip();
        }
        CommandNode<S> from = node.getRedirect() != null ? node.getRedirect() : node;
        int start = r.getCursor();
        String word = r.readUnquotedString();
        for (CommandNode<S> child : from.getChildren())
            if (child instanceof LiteralCommandNode<S> lit && lit.getLiteral().equals(word)) {
                // In this stub, a matching literal the source cannot use falls through to the
                // argument children; in Brigadier a matching literal hides the argument children,
                // so the input fails instead.
                if (!child.canUse(source)) break;
                return walk(child, r, source, args, error);
            }
        for (CommandNode<S> child : from.getChildren()) {
            if (!(child instanceof ArgumentCommandNode<S, ?> arg) || !child.canUse(source)) continue;
            r.setCursor(start);
            Map<String, Object> a = new HashMap<>(args);
            try {
                Object v = arg.getType().parse(r);
                if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data at: " + r.getRemaining());
                a.put(arg.getName(), v);
            } catch (CommandSyntaxException e) {
                error[0] = e.getMessage();
                continue;
            }
            CommandNode<S> end = walk(child, r, source, a, error);
            if (end != null) {
                args.putAll(a);
                return end;
            }
        }
        if (error[0] == null) error[0] = "Unknown or incomplete command at: " + word;
        return null;
    }
}
