// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.state;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

/** One combination of a block's property values; the block keeps one instance per combination. */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = Map.copyOf(values);
    }

    public Map<Property<?>, Comparable<?>> values() { return values; }

    public Block m_60734_() { return owner; }
    public boolean m_60713_(Block b) { return owner == b; }
    public boolean m_204336_(TagKey<Block> tag) { return owner.isIn(tag); }

    public boolean m_60795_() { return owner.properties().air; }
    public boolean isAir() { return m_60795_(); }
    public boolean m_155947_() { return owner instanceof EntityBlock; }
    public boolean m_247087_() { return owner.properties().replaceable || m_60795_(); }
    public boolean m_278721_() { return owner.properties().ignitedByLava; }
    public boolean m_280296_() { return !owner.properties().noCollission && !owner.properties().replaceable && !m_60795_(); }
    /**
     * The game reads this straight from the block's occlusion setting; here the state must also
     * count as solid.
     */
    public boolean m_60815_() { return !owner.properties().noOcclusion && m_280296_(); }
    public boolean m_60804_(BlockGetter level, BlockPos pos) { return m_60815_(); }
    public int m_60791_() { return owner.properties().light.applyAsInt(this); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return owner.properties().hardness; }
    public float getDestroySpeed(BlockGetter level, BlockPos pos) { return m_60800_(level, pos); }
    /** The block entity's menu, when it has one. */
    public MenuProvider m_60750_(Level level, BlockPos pos) { return level.m_7702_(pos) instanceof MenuProvider m ? m : null; }

    public SoundType m_60827_() { return owner.properties().sound; }
    public SoundType getSoundType() { return m_60827_(); }
    /**
     * Always empty in this stub, so no state carries water or lava, unlike the game's waterlogged
     * blocks.
     */
    public FluidState m_60819_() { return FluidState.EMPTY; }

    /**
     * The collision context passed on is null, where the game passes an empty context, so an
     * override must not read it.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.properties().noCollission || m_60795_() ? Block.EMPTY_SHAPE : owner.m_5940_(this, level, pos, null);
    }

    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return m_60812_(level, pos); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return (T) v;
    }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); }

    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V v) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.values().contains(v)) throw new IllegalArgumentException("Cannot set property " + p + " to " + v + " on " + owner);
        Map<Property<?>, Comparable<?>> m = new HashMap<>(values);
        m.put(p, v);
        return owner.stateFor(m);
    }

    @Override
    public String toString() {
        if (values.isEmpty()) return owner.toString();
        StringBuilder sb = new StringBuilder(owner.toString()).append('[');
        values.entrySet().stream().sorted((a, b) -> a.getKey().m_61708_().compareTo(b.getKey().m_61708_()))
                .forEach(e -> sb.append(sb.charAt(sb.length() - 1) == '[' ? "" : ",").append(e.getKey().m_61708_()).append('=')
                        .append(e.getValue().toString().toLowerCase()));
        return sb.append(']').toString();
    }
}
