// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.chat;

public interface Component {
    // the plain text, translation keys shown as they are (no language files here)
    String getString();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return m_237110_(key); }
    static MutableComponent translatable(String key) { return m_237115_(key); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent translatable(String key, Object... args) { return m_237110_(key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }
    static MutableComponent empty() { return m_237119_(); }

    class Serializer {
        // a small JSON form: {"text":..} or {"translate":..,"with":[..]}, plus "extra"
        public static String m_130703_(Component c) {
            return c instanceof MutableComponent m ? m.toJson() : "{\"text\":" + MutableComponent.quote(c.getString()) + "}";
        }
    }
}
