/*
 * Draws HunterFollowEntity with GeoEntityRenderer and HunterFollowModel, setting the inherited
 * field f_114477_ to 0 and adding no rendering of its own.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.HunterFollowEntity;
import net.mcreator.evilhunter.entity.model.HunterFollowModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HunterFollowRenderer extends GeoEntityRenderer<HunterFollowEntity> {
	public HunterFollowRenderer(EntityRendererProvider.Context context) {
		super(context, new HunterFollowModel());
		this.f_114477_ = 0f;
	}
}
