// Stand-in of the host's API for building and running the mod here.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

// one named field of a record
public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    MapCodec(String name, Codec<A> codec) { this.name = name; this.codec = codec; }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.field(m -> codec.decode(m.get(name)), (o, m) -> m.put(name, codec.encode(getter.apply(o))));
    }
}
