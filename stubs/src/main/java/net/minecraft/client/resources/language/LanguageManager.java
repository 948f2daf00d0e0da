// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.resources.language;

public class LanguageManager {
    private final String selected;

    public LanguageManager(String selected) {
        this.selected = selected;
    }

    public String m_264236_() {
        return selected;
    }
}
