// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.blending.Blender;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ChunkWatchEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A server level. Chunks are made on first use by the level's chunk generator, or from its flat
 * layers (one block a y from the bottom up); with neither the level is empty.
 * Each tick the clock advances, players' nearby chunks are loaded and watched, every entity ticks
 * and entities inside a block are handed to its m_7892_.
 */
public class ServerLevel extends Level implements WorldGenLevel {
    /** Chunks around a player that are loaded and watched. */
    public static final int VIEW = 8;

    private final MinecraftServer server;
    private final ChunkGenerator generator;
    private final List<BlockState> layers;
    private final long seed;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final StructureManager structureManager = new StructureManager();
    private final StructureTemplateManager templates = new StructureTemplateManager();
    private final RandomState randomState = new RandomState();
    private final Map<UUID, Set<Long>> watched = new HashMap<>();
    private BlockPos spawn;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, List<BlockState> layers, long seed) {
        super(dimension, false, generator == null ? -64 : generator.m_142062_(), generator == null ? 384 : generator.m_6331_());
        this.server = server;
        this.generator = generator;
        this.layers = layers;
        this.seed = seed;
        this.registries = server.registryAccess();
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public long m_7328_() { return seed; }
    public ServerChunkCache m_7726_() { return chunkSource; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    public StructureManager m_215010_() { return structureManager; }
    public StructureTemplateManager m_215082_() { return templates; }
    public ChunkGenerator generator() { return generator; }

    /** Blocks by their registry id (the game's own and the mod's). */
    @SuppressWarnings("unchecked")
    public <T> HolderLookup<T> m_246945_(ResourceKey<? extends Registry<? extends T>> key) {
        if (!key.equals(Registries.f_256747_)) return (HolderLookup<T>) m_9598_().registry((ResourceKey) key);
        return k -> Optional.ofNullable((T) ForgeRegistries.BLOCKS.getValue(k.m_135782_())).map(Holder::m_205709_);
    }

    /**
     * The spawn is worked out once, from the surface height above the origin, and then kept; the
     * game instead reads the spawn from the level's saved data.
     */
    public BlockPos m_220360_() {
        if (spawn == null) spawn = m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, BlockPos.f_121853_);
        return spawn;
    }

    public void m_8615_(long time) { dayTime = time; }

    /**
     * Rain and thunder levels jump straight to full or none here, and both durations are ignored;
     * the game stores the flags and times and moves the levels gradually over later ticks.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        m_46734_(raining ? 1 : 0);
        m_46707_(thundering ? 1 : 0);
    }

    @Override
    protected void generate(LevelChunk chunk) {
        if (layers != null) {
            for (int x = 0; x < 16; x++)
                for (int z = 0; z < 16; z++)
                    for (int i = 0; i < layers.size(); i++)
                        chunk.m_6978_(new BlockPos(chunk.m_7697_().m_45604_() + x, m_141937_() + i, chunk.m_7697_().m_45605_() + z), layers.get(i), false);
        } else if (generator != null) {
            WorldGenRegion region = new WorldGenRegion(this);
            generator.m_213974_(Runnable::run, new Blender(), randomState, structureManager, chunk).join();
            generator.m_214194_(region, structureManager, randomState, chunk);
            generator.m_213679_(region, seed, randomState, new BiomeManager(), structureManager, chunk, GenerationStep.Carving.AIR);
            generator.m_213609_(region, chunk, structureManager);
            generator.m_6929_(region);
        }
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, this));
    }

    // ---- entities
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : live()) if (e instanceof ServerPlayer p) out.add(p);
        return out;
    }

    public Entity m_8791_(UUID id) {
        for (Entity e : live()) if (e.m_20148_().equals(id)) return e;
        return null;
    }

    public Iterable<Entity> m_8583_() { return live(); }

    public LevelEntityGetter<Entity> m_142646_() { return this::live; }

    // ---- particles: none are drawn; the answer is how many players they went to
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }

    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        return m_8767_(particle, x, y, z, count, dx, dy, dz, speed);
    }

    /**
     * Only the level is checked and nothing is sent; the game also needs the player within 32
     * blocks, or 512 when forced, and then sends the particle packet.
     */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean force, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        return player.m_9236_() == this;
    }

    // ---- ticking
    /** One server tick of this level. */
    public void tick() {
        tickTime();
        for (ServerPlayer p : m_6907_()) watchAround(p);
        watched.keySet().removeIf(id -> !(m_8791_(id) instanceof ServerPlayer));
        for (Entity e : live()) {
            if (e.m_213877_() || e.m_9236_() != this) continue;
            e.m_8119_();
            if (!e.m_213877_() && e.m_9236_() == this) touchBlocks(e);
        }
    }

    /** Loads the chunks around the player and posts ChunkWatchEvent.Watch for each one it newly sees. */
    private void watchAround(ServerPlayer p) {
        Set<Long> seen = watched.computeIfAbsent(p.m_20148_(), k -> new HashSet<>());
        Set<Long> now = new HashSet<>();
        ChunkPos c = new ChunkPos(p.m_20183_());
        for (int dx = -VIEW; dx <= VIEW; dx++)
            for (int dz = -VIEW; dz <= VIEW; dz++) {
                ChunkPos cp = new ChunkPos(c.f_45578_ + dx, c.f_45579_ + dz);
                now.add(cp.m_45588_());
                if (!seen.contains(cp.m_45588_())) {
                    m_6325_(cp.f_45578_, cp.f_45579_);
                    MinecraftForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(p, cp, this));
                }
            }
        // Chunks that leave view are dropped without posting ChunkWatchEvent.UnWatch, which Forge
        // posts in the game when a player stops watching a chunk.
        seen.clear();
        seen.addAll(now);
    }

    /** Players that watch the chunk. */
    List<ServerPlayer> watchers(ChunkPos pos) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) {
            Set<Long> s = watched.get(p.m_20148_());
            if (s != null && s.contains(pos.m_45588_())) out.add(p);
        }
        return out;
    }

    private void touchBlocks(Entity e) {
        AABB b = e.m_20191_();
        for (int x = (int) Math.floor(b.f_82288_); x <= (int) Math.floor(b.f_82291_ - 1e-7); x++)
            for (int y = (int) Math.floor(b.f_82289_); y <= (int) Math.floor(b.f_82292_ - 1e-7); y++)
                for (int z = (int) Math.floor(b.f_82290_); z <= (int) Math.floor(b.f_82293_ - 1e-7); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!m_46749_(pos)) continue;
                    BlockState s = m_8055_(pos);
                    if (!s.m_60795_()) s.m_60734_().m_7892_(s, this, pos, e);
                    if (e.m_213877_() || e.m_9236_() != this) return;
                }
    }
}
