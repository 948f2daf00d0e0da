// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

/**
 * A world: chunks of block states and block entities, the entities in it, its time and weather.
 * A client's level is a second view of the same world (see the view constructor).
 */
public class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("minecraft", "overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final RandomSource random = f_46441_;
    /** The level that holds the data: this one, or the viewed level for a view. */
    protected final Level world;
    private final ResourceKey<Level> dimension;
    private final int minY, height;
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime, dayTime;
    protected float rainLevel, thunderLevel;
    protected RegistryAccess registries = new RegistryAccess();
    private DamageSources damageSources;

    public Level(ResourceKey<Level> dimension, boolean clientSide, int minY, int height) {
        this.world = this;
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.height = height;
    }

    /** A view of another level's world (the client's level of the integrated server). */
    public Level(Level viewed, boolean clientSide) {
        this.world = viewed.world;
        this.dimension = viewed.dimension;
        this.f_46443_ = clientSide;
        this.minY = viewed.minY;
        this.height = viewed.height;
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    @Override public boolean m_5776_() { return f_46443_; }
    public MinecraftServer m_7654_() { return world == this ? null : world.m_7654_(); }
    public RegistryAccess m_9598_() { return world.registries; }
    public RandomSource m_213780_() { return f_46441_; }

    public LevelLightEngine m_5518_() { return new LevelLightEngine(); }

    public DamageSources m_269111_() {
        if (world.damageSources == null) world.damageSources = new DamageSources(m_9598_());
        return world.damageSources;
    }

    @Override public int m_141937_() { return minY; }
    @Override public int m_141928_() { return height; }
    public int m_151558_() { return minY + height; }

    // ---- time and weather
    public long m_46467_() { return world.gameTime; }
    public long getGameTime() { return m_46467_(); }
    public long m_46468_() { return world.dayTime; }

    /**
     * The partial tick is ignored because no previous value is kept to blend with, unlike the
     * game.
     */
    public float m_46722_(float partialTick) { return world.rainLevel; }
    public void m_46734_(float level) { world.rainLevel = level; }
    public float m_46661_(float partialTick) { return world.thunderLevel; }
    public void m_46707_(float level) { world.thunderLevel = level; }

    /** Advances the clock by one tick (the server calls this). */
    public void tickTime() {
        gameTime++;
        // Day time always advances here; the game's server holds it when the daylight-cycle rule
        // is off.
        dayTime++;
    }

    // ---- chunks
    public LevelChunk m_6325_(int x, int z) {
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk c = world.chunks.get(key);
        // A missing chunk is made and generated on the spot on either side, where the game's
        // client gets an empty chunk.
        if (c == null) {
            c = new LevelChunk(world, new ChunkPos(x, z));
            world.chunks.put(key, c);
            world.generate(c);
        }
        return c;
    }

    public LevelChunk m_46865_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }
    public boolean m_7232_(int x, int z) { return world.chunks.containsKey(ChunkPos.m_45589_(x, z)); }
    public boolean m_46749_(BlockPos pos) { return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    /** Fills a new chunk; a plain level leaves it empty. */
    protected void generate(LevelChunk chunk) {
    }

    // ---- blocks
    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Outside the height range this gives plain air, where the game gives void air.
        if (pos.m_123342_() < minY || pos.m_123342_() >= minY + height) return Blocks.f_50016_.m_49966_();
        return m_46865_(pos).m_8055_(pos);
    }

    public BlockState getBlockState(BlockPos pos) { return m_8055_(pos); }

    @Override
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** Sets the block; a new block's m_6807_ runs on the server side. Flags (updates, clients) change nothing here. */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < minY || pos.m_123342_() >= minY + height) return false;
        BlockState old = m_46865_(pos).m_6978_(pos, state, false);
        if (old == null || old == state) return false;
        // Only a change of block runs m_6807_, and the old block's removal hook and neighbor
        // updates never run; the game places the new state on any change.
        if (!f_46443_ && old.m_60734_() != state.m_60734_()) state.m_60734_().m_6807_(state, this, pos.m_7949_(), old, false);
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return m_46597_(pos, state); }
    /**
     * This always leaves air, where the game leaves the position's fluid, such as water, in place.
     */
    public boolean m_7471_(BlockPos pos, boolean moving) { return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    /** Replaces the block with air; no drops in the stand-in. */
    public boolean m_46961_(BlockPos pos, boolean drop) {
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean destroyBlock(BlockPos pos, boolean drop) { return m_46961_(pos, drop); }
    public boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return m_46865_(pos).m_7702_(pos); }

    public void m_151523_(BlockEntity be) { m_46865_(be.m_58899_()).setBlockEntity(be); }

    public void m_7260_(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void m_46796_(int event, BlockPos pos, int data) {
    }

    // ---- heights, sky and light
    public int m_6924_(Heightmap.Types type, int x, int z) { return m_6325_(x >> 4, z >> 4).m_5885_(type, x, z); }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) { return m_5452_(type, pos); }

    /** No block that stops light above the position. */
    public boolean canSeeSky(BlockPos pos) {
        int top = m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
        for (int y = pos.m_123342_() + 1; y < top; y++)
            if (m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60815_()) return false;
        return true;
    }

    /** Sky: 15 under open sky, else 0. Block: the brightest emitter's light less its block distance. */
    public int m_45517_(LightLayer layer, BlockPos pos) {
        // Sky light is all or nothing here; the game's dims under cover and spreads sideways.
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0, r = 14;
        for (int cx = (pos.m_123341_() - r) >> 4; cx <= (pos.m_123341_() + r) >> 4; cx++)
            for (int cz = (pos.m_123343_() - r) >> 4; cz <= (pos.m_123343_() + r) >> 4; cz++) {
                if (!m_7232_(cx, cz)) continue;
                LevelChunk c = m_6325_(cx, cz);
                LevelChunkSection[] secs = c.m_7103_();
                for (int i = Math.max(0, (pos.m_123342_() - r - minY) >> 4); i < secs.length && minY + (i << 4) <= pos.m_123342_() + r; i++) {
                    if (secs[i] == null || !secs[i].m_63002_(s -> s.m_60791_() > 0)) continue;
                    int by = minY + (i << 4);
                    for (int y = 0; y < 16; y++) for (int z = 0; z < 16; z++) for (int x = 0; x < 16; x++) {
                        int e = secs[i].m_62982_(x, y, z).m_60791_();
                        if (e <= best) continue;
                        // Distance is counted through any blocks, where the game's light is
                        // stopped by opaque ones.
                        int d = Math.abs((cx << 4) + x - pos.m_123341_()) + Math.abs(by + y - pos.m_123342_()) + Math.abs((cz << 4) + z - pos.m_123343_());
                        best = Math.max(best, e - d);
                    }
                }
            }
        return best;
    }

    /** Sky light less the night's darkening, or block light, whichever is brighter. */
    public int m_46803_(BlockPos pos) {
        long t = m_46468_() % 24000;
        // The night darkening is a fixed 11 between day times 13000 and 23000 and ignores weather,
        // where the game's changes smoothly with the sun and grows with rain and thunder.
        int sky = m_45517_(LightLayer.SKY, pos) - (t > 13000 && t < 23000 ? 11 : 0);
        return Math.max(sky, m_45517_(LightLayer.BLOCK, pos));
    }

    /** A block ray-march from the context's start to its end. */
    public BlockHitResult m_45547_(ClipContext ctx) { return ctx.march(this); }
    public BlockHitResult clip(ClipContext ctx) { return m_45547_(ctx); }

    // ---- sounds and particles: nothing is heard or drawn here
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_5594_(player, pos, sound, source, volume, pitch);
    }

    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    // ---- entities
    /** Adds the entity unless it is removed or EntityJoinLevelEvent is canceled. */
    public boolean m_7967_(Entity e) {
        if (e == null || e.m_213877_()) return false;
        // An entity from another level is moved to this one first, where the game adds it without
        // changing its level.
        if (e.m_9236_() != this) e.m_284535_(this);
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this))) return false;
        // An entity that is already present still gives true, where the game's server refuses a
        // duplicate UUID and gives false.
        if (!world.entities.contains(e)) {
            world.entities.add(e);
            host.Out.line("[entity] added " + e.m_6302_() + " #" + e.m_19879_() + " in " + dimension.m_135782_());
        }
        return true;
    }

    public boolean addFreshEntity(Entity e) { return m_7967_(e); }

    /**
     * The entities in this level now (removed ones and ones that left are dropped). A view sees the
     * viewed level's entities and those added through a view; the server does not see the latter.
     */
    protected List<Entity> live() {
        world.entities.removeIf(e -> e.m_213877_() || e.m_9236_() == null || e.m_9236_().world != world);
        List<Entity> out = new ArrayList<>();
        for (Entity e : world.entities) if (f_46443_ || !e.m_9236_().f_46443_) out.add(e);
        return out;
    }

    public Entity m_6815_(int id) {
        for (Entity e : live()) if (e.m_19879_() == id) return e;
        return null;
    }

    public Entity getEntity(int id) { return m_6815_(id); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> test) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : live()) if (e != except && e.m_20191_().intersects(box) && test.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> out = new ArrayList<>();
        for (Entity e : live())
            if (type.isInstance(e) && e.m_20191_().intersects(box) && test.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) { return m_6443_(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return m_45976_(type, box); }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> test) { return m_6443_(type, box, test); }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : live()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /**
     * Spectators are not skipped here, unlike the game, and the searching entity itself is never
     * returned.
     */
    public Player m_45930_(Entity from, double maxDistance) {
        Player best = null;
        double bestD = maxDistance < 0 ? Double.MAX_VALUE : maxDistance * maxDistance;
        for (Player p : m_6907_()) {
            double d = p.m_20280_(from);
            if (p != from && d < bestD) { best = p; bestD = d; }
        }
        return best;
    }
}
