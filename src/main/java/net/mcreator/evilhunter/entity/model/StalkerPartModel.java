/*
 * Renders a StalkerPartEntity as either a twix arm or a twix head. Only the geometry is chosen by
 * isArm(), while the animation and texture are the full twix_stalker files shared with
 * TwixStalkerModel. All four paths are held in static fields, so no ResourceLocation is built per
 * call.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.StalkerPartEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class StalkerPartModel extends GeoModel<StalkerPartEntity> {

    private static final ResourceLocation HEAD  = new ResourceLocation("evilhunter","geo/head_twix.geo.json");
    private static final ResourceLocation ARM   = new ResourceLocation("evilhunter","geo/arm_twix.geo.json");
    private static final ResourceLocation ANIM  = new ResourceLocation("evilhunter","animations/twix_stalker.animation.json");
    private static final ResourceLocation SKIN  = new ResourceLocation("evilhunter","textures/entities/twix_stalker.png");

    /**
     * A false isArm() result picks HEAD, so any part that is not an arm is drawn with the head
     * geometry.
     */
    @Override public ResourceLocation getModelResource(StalkerPartEntity e)      { return e.isArm() ? ARM : HEAD; }
    @Override public ResourceLocation getAnimationResource(StalkerPartEntity e) { return ANIM; }
    @Override public ResourceLocation getTextureResource(StalkerPartEntity e)  { return SKIN; }
}
