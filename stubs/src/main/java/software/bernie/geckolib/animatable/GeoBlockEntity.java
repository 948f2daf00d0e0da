// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.animatable;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoBlockEntity extends GeoAnimatable {
    /** Block entities run on their level's game time. */
    @Override
    default double getTick(Object blockEntity) {
        Level level = ((BlockEntity) blockEntity).m_58904_();
        return level == null ? 0 : level.m_46467_();
    }
}
