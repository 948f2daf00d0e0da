// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server;

import com.mojang.serialization.Codec;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Function;
import com.google.gson.Gson;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.jar.JarEntry;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The integrated server: the overworld (flat) and the mod's dimensions, the player list and the
 * commands. The host sets it as ServerLifecycleHooks' current server, calls tick() once per server
 * tick and stop() at the end.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final File directory;
    private final Commands commands;

    /** Made after the mod's registries are filled, so the chunk generator codecs are known. */
    public MinecraftServer() { this(new File(".")); }

    /**
     * Files (saved data) go under directory. Besides the overworld, a level is made for every dimension
     * file on the class path, data/<namespace>/dimension/<name>.json (id <namespace>:<name>), as a data
     * pack holds them; its "generator" is decoded by the chunk generator codec registered under the
     * generator's "type"; a "minecraft:flat" one builds the blocks its settings' layers list, from the
     * bottom up. Any other type with no registered codec makes an empty level. The dimension "type" is
     * not read: the level's height is its generator's. The overworld is flat ground (bedrock, stone,
     * dirt, grass up to y = 63).
     */
    public MinecraftServer(File directory) {
        this.directory = directory;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, null, ground(), 0L));
        for (Map.Entry<ResourceLocation, Map<String, Object>> dim : dataFiles("dimension").entrySet()) {
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, dim.getKey());
            if (!levels.containsKey(key))
                levels.put(key, new ServerLevel(this, key, generator(dim.getValue().get("generator")), flat(dim.getValue().get("generator")), 0L));
        }
        advancements.load(dataFiles("advancements"));
        commands = new Commands();
    }

    @SuppressWarnings("unchecked")
    private static ChunkGenerator generator(Object data) {
        if (!(data instanceof Map<?, ?> map) || !(map.get("type") instanceof String type))
            return null;
        Codec<? extends ChunkGenerator> codec = ForgeRegistries.<Codec<? extends ChunkGenerator>>forKey(Registries.f_256783_).getValue(new ResourceLocation(type));
        return codec == null ? null : codec.decode((Map<String, Object>) map);
    }

    /** The overworld's ground, one block a y: bedrock, stone, three dirt, grass at y = 63 (this also loads the game's blocks). */
    private static List<BlockState> ground() {
        List<BlockState> out = new ArrayList<>(Collections.nCopies(128, Blocks.f_50069_.m_49966_()));
        out.set(0, Blocks.f_50752_.m_49966_());
        for (int i = 124; i < 127; i++)
            out.set(i, Blocks.f_50493_.m_49966_());
        out.set(127, Blocks.f_50440_.m_49966_());
        return out;
    }

    /** A "minecraft:flat" generator's layers ({"block": id, "height": n} each), one block a y; null for any other. */
    private static List<BlockState> flat(Object data) {
        if (!(data instanceof Map<?, ?> map) || !"minecraft:flat".equals(map.get("type")) || !(map.get("settings") instanceof Map<?, ?> settings))
            return null;
        List<BlockState> out = new ArrayList<>();
        for (Object o : (List<?>) settings.get("layers")) {
            Map<?, ?> layer = (Map<?, ?>) o;
            BlockState state = ForgeRegistries.BLOCKS.getValue(new ResourceLocation((String) layer.get("block"))).m_49966_();
            for (int i = 0; i < ((Number) layer.get("height")).intValue(); i++)
                out.add(state);
        }
        return out;
    }

    /** The data files data/<namespace>/<kind>/<path>.json of every class-path entry (folder or jar), by id in id order. */
    @SuppressWarnings("unchecked")
    private static Map<ResourceLocation, Map<String, Object>> dataFiles(String kind) {
        Map<ResourceLocation, Map<String, Object>> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        Pattern name = Pattern.compile("data/([^/]+)/" + kind + "/(.+)\\.json");
        try {
            Enumeration<URL> roots = Thread.currentThread().getContextClassLoader().getResources("data");
            while (roots.hasMoreElements()) {
                URL root = roots.nextElement();
                Map<String, String> texts = new TreeMap<>();
                if ("jar".equals(root.getProtocol())) {
                    try (JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (name.matcher(e.getName()).matches())
                                texts.put(e.getName(), new String(jar.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    }
                } else {
                    Path dir = Paths.get(root.toURI());
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path f : (Iterable<Path>) files::iterator) {
                            String entry = "data/" + dir.relativize(f).toString().replace(File.separatorChar, '/');
                            if (name.matcher(entry).matches())
                                texts.put(entry, Files.readString(f, StandardCharsets.UTF_8));
                        }
                    }
                }
                for (Map.Entry<String, String> t : texts.entrySet()) {
                    Matcher m = name.matcher(t.getKey());
                    m.matches();
                    out.put(new ResourceLocation(m.group(1), m.group(2)), new Gson().fromJson(t.getValue(), Map.class));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new UncheckedIOException(new IOException("reading the " + kind + " files: " + e.getMessage(), e));
        }
        return out;
    }

    public RegistryAccess registryAccess() { return registryAccess; }
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> m_129785_() { return new ArrayList<>(levels.values()); }
    public PlayerList m_6846_() { return playerList; }
    public Commands m_129892_() { return commands; }
    public ServerAdvancementManager m_129889_() { return advancements; }
    public File m_6237_() { return directory; }

    /** Runs the task at the start of the next tick. */
    public void execute(Runnable task) { tasks.add(task); }

    /** One server tick: queued tasks, ServerTickEvent START, every level, ServerTickEvent END. */
    public void tick() {
        for (int n = tasks.size(); n > 0 && !tasks.isEmpty(); n--) tasks.poll().run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (ServerLevel level : m_129785_()) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
    }

    /** Stops the server: ServerStoppingEvent is posted and the current server is cleared. */
    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
