/*
 * Renders a SeveredPartEntity with either the hunter boss assets or the twix stalker assets,
 * chosen by the entity's source value. All three resource getters go through boss(), so the
 * geometry, texture and animation always come from the same creature. After GeckoLib's default
 * step, BoneHiding.onlyThisLimb receives this model and the entity's part value.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.client.ending.BoneHiding;
import net.mcreator.evilhunter.entity.SeveredPartEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class SeveredPartModel extends GeoModel<SeveredPartEntity> {

    /**
     * These are the same paths FinalBossModel returns, so a boss part loads the full boss geometry
     * rather than a separate limb file.
     */
    private static final ResourceLocation BOSS_GEO =
            new ResourceLocation("evilhunter", "geo/hunterboss.geo.json");
    private static final ResourceLocation BOSS_SKIN =
            new ResourceLocation("evilhunter", "textures/entities/hunterboss.png");
    private static final ResourceLocation BOSS_ANIM =
            new ResourceLocation("evilhunter", "animations/hunterboss.animation.json");

    /**
     * These are the same assets TwixStalkerModel uses. Any source other than 0, including a
     * negative value, selects them.
     */
    private static final ResourceLocation STALKER_GEO =
            new ResourceLocation("evilhunter", "geo/twix_stalker.geo.json");
    private static final ResourceLocation STALKER_SKIN =
            new ResourceLocation("evilhunter", "textures/entities/twix_stalker.png");
    private static final ResourceLocation STALKER_ANIM =
            new ResourceLocation("evilhunter", "animations/twix_stalker.animation.json");

    // source 0 is the boss, anything else the stalker
    private static boolean boss(SeveredPartEntity e) {
        return e.getSource() == 0;
    }

    @Override
    public ResourceLocation getModelResource(SeveredPartEntity e) {
        return boss(e) ? BOSS_GEO : STALKER_GEO;
    }

    @Override
    public ResourceLocation getTextureResource(SeveredPartEntity e) {
        return boss(e) ? BOSS_SKIN : STALKER_SKIN;
    }

    @Override
    public ResourceLocation getAnimationResource(SeveredPartEntity e) {
        return boss(e) ? BOSS_ANIM : STALKER_ANIM ;
    }
    @Override
    public void setCustomAnimations(SeveredPartEntity animatable, long instanceId, AnimationState<SeveredPartEntity> animationState) {
        super.setCustomAnimations(animatable, instanceId, animationState);
        // Only the part value is passed, not the source, so the same part number is applied to
        // whichever geometry boss() selected for this entity.
        BoneHiding.onlyThisLimb(this, animatable.getPart());
    }
}
