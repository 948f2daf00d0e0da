// Stand-in of the host's API for building and running the mod here.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    // offers the words that start with what is typed so far (case-insensitive)
    static CompletableFuture<Suggestions> m_82970_(Iterable<String> words, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        for (String w : words)
            if (w.toLowerCase(Locale.ROOT).startsWith(typed)) builder.suggest(w);
        return builder.buildFuture();
    }

    static CompletableFuture<Suggestions> m_82981_(Stream<String> words, SuggestionsBuilder builder) {
        return m_82970_(words::iterator, builder);
    }

    static CompletableFuture<Suggestions> m_82967_(String[] words, SuggestionsBuilder builder) {
        return m_82970_(Arrays.asList(words), builder);
    }
}
