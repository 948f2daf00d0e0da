// Stand-in of the host's API for building and running the mod here.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;

// reads F out of a record's map and writes it from the record O
public final class RecordCodecBuilder<O, F> {
    private final Function<Map<String, Object>, F> decoder;
    private final BiConsumer<O, Map<String, Object>> encoder;

    private RecordCodecBuilder(Function<Map<String, Object>, F> decoder, BiConsumer<O, Map<String, Object>> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O, F> RecordCodecBuilder<O, F> field(Function<Map<String, Object>, F> decoder, BiConsumer<O, Map<String, Object>> encoder) {
        return new RecordCodecBuilder<>(decoder, encoder);
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> b = builder.apply(new Instance<>());
        return new Codec<>() {
            // Input that is not a map decodes as an empty map here, whereas DataFixerUpper reports
            // an error result.
            @SuppressWarnings("unchecked")
            public O decode(Object input) { return b.decoder.apply(input instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of()); }

            public Object encode(O value) {
                Map<String, Object> m = new LinkedHashMap<>();
                b.encoder.accept(value, m);
                return m;
            }
        };
    }

    public static final class Instance<O> {
        public <F1> P1<O, F1> group(RecordCodecBuilder<O, F1> f1) { return new P1<>(f1); }

        public <A, B> Function<A, B> stable(Function<A, B> f) { return f; }
    }

    public static final class P1<O, F1> {
        private final RecordCodecBuilder<O, F1> f1;

        P1(RecordCodecBuilder<O, F1> f1) { this.f1 = f1; }

        /**
         * The instance argument is ignored, since it holds nothing in this stub.
         */
        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<F1, O> make) {
            return new RecordCodecBuilder<>(m -> make.apply(f1.decoder.apply(m)), f1.encoder);
        }
    }
}
