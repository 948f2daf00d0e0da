// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }
    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }
    public MutableComponent m_6270_(Style s) { style = s; return this; }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.with(f); return this; }
    public MutableComponent m_130944_(ChatFormatting... fs) {
        for (ChatFormatting f : fs) m_130940_(f);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(text != null ? text : key);
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * Style is left out of this JSON; Minecraft's serializer writes formatting and font too.
     */
    String toJson() {
        StringBuilder sb = new StringBuilder("{");
        if (text != null) sb.append("\"text\":").append(quote(text));
        else {
            sb.append("\"translate\":").append(quote(key));
            if (args.length > 0) {
                sb.append(",\"with\":[");
                for (int i = 0; i < args.length; i++)
                    sb.append(i > 0 ? "," : "").append(args[i] instanceof Component c ? Serializer.m_130703_(c) : quote(String.valueOf(args[i])));
                sb.append(']');
            }
        }
        if (!siblings.isEmpty()) {
            sb.append(",\"extra\":[");
            for (int i = 0; i < siblings.size(); i++) sb.append(i > 0 ? "," : "").append(Serializer.m_130703_(siblings.get(i)));
            sb.append(']');
        }
        return sb.append('}').toString();
    }

    /**
     * Escapes only backslash, quote and newline; Minecraft's Gson-based serializer also escapes
     * tab and other control characters.
     */
    static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
    }

    @Override
    public String toString() { return getString(); }
}
