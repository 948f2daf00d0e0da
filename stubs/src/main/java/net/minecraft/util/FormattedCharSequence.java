// Stand-in of the host's API for building and running the mod here.
package net.minecraft.util;

// one line of text ready to draw (the font's split makes these)
@FunctionalInterface
public interface FormattedCharSequence {
    String text();
}
