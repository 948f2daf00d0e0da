/*
 * Draws the void chaser with a vanilla humanoid model baked from a built-in model layer. It uses
 * the watcher texture for every instance and casts no shadow.
 */
package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.entity.VoidChaserEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

public class VoidChaserRenderer extends HumanoidMobRenderer<VoidChaserEntity, HumanoidModel<VoidChaserEntity>> {
	private static final ResourceLocation TEXTURE = new ResourceLocation("evilhunter",
			"textures/entities/watcher.png");

	public VoidChaserRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new HumanoidModel<VoidChaserEntity>(ctx.m_174023_(ModelLayers.f_171223_)), 0f);
		// Repeats the zero shadow radius already passed to the super constructor.
		this.f_114477_ = 0f; // no shadow
	}

	@Override
	public ResourceLocation m_5478_(VoidChaserEntity entity) {
		// One shared texture, so entity state never changes the skin.
		return TEXTURE;
	}

}
