// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private static final Direction[] BY_QUARTER = {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST};
    private final Player player;

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
    }

    /** The horizontal direction the placing player faces (yaw 0 = south, 90 = west). */
    public Direction m_8125_() {
        if (player == null) return Direction.NORTH;
        return BY_QUARTER[(int) Math.floor(player.m_146908_() / 90.0 + 0.5) & 3];
    }
}
