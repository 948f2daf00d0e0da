package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.client.hunt.GiantClient;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * The Evil Hunter's files, shared with HunterFollowModel. While the giant watches
 * (GiantClient.isHeadHunting), its head bone is turned toward the local player after the
 * animations have posed it.
 */
public class EvilHunterModel extends GeoModel<EvilHunterEntity> {
	private static final String HEAD = "head";

	@Override
	public ResourceLocation getAnimationResource(EvilHunterEntity entity) {
		return new ResourceLocation("evilhunter", "animations/evil_hunter.animation.json");
	}

	@Override
	public ResourceLocation getModelResource(EvilHunterEntity entity) {
		return new ResourceLocation("evilhunter", "geo/evil_hunter.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(EvilHunterEntity entity) {
		return new ResourceLocation("evilhunter", "textures/entities/texturekiller.png");
	}

	@Override
	public void setCustomAnimations(EvilHunterEntity animatable, long instanceId, AnimationState<EvilHunterEntity> animationState) {
		super.setCustomAnimations(animatable, instanceId, animationState);
		if (!GiantClient.isHeadHunting(animatable.m_19879_()))
			return;
		CoreGeoBone head = getAnimationProcessor().getBone(HEAD);
		Player viewer = Minecraft.m_91087_().f_91074_;
		if (head == null || viewer == null)
			return;
		double dx = viewer.m_20185_() - animatable.m_20185_();
		double dz = viewer.m_20189_() - animatable.m_20189_();
		// The giant's eyes stand SCALE times higher than a normal hunter's.
		double dy = viewer.m_20188_() - (animatable.m_20186_() + animatable.m_20192_() * GiantClient.SCALE);
		// Yaw 0 faces +z, as for entities; the head turns relative to the body.
		float yaw = Mth.m_14177_((float) Math.toDegrees(Math.atan2(-dx, dz)) - animatable.f_20883_);
		float pitch = (float) Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
		head.setRotY((float) Math.toRadians(-Mth.m_14036_(yaw, -80f, 80f)));
		head.setRotX((float) Math.toRadians(Mth.m_14036_(pitch, -60f, 60f)));
	}
}
