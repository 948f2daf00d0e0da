// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Behaves like the game's block in a few ways that matter for maintenance: it builds one state for
 * each mix of property values, default state, state ids that fall back to 0, and 1/16-scaled
 * boxes. It differs where its members say so.
 */
public class Block extends BlockBehaviour implements ItemLike {
    public static final VoxelShape FULL_SHAPE = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    public static final VoxelShape EMPTY_SHAPE = new VoxelShape(List.of());
    private static final List<BlockState> BY_ID = new ArrayList<>();

    protected final StateDefinition<Block, BlockState> f_49792_;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> table = new HashMap<>();
    final Set<TagKey<Block>> tags = new HashSet<>();
    Item item;
    private BlockState defaultState;

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>();
        m_7926_(b);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new HashMap<>());
        for (Property<?> p : b.properties()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.values()) {
                    Map<Property<?>, Comparable<?>> m = new HashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        List<BlockState> states = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            BlockState s = new BlockState(this, c);
            table.put(s.values(), s);
            states.add(s);
            BY_ID.add(s);
        }
        f_49792_ = new StateDefinition<>(states);
        defaultState = f_49792_.m_61090_();
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected final void m_49959_(BlockState state) { defaultState = state; }

    public final BlockState m_49966_() { return defaultState; }
    public final BlockState defaultBlockState() { return m_49966_(); }

    public BlockState m_5573_(BlockPlaceContext context) { return m_49966_(); }

    /** The canonical state with these values (used by BlockState.m_61124_). */
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) { return table.get(values); }

    /**
     * Only tags that code adds to this set count here, such as those Blocks passes at
     * registration; no tag data is loaded.
     */
    public boolean isIn(TagKey<Block> tag) { return tags.contains(tag); }

    /** The item form, set when a BlockItem for this block is made. */
    public void setItem(Item item) { this.item = item; }

    /**
     * This gives null when no BlockItem was made, where the game's block falls back to the air
     * item.
     */
    @Override
    public Item m_5456_() { return item; }

    /** The translated name, block.<namespace>.<path>. */
    public MutableComponent m_49954_() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return Component.m_237115_(id == null ? "block.unknown" : "block." + id.m_135827_() + "." + id.m_135815_());
    }

    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new AABB(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16)));
    }

    public static int m_49956_(BlockState state) {
        return Math.max(0, BY_ID.indexOf(state));
    }

    /**
     * The game's block prints as Block{namespace:path}. This gives the bare id, or the class's
     * simple name when the block is unregistered.
     */
    @Override
    public String toString() {
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(this);
        return id != null ? id.toString() : getClass().getSimpleName();
    }
}
