// Stand-in of the host's API for building and running the mod here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    protected final List<CommandNode<S>> arguments = new ArrayList<>();
    protected Command<S> command;
    protected Predicate<S> requirement = s -> true;
    protected CommandNode<S> target;

    protected abstract T getThis();

    public abstract CommandNode<S> build();

    public T then(ArgumentBuilder<S, ?> argument) {
        if (target != null) throw new IllegalStateException("Cannot add children to a redirected node");
        arguments.add(argument.build());
        return getThis();
    }

    public T executes(Command<S> command) { this.command = command; return getThis(); }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }

    public T redirect(CommandNode<S> target) {
        // Brigadier throws "Cannot forward a node with children" here; only the message differs.
        if (!arguments.isEmpty()) throw new IllegalStateException("Cannot redirect a node with children");
        this.target = target;
        return getThis();
    }

    protected <N extends CommandNode<S>> N withChildren(N node) {
        for (CommandNode<S> c : arguments) node.addChild(c);
        return node;
    }
}
