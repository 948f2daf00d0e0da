// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Draws one kind of block entity each frame. */
public interface BlockEntityRenderer<T extends BlockEntity> {
    /** render(blockEntity, partialTick, poseStack, buffers, packedLight, packedOverlay) */
    void m_6922_(T blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay);
}
