package net.mcreator.evilhunter.client.hunt;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Registry of the entity ids the fog phase has marked for a dark tint. */
public final class FogDarkTint {
    /**
     * A set, so marking an id twice keeps one entry. Ids stay marked until clear().
     */
    private static final Set<Integer> MARKED = ConcurrentHashMap.newKeySet();

    private FogDarkTint() {
    }

    public static void mark(int giriId) {
        MARKED.add(giriId);
    }

    public static void clear() {
        MARKED.clear();
    }

    public static boolean isMarked(int giriId) {
        return !MARKED.isEmpty() && MARKED.contains(giriId);
    }
}
