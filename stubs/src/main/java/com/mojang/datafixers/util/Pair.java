// Stand-in of the host's API for building and running the mod here.
package com.mojang.datafixers.util;

public class Pair<F, S> {
    private final F first;
    private final S second;

    public Pair(F first, S second) { this.first = first; this.second = second; }

    public F getFirst() { return first; }
}
