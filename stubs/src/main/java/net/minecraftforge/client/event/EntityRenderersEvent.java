// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    /** Posted on the mod bus when the model layers are collected. */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<net.minecraft.client.model.geom.ModelLayerLocation, net.minecraft.client.model.geom.builders.LayerDefinition> layers;

        public RegisterLayerDefinitions(Map<net.minecraft.client.model.geom.ModelLayerLocation, net.minecraft.client.model.geom.builders.LayerDefinition> layers) {
            this.layers = layers;
        }

        public void registerLayerDefinition(net.minecraft.client.model.geom.ModelLayerLocation layer,
                java.util.function.Supplier<net.minecraft.client.model.geom.builders.LayerDefinition> supplier) {
            // The supplier runs at once here, whereas Forge keeps it and calls it later, when the
            // model layers are built.
            layers.put(layer, supplier.get());
        }
    }

    /** Posted on the mod bus; renderers go into the host's map. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> renderers;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> renderers) {
            this.renderers = renderers;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            renderers.put(entityType, provider);
        }

        public <T extends net.minecraft.world.level.block.entity.BlockEntity> void registerBlockEntityRenderer(
                net.minecraft.world.level.block.entity.BlockEntityType<? extends T> type,
                net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<T> provider) {
            net.minecraft.client.renderer.blockentity.BlockEntityRenderers.m_173590_(type, provider);
        }
    }
}
