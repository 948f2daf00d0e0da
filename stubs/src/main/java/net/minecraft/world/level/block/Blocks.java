// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BarrelBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.registries.ForgeRegistries;

/** The vanilla blocks the mod names, registered under minecraft: (the stand-in names a block it cannot tell by its field name). */
public class Blocks {
    private static Property<?>[] nextProps = {};

    /** A plain block with the given state properties. */
    private static final class With extends Block {
        With(Properties p) { super(p); }

        @Override
        protected void m_7926_(StateDefinition.Builder<Block, BlockState> b) { b.m_61104_(nextProps); }
    }

    private interface BE { BlockEntity make(BlockPos pos, BlockState state); }

    private static final class WithEntity extends Block implements EntityBlock {
        private final BE be;

        WithEntity(Properties p, BE be) { super(p); this.be = be; }

        @Override
        public BlockEntity m_142194_(BlockPos pos, BlockState state) { return be.make(pos, state); }

        /** use: a block entity with a menu (a chest's) opens it for the player, as the game's chest does. */
        @Override
        public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
            // Unlike the game's chest, nothing checks for a block or a sitting cat on top, and no
            // open-chest or open-barrel statistic is awarded. The menu opens whenever the block
            // entity offers one.
            if (!(level.m_7702_(pos) instanceof MenuProvider menu))
                return InteractionResult.PASS;
            if (player instanceof ServerPlayer sp)
                sp.m_5893_(menu);
            return InteractionResult.m_19078_(level.f_46443_);
        }
    }

    /**
     * Explosion resistance is always set equal to hardness here. In the game, stone has hardness
     * 1.5 with resistance 6, and bedrock's -1 hardness comes with resistance 3600000 rather than
     * the -1 this gives it.
     */
    private static Properties p(float hardness) { return Properties.m_284310_().m_60913_(hardness, hardness); }
    private static Properties wood(float hardness) { Properties p = p(hardness); p.ignitedByLava = true; return p; }
    private static Properties plant() { Properties p = Properties.m_284310_().m_60910_(); p.replaceable = true; p.ignitedByLava = true; return p; }
    private static Properties glass() { return p(0.3f).m_60955_(); }
    private static Properties light(float hardness, int light) { return p(hardness).m_60953_(s -> light); }

    @SafeVarargs
    private static <B extends Block> B reg(String name, B block, TagKey<Block>... tags) {
        ForgeRegistries.BLOCKS.register(new ResourceLocation("minecraft", name), block);
        for (TagKey<Block> t : tags) block.tags.add(t);
        return block;
    }

    private static Block with(String name, Properties p, Property<?>... props) {
        nextProps = props;
        try { return reg(name, new With(p)); } finally { nextProps = new Property<?>[0]; }
    }

    public static final Block f_50016_ = air();
    public static final Block f_50069_ = reg("stone", new Block(p(1.5f)));
    public static final Block f_50652_ = reg("cobblestone", new Block(p(2f)));
    public static final Block f_50493_ = reg("dirt", new Block(p(0.5f)));
    public static final Block f_50440_ = reg("grass_block", new GrassBlock(p(0.6f)));
    public static final Block f_50599_ = reg("podzol", new Block(p(0.5f)));
    public static final Block f_152481_ = reg("dirt_path", new Block(p(0.65f)));
    public static final Block f_220864_ = reg("mud", new Block(p(0.5f)));
    public static final Block f_50752_ = reg("bedrock", new Block(p(-1f)));
    public static final Block f_50034_ = reg("grass", new TallGrassBlock(plant()));
    public static final Block f_50359_ = reg("tall_grass", new DoublePlantBlock(plant()));
    public static final Block f_50111_ = reg("dandelion", new FlowerBlock(plant()));
    public static final Block f_50112_ = reg("poppy", new FlowerBlock(plant()));
    public static final Block f_50114_ = reg("allium", new FlowerBlock(plant()));
    public static final Block f_50115_ = reg("azure_bluet", new FlowerBlock(plant()));
    public static final Block f_50117_ = reg("orange_tulip", new FlowerBlock(plant()));
    public static final Block f_50121_ = reg("cornflower", new FlowerBlock(plant()));
    public static final Block f_49999_ = reg("oak_log", new Block(wood(2f)), BlockTags.f_13106_);
    public static final Block f_50004_ = reg("dark_oak_log", new Block(wood(2f)), BlockTags.f_13106_);
    public static final Block f_50010_ = reg("stripped_oak_log", new Block(wood(2f)), BlockTags.f_13106_);
    public static final Block f_50705_ = reg("oak_planks", new Block(wood(2f)));
    public static final Block f_50050_ = reg("oak_leaves", new LeavesBlock(wood(0.2f).m_60955_()), BlockTags.f_13035_);
    public static final Block f_50055_ = reg("dark_oak_leaves", new LeavesBlock(wood(0.2f).m_60955_()), BlockTags.f_13035_);
    /**
     * This fence has four state properties, where the game's fence has five: four sides and
     * waterlogged.
     */
    public static final Block f_50132_ = with("oak_fence", wood(2f).m_60955_(), BlockStateProperties.f_61368_, BlockStateProperties.f_61369_, BlockStateProperties.f_61370_, BlockStateProperties.f_61371_);
    public static final Block f_50192_ = reg("oak_fence_gate", new FenceGateBlock(wood(2f).m_60955_()));
    public static final Block f_50154_ = reg("oak_door", new DoorBlock(wood(3f).m_60955_()));
    public static final Block f_50086_ = reg("oak_stairs", new StairBlock(wood(2f).m_60955_()));
    public static final Block f_50158_ = reg("oak_wall_sign", new WallSignBlock(wood(1f).m_60910_()));
    public static final Block f_50028_ = reg("red_bed", new BedBlock(wood(0.2f).m_60955_()), BlockTags.f_13038_);
    public static final Block f_50029_ = reg("black_bed", new BedBlock(wood(0.2f).m_60955_()), BlockTags.f_13038_);
    public static final Block f_50058_ = reg("glass", new AbstractGlassBlock(glass()) {});
    public static final Block f_50185_ = reg("glass_pane", new IronBarsBlock(glass()));
    /**
     * The chest and barrel here each have a single state with no properties. The game's chest has
     * facing, type and waterlogged, and its barrel has facing and open.
     */
    public static final Block f_50087_ = reg("chest", new WithEntity(wood(2.5f).m_60955_(), ChestBlockEntity::new));
    public static final Block f_50618_ = reg("barrel", new WithEntity(wood(2.5f), BarrelBlockEntity::new));
    public static final Block f_50091_ = reg("crafting_table", new Block(wood(2.5f)));
    public static final Block f_50094_ = reg("furnace", new Block(p(3.5f)));
    public static final Block f_50619_ = reg("smoker", new Block(p(3.5f)));
    public static final Block f_50620_ = reg("blast_furnace", new Block(p(3.5f)));
    public static final Block f_50617_ = reg("loom", new Block(wood(2.5f)));
    public static final Block f_50621_ = reg("cartography_table", new Block(wood(2.5f)));
    public static final Block f_50622_ = reg("fletching_table", new Block(wood(2.5f)));
    public static final Block f_50623_ = reg("grindstone", new Block(p(2f).m_60955_()));
    public static final Block f_50624_ = reg("lectern", new LecternBlock(wood(2.5f).m_60955_()));
    public static final Block f_50625_ = reg("smithing_table", new Block(wood(2.5f)));
    public static final Block f_50679_ = reg("stonecutter", new Block(p(3.5f).m_60955_()));
    public static final Block f_50715_ = reg("composter", new Block(wood(0.6f).m_60955_()));
    public static final Block f_50681_ = reg("lantern", new Block(light(3.5f, 15).m_60955_()));
    public static final Block f_50682_ = reg("soul_lantern", new Block(light(3.5f, 10).m_60955_()));
    /**
     * The campfire has two properties here, where the game's has four: lit, signal fire,
     * waterlogged and facing.
     */
    public static final Block f_50684_ = with("soul_campfire", wood(2f).m_60955_().m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 10 : 0),
            BlockStateProperties.f_61443_, BlockStateProperties.f_61374_);
    /**
     * Light is 3 whenever the property is true, with no candle count. The game's candle gives 3
     * for each candle in the block when lit, and it also has count and waterlogged properties.
     */
    public static final Block f_152482_ = with("candle", p(0.1f).m_60955_().m_60953_(s -> s.m_61143_(BlockStateProperties.f_61443_) ? 3 : 0),
            BlockStateProperties.f_61443_);
    public static final Block f_152588_ = with("pointed_dripstone", p(1.5f).m_60955_(), BlockStateProperties.f_155997_, BlockStateProperties.f_155998_);
    public static final Block f_50033_ = reg("cobweb", new Block(p(4f).m_60910_()));
    public static final Block f_50723_ = reg("crying_obsidian", new Block(light(50f, 10)));
    public static final Block f_50724_ = reg("respawn_anchor", new Block(p(50f)));
    public static final Block f_50729_ = reg("lodestone", new Block(p(3.5f)));
    public static final Block f_50386_ = reg("f_50386_", new Block(light(0.3f, 15)));
    public static final Block f_50155_ = with("ladder", p(0.4f).m_60955_(), BlockStateProperties.f_61374_);
    public static final Block f_152550_ = reg("f_152550_", new Block(p(3f)));
    public static final Block f_152555_ = reg("f_152555_", new Block(p(3.5f)));
    public static final Block f_152589_ = reg("f_152589_", new Block(p(3.5f)));
    public static final Block f_152593_ = reg("f_152593_", new Block(p(3.5f)));
    public static final Block f_220855_ = reg("f_220855_", new Block(p(0.6f)));
    public static final Block f_50044_ = reg("f_50044_", new Block(p(0.8f)));
    public static final Block f_50078_ = reg("bookshelf", new Block(wood(1.5f)));
    public static final Block f_50081_ = reg("torch", new Block(Properties.m_284310_().m_60910_().m_60953_(s -> 14)));
    public static final Block f_50167_ = reg("oak_pressure_plate", new Block(wood(0.5f).m_60910_()));
    public static final Block f_50183_ = reg("f_50183_", new Block(p(2f)));
    public static final Block f_50198_ = reg("f_50198_", new Block(p(1.5f)));
    public static final Block f_50201_ = reg("f_50201_", new Block(p(1.5f)));
    public static final Block f_50222_ = reg("f_50222_", new Block(p(1.5f)));
    public static final Block f_50231_ = reg("f_50231_", new Block(p(1.5f)));
    public static final Block f_50247_ = reg("f_50247_", new Block(p(1.5f)));
    public static final Block f_50256_ = reg("f_50256_", new Block(p(1.5f)));
    public static final Block f_50322_ = reg("f_50322_", new Block(p(1.5f)));
    public static final Block f_50323_ = reg("f_50323_", new Block(p(1.5f)));
    public static final Block f_50324_ = reg("f_50324_", new Block(p(1.5f)));
    public static final Block f_50335_ = reg("f_50335_", new Block(p(1.5f)));
    public static final Block f_50343_ = reg("f_50343_", new Block(p(0.1f)));
    public static final Block f_50344_ = reg("f_50344_", new Block(p(1.5f)));
    public static final Block f_50375_ = reg("f_50375_", new Block(p(1.5f)));
    public static final Block f_50387_ = reg("f_50387_", new Block(p(1.5f)));
    public static final Block f_50470_ = reg("f_50470_", new Block(p(1.5f)));
    public static final Block f_50497_ = reg("f_50497_", new Block(p(1.5f)));
    public static final Block f_50498_ = reg("f_50498_", new Block(p(1.5f)));
    public static final Block f_50505_ = reg("f_50505_", new Block(p(1.5f)));
    public static final Block f_50506_ = reg("f_50506_", new Block(p(1.5f)));
    public static final Block f_50545_ = reg("f_50545_", new Block(p(1.5f)));
    public static final Block f_50735_ = reg("f_50735_", new Block(p(1.5f)));
    public static final Block f_50737_ = reg("f_50737_", new Block(p(1.5f)));
    public static final Block f_50741_ = reg("spruce_planks", new Block(wood(2f)));
    public static final Block f_50745_ = reg("dark_oak_planks", new Block(wood(2f)));
    public static final Block STONE = f_50069_;

    private static Block air() {
        Properties p = Properties.m_284310_().m_60910_();
        p.air = true;
        p.replaceable = true;
        return reg("air", new Block(p));
    }
}
