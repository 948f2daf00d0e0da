// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

// formatting codes and font; immutable
public class Style {
    public static final Style f_131099_ = new Style(EnumSet.noneOf(ChatFormatting.class), null);

    private final Set<ChatFormatting> formats;
    private final ResourceLocation font;

    private Style(Set<ChatFormatting> formats, ResourceLocation font) { this.formats = formats; this.font = font; }

    public Style m_131150_(ResourceLocation font) { return new Style(formats, font); }

    /**
     * Codes only pile up; in Minecraft a new colour replaces the old and RESET clears all.
     */
    Style with(ChatFormatting f) {
        EnumSet<ChatFormatting> s = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        s.add(f);
        return new Style(s, font);
    }

    @Override
    public String toString() { return "Style" + formats + (font == null ? "" : " font=" + font); }
}
