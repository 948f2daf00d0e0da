// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.cache;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animation.Animation;

/** Geometry and animation files read from assets/<namespace>/<path> on the classpath, once each. */
public final class GeckoLibCache {
    private static final Map<String, BakedGeoModel> MODELS = new HashMap<>();
    private static final Map<String, Map<String, Animation>> ANIMATIONS = new HashMap<>();

    private GeckoLibCache() {
    }

    public static BakedGeoModel getBakedModel(ResourceLocation file) {
        return MODELS.computeIfAbsent(key(file), k -> bakeModel(read(k)));
    }

    public static Map<String, Animation> getBakedAnimations(ResourceLocation file) {
        if (file == null)
            return Map.of();
        return ANIMATIONS.computeIfAbsent(key(file), k -> bakeAnimations(read(k)));
    }

    private static String key(ResourceLocation file) {
        return "assets/" + file.m_135827_() + "/" + file.m_135815_();
    }

    @SuppressWarnings("unchecked")
    private static BakedGeoModel bakeModel(Object json) {
        List<GeoBone> bones = new ArrayList<>();
        if (json instanceof Map<?, ?> root && root.get("minecraft:geometry") instanceof List<?> geos && !geos.isEmpty()
                && ((Map<String, Object>) geos.get(0)).get("bones") instanceof List<?> list)
            for (Object o : list) {
                Map<String, Object> b = (Map<String, Object>) o;
                float[] rot = floats(b.get("rotation"));
                for (int i = 0; i < 3; i++)
                    rot[i] = (float) Math.toRadians(rot[i]);
                bones.add(new GeoBone((String) b.get("name"), floats(b.get("pivot")), rot));
            }
        return new BakedGeoModel(bones);
    }

    private static Map<String, Animation> bakeAnimations(Object json) {
        Map<String, Animation> out = new HashMap<>();
        if (json instanceof Map<?, ?> root && root.get("animations") instanceof Map<?, ?> anims)
            anims.forEach((name, a) -> {
                // Only the name and animation_length are kept: bone keyframes and the file's loop
                // setting are ignored, and a missing length gives 0 here, where GeckoLib works the
                // length out from the keyframes.
                Object len = a instanceof Map<?, ?> m ? m.get("animation_length") : null;
                // lengths are in seconds; the game runs 20 ticks a second
                out.put((String) name, new Animation((String) name, len instanceof Double d ? d * 20 : 0));
            });
        return out;
    }

    private static float[] floats(Object list) {
        float[] f = new float[3];
        if (list instanceof List<?> l)
            for (int i = 0; i < 3 && i < l.size(); i++)
                f[i] = ((Double) l.get(i)).floatValue();
        return f;
    }

    /**
     * A missing or unreadable file gives null, which the bakers turn into an empty model or no
     * clips instead of an error.
     */
    private static Object read(String path) {
        try (InputStream in = GeckoLibCache.class.getClassLoader().getResourceAsStream(path)) {
            return in == null ? null : new Json(new String(in.readAllBytes(), StandardCharsets.UTF_8)).value();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** A small JSON reader: objects, arrays, strings, numbers (as Double), true/false/null. */
    private static final class Json {
        private final String s;
        private int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                while (skip() != '}') {
                    String k = (String) value();
                    skip();
                    i++; // ':'
                    m.put(k, value());
                    if (skip() == ',')
                        i++;
                }
                i++;
                return m;
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                while (skip() != ']') {
                    l.add(value());
                    if (skip() == ',')
                        i++;
                }
                i++;
                return l;
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                for (i++; s.charAt(i) != '"'; i++) {
                    char ch = s.charAt(i);
                    if (ch == '\\') {
                        ch = s.charAt(++i);
                        if (ch == 'u') {
                            ch = (char) Integer.parseInt(s.substring(i + 1, i + 5), 16);
                            i += 4;
                        } else if (ch == 'n') {
                            ch = '\n';
                        } else if (ch == 't') {
                            ch = '\t';
                        }
                    }
                    b.append(ch);
                }
                i++;
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0)
                i++;
            String word = s.substring(start, i);
            return switch (word) {
                case "true" -> Boolean.TRUE;
                case "false" -> Boolean.FALSE;
                case "null" -> null;
                default -> Double.valueOf(word);
            };
        }

        private char skip() {
            while (Character.isWhitespace(s.charAt(i)))
                i++;
            return s.charAt(i);
        }
    }
}
