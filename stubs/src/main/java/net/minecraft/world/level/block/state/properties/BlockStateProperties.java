// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import net.minecraft.core.Direction;

/**
 * Shared property constants that block classes register in their state builders; a block's first
 * state takes each property's first listed value.
 */
public class BlockStateProperties {
    public static final BooleanProperty f_61368_ = new BooleanProperty("north");
    public static final BooleanProperty f_61369_ = new BooleanProperty("east");
    public static final BooleanProperty f_61370_ = new BooleanProperty("south");
    public static final BooleanProperty f_61371_ = new BooleanProperty("west");
    public static final DirectionProperty f_61374_ = new DirectionProperty("facing", Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final EnumProperty<BedPart> f_61391_ = new EnumProperty<>("part", List.of(BedPart.values()));
    public static final EnumProperty<DoorHingeSide> f_61394_ = new EnumProperty<>("hinge", List.of(DoorHingeSide.values()));
    public static final EnumProperty<DoubleBlockHalf> f_61401_ = new EnumProperty<>("half", List.of(DoubleBlockHalf.values()));
    public static final BooleanProperty f_61443_ = new BooleanProperty("lit");
    public static final BooleanProperty f_61446_ = new BooleanProperty("open");
    public static final BooleanProperty f_61447_ = new BooleanProperty("persistent");
    public static final DirectionProperty f_155997_ = new DirectionProperty("vertical_direction", Direction.UP, Direction.DOWN);
    public static final EnumProperty<DripstoneThickness> f_155998_ = new EnumProperty<>("thickness", List.of(DripstoneThickness.values()));
}
