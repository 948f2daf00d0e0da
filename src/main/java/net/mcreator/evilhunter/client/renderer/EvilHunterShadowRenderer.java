/*
 * Draws EvilHunterShadowEntity with GeoEntityRenderer and EvilHunterShadowModel, setting the
 * inherited field f_114477_ to 0 and adding no rendering of its own.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.model.EvilHunterShadowModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class EvilHunterShadowRenderer extends GeoEntityRenderer<EvilHunterShadowEntity> {
	public EvilHunterShadowRenderer(EntityRendererProvider.Context context) {
		super(context, new EvilHunterShadowModel());
		this.f_114477_ = 0f;
	}
}
