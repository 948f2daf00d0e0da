// Stand-in of the host's API for building and running the mod here.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

// which criteria of one advancement a player has
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> done = new HashSet<>();

    public AdvancementProgress(Advancement advancement) { this.advancement = advancement; }

    public boolean m_8193_() { return done.containsAll(advancement.criteria()); }

    public Iterable<String> m_8219_() {
        List<String> left = new ArrayList<>();
        for (String c : advancement.criteria()) if (!done.contains(c)) left.add(c);
        return left;
    }

    // true when the criterion was newly granted
    public boolean m_8196_(String criterion) {
        return advancement.criteria().contains(criterion) && done.add(criterion);
    }
}
