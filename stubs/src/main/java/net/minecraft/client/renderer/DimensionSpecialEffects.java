// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

/** How a dimension's sky looks; the frame asks the effects registered for the level's dimension. */
public abstract class DimensionSpecialEffects {
    /** By dimension type; RegisterDimensionSpecialEffectsEvent fills it. */
    public static final Map<ResourceLocation, DimensionSpecialEffects> EFFECTS = new HashMap<>();

    /** Draws the sky itself; false leaves the game's own sky. */
    public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
            Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
        return false;
    }

    public static class OverworldEffects extends DimensionSpecialEffects {
    }
}
