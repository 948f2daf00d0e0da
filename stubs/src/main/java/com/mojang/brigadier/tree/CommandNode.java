// Stand-in of the host's API for building and running the mod here.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private final Predicate<S> requirement;
    private final CommandNode<S> redirect;

    protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
        this.command = command;
        this.requirement = requirement;
        this.redirect = redirect;
    }

    public abstract String getName();

    public Command<S> getCommand() { return command; }
    public CommandNode<S> getRedirect() { return redirect; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }

    // a node of the same name merges into the existing one
    public void addChild(CommandNode<S> node) {
        // Adding a root node as a child goes through here, unlike Brigadier, which throws
        // UnsupportedOperationException.
        CommandNode<S> old = children.get(node.getName());
        if (old == null) { children.put(node.getName(), node); return; }
        if (node.command != null) old.command = node.command;
        for (CommandNode<S> c : node.getChildren()) old.addChild(c);
    }
}
