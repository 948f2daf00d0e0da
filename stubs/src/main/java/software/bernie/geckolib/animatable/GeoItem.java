// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.animatable;

import net.minecraft.client.Minecraft;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/** An item animated per stack; it runs on the client level's game time. */
public interface GeoItem extends GeoAnimatable {
    @Override
    default double getTick(Object stack) {
        Minecraft mc = Minecraft.m_91087_();
        return mc == null || mc.f_91073_ == null ? 0 : mc.f_91073_.m_46467_();
    }
}
