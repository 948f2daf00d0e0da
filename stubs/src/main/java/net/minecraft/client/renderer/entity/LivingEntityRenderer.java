// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;

/** Posts RenderLivingEvent around posing the model; nothing is drawn. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends HumanoidModel<T>> extends EntityRenderer<T> {
    private final M model;

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.model = model;
        this.f_114477_ = shadowRadius;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int packedLight) {
        // Only the Pre event is posted in this stub and no Post follows, unlike the game, and the
        // limb swing and its amount are fixed at 0 below.
        if (MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<T, M>(entity))) return;
        float age = entity.f_19797_ + partialTick;
        model.m_6973_(entity, 0f, 0f, age, entity.f_20885_ - entity.f_20883_, entity.m_146909_());
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffers, packedLight);
    }
}
