// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** What a block does; the level calls these when the block is placed, used or entered. */
public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) { this.properties = properties; }

    public Properties properties() { return properties; }

    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean isMoving) {
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /**
     * Always a full cube here; the game's base behaviour gives the state's outline shape when the
     * block has collision and an empty shape otherwise.
     */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return net.minecraft.world.level.block.Block.FULL_SHAPE;
    }

    public boolean m_7420_(BlockState state, BlockGetter level, BlockPos pos) { return properties.noOcclusion; }

    /**
     * Only 0 or 15 here; the game's base method can also give 1, for a block that is not solid but
     * still stops skylight going straight down.
     */
    public int m_7753_(BlockState state, BlockGetter level, BlockPos pos) { return properties.noOcclusion ? 0 : 15; }

    public static class Properties {
        public float hardness, resistance;
        public boolean noCollission, noOcclusion, requiresTool, air, replaceable, ignitedByLava;
        public SoundType sound = SoundType.f_56742_;
        public ToIntFunction<BlockState> light = s -> 0;
        public MapColor color;

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60910_() { noCollission = true; noOcclusion = true; return this; }
        public Properties m_60955_() { noOcclusion = true; return this; }
        public Properties m_60913_(float hardness, float resistance) { this.hardness = hardness; this.resistance = resistance; return this; }
        public Properties m_60953_(ToIntFunction<BlockState> light) { this.light = light; return this; }
        public Properties m_60918_(SoundType sound) { this.sound = sound; return this; }
        public Properties m_60999_() { requiresTool = true; return this; }
        public Properties m_284180_(MapColor color) { this.color = color; return this; }
    }
}
