/*
 * Draws the platform as an axis-aligned box built by hand. m_7392_ looks up the deck block's
 * sprite, computes the half-width, and emits six faces through quad. quad maps the whole sprite
 * once per face and hands each corner to vertex. vertex writes a grey shade as colour, fixed
 * full-bright light and the face normal. The packedLight argument is not used, so world lighting
 * never reaches the box.
 */
package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.entity.MovingPlatformEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;

/** Full-bright box textured with the deck block, with fixed per-face shading. */
public class MovingPlatformRenderer extends EntityRenderer<MovingPlatformEntity> {
	/**
	 * The default state of Blocks.f_50497_, whose particle sprite textures every face.
	 */
	private static final BlockState DECK = Blocks.f_50497_.m_49966_();
	/**
	 * Packed light with 0xF0 in both halves, written to every vertex.
	 */
	private static final int FULL_BRIGHT = 0x00F000F0;

	public MovingPlatformRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0f;
	}

	@Override
	public ResourceLocation m_5478_(MovingPlatformEntity entity) {
		// Returns the same atlas location that m_7392_ uses to build its render type.
		return InventoryMenu.f_39692_;
	}

	@Override
	public void m_7392_(MovingPlatformEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		TextureAtlasSprite sprite = Minecraft.m_91087_().m_91289_().m_110907_().m_110882_(DECK);
		// The extra 0.5 widens the box by half a block on each side. A getHalf() of 2 gives a
		// 5-block square from -2.5 to 2.5, one block tall from y = 0 to 1.
		float half = entity.getHalf() + 0.5f;
		VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110446_(InventoryMenu.f_39692_));
		poseStack.m_85836_();
		Matrix4f m = poseStack.m_85850_().m_252922_();
		float u0 = sprite.m_118409_(), u1 = sprite.m_118410_(), v0 = sprite.m_118411_(), v1 = sprite.m_118412_();
		// Top face at full shade and bottom at 0.55F. The four sides use 0.80F.
		quad(vc, m, -half, 1, -half, -half, 1, half, half, 1, half, half, 1, -half, u0, v0, u1, v1, 0, 1, 0, 1.00f);
		quad(vc, m, -half, 0, half, -half, 0, -half, half, 0, -half, half, 0, half, u0, v0, u1, v1, 0, -1, 0, 0.55f);
		quad(vc, m, -half, 0, -half, -half, 1, -half, half, 1, -half, half, 0, -half, u0, v0, u1, v1, 0, 0, -1, 0.80f);
		quad(vc, m, half, 0, half, half, 1, half, -half, 1, half, -half, 0, half, u0, v0, u1, v1, 0, 0, 1, 0.80f);
		quad(vc, m, -half, 0, half, -half, 1, half, -half, 1, -half, -half, 0, -half, u0, v0, u1, v1, -1, 0, 0, 0.80f);
		quad(vc, m, half, 0, -half, half, 1, -half, half, 1, half, half, 0, half, u0, v0, u1, v1, 1, 0, 0, 0.80f);
		poseStack.m_85849_();
	}

	/**
	 * Corners A to D map to (u0,v0), (u0,v1), (u1,v1) and (u1,v0). The full sprite is stretched
	 * over the face whatever its size, so it never tiles.
	 */
	private void quad(VertexConsumer vc, Matrix4f m, float ax, float ay, float az, float bx, float by, float bz,
			float cx, float cy, float cz, float dx, float dy, float dz,
			float u0, float v0, float u1, float v1, float nx, float ny, float nz, float shade) {
		vertex(vc, m, ax, ay, az, u0, v0, nx, ny, nz, shade);
		vertex(vc, m, bx, by, bz, u0, v1, nx, ny, nz, shade);
		vertex(vc, m, cx, cy, cz, u1, v1, nx, ny, nz, shade);
		vertex(vc, m, dx, dy, dz, u1, v0, nx, ny, nz, shade);
	}

	private void vertex(VertexConsumer vc, Matrix4f m, float x, float y, float z, float u, float v,
			float nx, float ny, float nz, float shade) {
		vc.m_252986_(m, x, y, z).m_85950_(shade, shade, shade, 1.0f).m_7421_(u, v)
				.m_86008_(OverlayTexture.f_118083_).m_85969_(FULL_BRIGHT).m_5601_(nx, ny, nz).m_5752_();
	}
}
