// Stand-in of the host's API for building and running the mod here.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;

/**
 * Loads the mods on the class path as Forge does: reads each META-INF/mods.toml (its mods make the
 * ModList), constructs the class whose @Mod names a listed mod id (a listed mod with no such class
 * is only listed), and registers the @Mod.EventBusSubscriber classes of the same class-path entry
 * on their bus, for the current dist.
 */
public final class ModLoader {
    public final List<String> modIds = new ArrayList<>();
    public final List<Object> mods = new ArrayList<>();
    public final List<Class<?>> subscribers = new ArrayList<>();

    public ModLoader load() throws Exception {
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<URL> tomls = Collections.list(cl.getResources("META-INF/mods.toml"));
        List<List<String>> idsOf = new ArrayList<>();
        for (URL toml : tomls) {
            List<String> ids = new ArrayList<>();
            try (InputStream in = toml.openStream()) {
                Config cfg = new TomlParser().parse(in);
                List<Config> entries = cfg.get("mods");
                for (Config entry : entries)
                    ids.add(entry.get("modId"));
            }
            idsOf.add(ids);
            modIds.addAll(ids);
        }
        ModList.of(modIds);
        for (int i = 0; i < tomls.size(); i++) {
            List<String> ids = idsOf.get(i);
            List<Class<?>> classes = new ArrayList<>();
            for (String name : classNames(tomls.get(i)))
                classes.add(Class.forName(name, false, cl));
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && ids.contains(mod.value())) {
                    ModLoadingContext.get().setActiveNamespace(mod.value());
                    mods.add(c.getDeclaredConstructor().newInstance());
                    ModLoadingContext.get().setActiveNamespace(null);
                }
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                    sub.bus().bus().get().register(c);
                    subscribers.add(c);
                }
            }
        }
        return this;
    }

    /** Posts an event on the mod bus, as Forge's loading stages do. */
    public static void postMod(Event event) {
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
    }

    /** Posts an event on the game bus. */
    public static boolean post(Event event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    /** Every class in the class-path entry (folder or jar) that holds the given mods.toml. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            try (JarFile jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class") && !n.contains("-"))
                        .forEach(n -> names.add(n.substring(0, n.length() - 6).replace('/', '.')));
            }
            return names;
        }
        Path root;
        try {
            root = Paths.get(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        try (Stream<Path> files = Files.walk(root)) {
            files.map(p -> root.relativize(p).toString()).filter(n -> n.endsWith(".class") && !n.contains("-"))
                    .forEach(n -> names.add(n.substring(0, n.length() - 6).replace(java.io.File.separatorChar, '.')));
        }
        return names;
    }
}
