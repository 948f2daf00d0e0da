// Stand-in of the host's API for building and running the mod here.
package com.mojang.serialization;

import java.util.Map;
import java.util.function.Supplier;

// reads a value from / writes it to plain data: maps for records, strings and numbers for the rest
public interface Codec<A> {
    A decode(Object input);

    Object encode(A value);

    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }

    // a codec of a value without data
    static <A> Codec<A> unit(Supplier<A> make) {
        return new Codec<>() {
            public A decode(Object input) { return make.get(); }
            public Object encode(A value) { return Map.of(); }
        };
    }
}
