// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /** What a renderer gets when it is made. */
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;

        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer) {
            this.dispatcher = dispatcher;
            this.itemRenderer = itemRenderer;
        }

        public EntityRenderDispatcher getEntityRenderDispatcher() {
            return dispatcher;
        }

        public ItemRenderer m_174025_() {
            return itemRenderer;
        }

        /** bakeLayer: the layer's part tree (no geometry is loaded here). */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return dispatcher.models().m_171103_(layer);
        }
    }
}
