// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.vertex;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    public static Tesselator getInstance() {
        return m_85913_();
    }

    public BufferBuilder m_85915_() {
        return builder;
    }

    public BufferBuilder getBuilder() {
        return m_85915_();
    }

    /** Ends the batch and "draws" it (no GPU here). */
    public void m_85914_() {
        builder.end();
    }

    public void end() {
        m_85914_();
    }
}
