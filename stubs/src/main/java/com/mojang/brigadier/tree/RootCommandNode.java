// Stand-in of the host's API for building and running the mod here.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() { super(null, s -> true, null); }

    @Override
    public String getName() { return ""; }
}
