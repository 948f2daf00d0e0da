/*
 * While the boss is vulnerable, the model is drawn with a time-based offset and a halo is drawn
 * afterwards. Otherwise the plain model is drawn, then the gore emitters. The two branches never
 * both run in one frame, so no gore is emitted while vulnerable. All animation timing comes from
 * System.currentTimeMillis, not from partialTick.
 */
package net.mcreator.evilhunter.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.evilhunter.client.EvilhunterRenderTypes;
import net.mcreator.evilhunter.client.ending.EndingClient;
import net.mcreator.evilhunter.client.ending.GoreEmitters;
import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.mcreator.evilhunter.entity.model.FinalBossModel;
import net.mcreator.evilhunter.network.EndingPacket;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Matrix4f;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders the Geckolib boss model and its gore emitters. While vulnerable the
 * model jitters and a pulsing blood halo with rotating gaps is drawn underneath.
 */
public class FinalBossRenderer extends GeoEntityRenderer<FinalBossEntity> {

	public FinalBossRenderer(EntityRendererProvider.Context context) {
		super(context, new FinalBossModel());
		this.f_114477_ = 0.7f;
	}

	/**
	 * Returning 0 gives GeckoLib's death-time rotation an angle of zero.
	 */
	@Override
	protected float getDeathMaxRotation(FinalBossEntity entity) {
		return 0.0f;
	}

	@Override
	public void m_7392_(FinalBossEntity entity, float entityYaw, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight) {
		boolean vuln = entity.isVulnerable();
		if (vuln) {
			long ms = System.currentTimeMillis();
			// Summed sines with co-prime divisors make an irregular shake. The peak offset on x or
			// z is 0.075 + 0.03 = 0.105.
			float jx = (float) Math.sin(ms / 21.0) * 0.075f + (float) Math.sin(ms / 7.0) * 0.03f;
			float jy = (float) Math.cos(ms / 17.0) * 0.05f;
			float jz = (float) Math.cos(ms / 25.0) * 0.075f + (float) Math.sin(ms / 9.0) * 0.03f;

			// The push and pop confine the jitter to the model, so the halo drawn after the pop is
			// not shaken.
			poseStack.m_85836_();
			poseStack.m_252880_(jx, jy, jz);
			super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
			poseStack.m_85849_();

			drawHalo(entity, poseStack, bufferSource, ms);
			return;
		}
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);

		gore(entity);
	}

	private void gore(FinalBossEntity entity) {
		// A true "eh_sky_effigy" flag in the entity's persistent data skips bleeding entirely.
		if (entity.getPersistentData().m_128471_("eh_sky_effigy"))
			return;
		// Only during the BREAKING ending stage is EndingClient.parts() passed to
		// GoreEmitters.bleed; any other stage passes 0.
		int gone = EndingClient.stage() == EndingPacket.Stage.BREAKING ? EndingClient.parts() : 0;
		GoreEmitters.bleed(entity, getGeoModel(), gone);
	}

	private void drawHalo(FinalBossEntity entity, PoseStack poseStack, MultiBufferSource bufferSource, long ms) {
		VertexConsumer vc = bufferSource.m_6299_(EvilhunterRenderTypes.solidColor());
		Matrix4f m = poseStack.m_85850_().m_252922_();
		int steps = 44;
		// The pulse runs from 0 to 1 with a period of about 2π * 180 ≈ 1131 ms. It drives the
		// radius, from 1.15 to 1.5, and the base alpha, from 150 to 240.
		double pulse = 0.5 + 0.5 * Math.sin(ms / 180.0);
		double radius = 1.15 + pulse * 0.35;
		float h = 0.03f;
		for (int i = 0; i < steps; i++) {
			// Skips every seventh segment, shifted by one each 90 ms, which makes the gaps rotate.
			// With ms / 90 at 3, segments 4, 11, 18 and so on are skipped, leaving 6 or 7 gaps
			// among the 44.
			if ((i + (int) (ms / 90)) % 7 == 0)
				continue;
			double a0 = i * Math.PI * 2.0 / steps;
			double a1 = (i + 1) * Math.PI * 2.0 / steps;
			float x0 = (float) (Math.cos(a0) * radius), z0 = (float) (Math.sin(a0) * radius);
			float x1 = (float) (Math.cos(a1) * radius), z1 = (float) (Math.sin(a1) * radius);
			int alpha = (int) (150 + 90 * pulse);
			// Each segment is a vertical band from height 0.03 to 0.58. It is opaque red at the
			// bottom and fades to zero alpha at the top.
			vc.m_252986_(m, x0, h, z0).m_6122_(215, 20, 20, alpha).m_5752_();
			vc.m_252986_(m, x1, h, z1).m_6122_(215, 20, 20, alpha).m_5752_();
			vc.m_252986_(m, x1, h + 0.55f, z1).m_6122_(120, 6, 6, 0).m_5752_();
			vc.m_252986_(m, x0, h + 0.55f, z0).m_6122_(120, 6, 6, 0).m_5752_();
		}
	}
}
