package net.mcreator.evilhunter.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.evilhunter.entity.WatcherEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;

/**
 * Watcher pose: while the entity is pointing, its right arm eases up to point
 * forward, and eases back down when it stops — a per-entity value stepped by a
 * fixed amount each frame, so there is no snap. Purely client-local.
 */
public class WatcherModel extends HumanoidModel<WatcherEntity> {
	/**
	 * Static and keyed by entity id, so raise progress is shared by every instance of this model.
	 */
	private static final Map<Integer, Float> RAISE = new HashMap<>();

	public WatcherModel(ModelPart root) {
		super(root);
	}

	@Override
	public void m_6973_(WatcherEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
						float netHeadYaw, float headPitch) {
		super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		int id = entity.m_19879_();
		float cur = RAISE.getOrDefault(id, 0f);
		float target = entity.isPointing() ? 1f : 0f;
		// Moves at most 0.035 per call. A full raise from 0 to 1 takes about 29 frames.
		cur += Math.max(-0.035f, Math.min(0.035f, target - cur));
		if (cur > 1f) cur = 1f;
		if (cur < 0f) cur = 0f;
		RAISE.put(id, cur);
		// Near zero, the vanilla arm pose is left untouched.
		if (cur > 0.001f) {
			float rest = this.f_102811_.f_104203_; // vanilla-animated arm pitch
			// Blends pitch from the vanilla value toward -1.55 rad. Yaw and roll fade out as cur
			// nears 1.
			this.f_102811_.f_104203_ = rest + (-1.55f - rest) * cur;
			this.f_102811_.f_104204_ *= (1f - cur);
			this.f_102811_.f_104205_ *= (1f - cur);
		}
	}
}
