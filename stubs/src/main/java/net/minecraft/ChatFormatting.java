// Stand-in of the host's API for building and running the mod here.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED('4'), RED('c'), YELLOW('e'), AQUA('b'), GRAY('7'), WHITE('f'),
    OBFUSCATED('k'), BOLD('l'), ITALIC('o');

    private final char code;

    ChatFormatting(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + code; }
}
