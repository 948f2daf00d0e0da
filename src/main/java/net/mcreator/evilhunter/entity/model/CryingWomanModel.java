/*
 * Supplies GeckoLib with the animation, geometry and texture for a CryingWomanEntity. Geometry and
 * texture are chosen by the entity's stage, so both change together, while one animation file
 * serves every stage.
 */
package net.mcreator.evilhunter.entity.model;

import net.mcreator.evilhunter.entity.CryingWomanEntity;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class CryingWomanModel extends GeoModel<CryingWomanEntity> {

    private static final ResourceLocation ANIM = new ResourceLocation("evilhunter", "animations/woman.animation.json");

    /**
     * Kept in step with TEXTURES, so entry i of each array belongs to the same stage. The clamp in
     * the getters keeps every index within these three entries.
     */
    private static final ResourceLocation[] MODELS = {
            new ResourceLocation("evilhunter", "geo/woman1.geo.json"),
            new ResourceLocation("evilhunter", "geo/woman2.geo.json"),
            new ResourceLocation("evilhunter", "geo/woman3.geo.json") };

    private static final ResourceLocation[] TEXTURES = {
            new ResourceLocation("evilhunter", "textures/entities/te2xture.png"),
            new ResourceLocation("evilhunter", "textures/entities/te2xture2.png"),
            new ResourceLocation("evilhunter", "textures/entities/te2xture3.png") };

    @Override
    public ResourceLocation getAnimationResource(CryingWomanEntity entity) {
        return ANIM;
    }

    @Override
    public ResourceLocation getModelResource(CryingWomanEntity entity) {
        // stages 1..3 map to indices 0..2, clamped
        int stage = Math.max(0, Math.min(2, entity.getStage() - 1));
        return MODELS[stage];
    }

    @Override
    public ResourceLocation getTextureResource(CryingWomanEntity entity) {
        // Uses the same clamp as getModelResource, so the texture always matches the geometry. For
        // example, stage 0 gives -1 and then 0, and stage 7 gives 6 and then 2.
        int stage = Math.max(0, Math.min(2, entity.getStage() - 1));
        return TEXTURES[stage];
    }
}
