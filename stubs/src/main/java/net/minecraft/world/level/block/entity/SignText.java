// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

/** The four lines of one side of a sign. */
public class SignText {
    private final Component[] lines;

    public SignText() { this(new Component[] {Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_()}); }

    private SignText(Component[] lines) { this.lines = lines; }

    public SignText m_276913_(int line, Component text) {
        Component[] c = lines.clone();
        c[line] = text;
        return new SignText(c);
    }
}
