// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

/** Draws nothing, for entities that are never seen. */
public class NoopRenderer<T extends Entity> extends EntityRenderer<T> {
    private static final ResourceLocation ATLAS = new ResourceLocation("textures/atlas/blocks.png");

    public NoopRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return ATLAS;
    }
}
