// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block.entity;

import java.util.function.UnaryOperator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText front = new SignText(), back = new SignText();

    public SignBlockEntity(BlockPos pos, BlockState state) { super(null, pos, state); }

    public boolean m_277073_(UnaryOperator<SignText> change, boolean isFront) {
        if (isFront) front = change.apply(front);
        else back = change.apply(back);
        m_6596_();
        // Always true; the game gives false when the text object is unchanged.
        return true;
    }
}
