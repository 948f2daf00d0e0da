// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/** Runs GeckoLib's frame for a block entity (model, render type, animations) and draws nothing. */
public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements net.minecraft.client.renderer.blockentity.BlockEntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public ResourceLocation getTextureLocation(T animatable) {
        return model.getTextureResource(animatable);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    public void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight, int packedOverlay) {
        model.getBakedModel(model.getModelResource(blockEntity));
        // The render type is fetched and then dropped, so nothing is drawn with it in this stub,
        // unlike GeckoLib, which renders the baked model into that type's buffer.
        getRenderType(blockEntity, getTextureLocation(blockEntity), bufferSource, partialTick);
        model.handleAnimations(blockEntity, blockEntity.m_58899_().m_121878_(), new AnimationState<>(blockEntity, partialTick, false));
    }
}
