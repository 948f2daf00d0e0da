// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data at one block position; the chunk creates it for an EntityBlock and sets its level. */
public class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    private final BlockEntityType<?> type;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }

    public Level m_58904_() { return f_58857_; }
    public BlockEntityType<?> m_58903_() { return type; }
    public BlockPos m_58899_() { return f_58858_; }
    public BlockState m_58900_() { return blockState; }

    /** The chunk sets the level when the block entity joins it; Forge then calls onLoad. */
    public void m_142339_(Level level) {
        boolean first = f_58857_ == null;
        f_58857_ = level;
        if (first && level != null) onLoad();
    }

    public void setBlockStateQuiet(BlockState state) { blockState = state; }

    public void onLoad() {
    }

    public void m_6596_() {
    }

    public void m_7651_() {
    }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public CompoundTag m_5995_() { return new CompoundTag(); }

    public Packet<ClientGamePacketListener> m_58483_() { return null; }
}
