package net.mcreator.evilhunter.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * Picks the Russian variant of a screen PNG when the player's language is
 * Russian, falling back to the English one when no variant exists, so a
 * missing Russian image never shows as a broken texture.
 *
 * Paths starting with textures/ are used as given; any other path is taken
 * relative to textures/screens/.
 *
 * Variant detection is cached per path, so each path is looked up in the
 * ResourceManager only once.
 */
public final class LocalizedScreens {
    private LocalizedScreens() {}

    public static boolean russian() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.m_91102_() == null) return false;
        String code = mc.m_91102_().m_264236_();
        // Any language code starting with "ru" counts, in any case.
        return code != null && code.toLowerCase().startsWith("ru");
    }

    /** Localized ResourceLocation for a path given relative to textures/screens/. */
    public static ResourceLocation screen(String relativePath) {
        // Paths already under textures/ are kept as given; anything else gets textures/screens/ in
        // front.
        String path = relativePath.startsWith("textures/") ? relativePath : "textures/screens/" + relativePath;
        if (!russian()) return new ResourceLocation("evilhunter", path);
        String ru = russianVariant(path);
        return ru == null ? new ResourceLocation("evilhunter", path) : new ResourceLocation("evilhunter", ru);
    }

    /** Localized variant of an existing evilhunter ResourceLocation. */
    public static ResourceLocation screen(ResourceLocation en) {
        // Null locations, other namespaces and non-Russian clients get the argument back
        // unchanged.
        if (en == null || !"evilhunter".equals(en.m_135827_()) || !russian()) return en;
        String ru = russianVariant(en.m_135815_());
        return ru == null ? en : new ResourceLocation("evilhunter", ru);
    }

    /** Localized variant of a whole page array (returns the SAME array when not needed). */
    public static ResourceLocation[] screens(ResourceLocation[] pages) {
        // Returns the same array when nothing changes. Otherwise it fills a new array and leaves
        // the input untouched.
        if (pages == null || pages.length == 0 || !russian()) return pages;
        ResourceLocation[] out = new ResourceLocation[pages.length];
        for (int i = 0; i < pages.length; i++) out[i] = screen(pages[i]);
        return out;
    }

    /** Localized UI search button. */
    public static ResourceLocation searchButton() {
        return screen("textures/screens/atlas/imagebutton_das.png");
    }

    /** Localized disclaimer frame by base name. */
    public static ResourceLocation disclaimerFrame(String baseName) {
        return screen("textures/screens/disclaimer/" + baseName + ".png");
    }

    private static final Map<String, String> VARIANTS = new HashMap<>();

    /** Returns the *ru.png sibling path if it exists, else null (no variant). */
    private static String russianVariant(String path) {
        // Hits and misses are both cached, and entries are never removed here, so the first lookup
        // for a path decides its result.
        String ru = VARIANTS.computeIfAbsent(path, p -> {
            if (!p.endsWith(".png")) return p;
            // "ru" goes right before the extension: atlas/imagebutton_das.png becomes
            // atlas/imagebutton_dasru.png.
            String candidate = p.substring(0, p.length() - 4) + "ru.png";
            return exists(candidate) ? candidate : p;   // p == "no variant" sentinel
        });
        // A cached value equal to its key is the "no variant" sentinel.
        return ru.equals(path) ? null : ru;
    }

    private static boolean exists(String path) {
        Minecraft mc = Minecraft.m_91087_();
        // With no client or resource manager, every variant counts as missing, so the English path
        // is used.
        if (mc == null || mc.m_91098_() == null) return false;
        return mc.m_91098_()
                .m_213713_(new ResourceLocation("evilhunter", path))
                .isPresent();
    }
}
