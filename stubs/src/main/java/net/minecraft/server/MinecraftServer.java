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
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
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
    /**
     * The dimensions the mod names. Like a dimension file whose generator is {"type": "evilhunter:<name>",
     * "biome_source": {}}, each gets the chunk generator registered under its own id, or none (empty).
     */
    public static final List<String> MOD_DIMENSIONS = List.of("backrooms", "void_path", "dark_forest", "negative", "limbo", "hollow");

    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final File directory;
    private final Commands commands;

    /** Made after the mod's registries are filled, so the chunk generator codecs are known. */
    public MinecraftServer() { this(new File(".")); }

    /** Files (saved data) go under directory. */
    public MinecraftServer(File directory) { this(directory, MinecraftServer::registeredGenerator); }

    /** generators: the chunk generator of a mod dimension by its id (e.g. evilhunter:backrooms), or null. */
    public MinecraftServer(File directory, Function<ResourceLocation, ChunkGenerator> generators) {
        this.directory = directory;
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, null, 0L));
        for (String name : MOD_DIMENSIONS) {
            ResourceLocation id = new ResourceLocation("evilhunter", name);
            ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, id);
            levels.put(key, new ServerLevel(this, key, generators.apply(id), 0L));
        }
        commands = new Commands();
    }

    private static ChunkGenerator registeredGenerator(ResourceLocation id) {
        Codec<? extends ChunkGenerator> codec = ForgeRegistries.<Codec<? extends ChunkGenerator>>forKey(Registries.f_256783_).getValue(id);
        return codec == null ? null : codec.decode(Map.of("biome_source", Map.of()));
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
