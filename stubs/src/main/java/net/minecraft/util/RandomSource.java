// Stand-in of the host's API for building and running the mod here.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Impl(new Random()); }
    static RandomSource m_216335_(long seed) { return new Impl(new Random(seed)); }

    int m_188503_(int bound);
    double m_188500_();
    float m_188501_();
    boolean m_188499_();
    long m_188505_();

    default int nextInt(int bound) { return m_188503_(bound); }
    default double nextDouble() { return m_188500_(); }
    default float nextFloat() { return m_188501_(); }
    default boolean nextBoolean() { return m_188499_(); }

    /**
     * Wraps java.util.Random, which tolerates concurrent calls; the game's legacy random source
     * throws on them instead.
     */
    final class Impl implements RandomSource {
        private final Random r;

        Impl(Random r) { this.r = r; }

        public int m_188503_(int bound) { return r.nextInt(bound); }
        public double m_188500_() { return r.nextDouble(); }
        public float m_188501_() { return r.nextFloat(); }
        public boolean m_188499_() { return r.nextBoolean(); }
        public long m_188505_() { return r.nextLong(); }
    }
}
