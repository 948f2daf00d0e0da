// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import org.joml.Quaternionf;

/** Holds one renderer per entity type and hands entities to them. */
public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    /** The game's own entity types have the game's renderers, which draw nothing here. */
    private EntityRenderer<?> gameRenderer;
    private final Camera camera;
    private final ItemRenderer itemRenderer;
    private boolean renderShadow = true;
    private final net.minecraft.client.model.geom.EntityModelSet models = new net.minecraft.client.model.geom.EntityModelSet();

    public net.minecraft.client.model.geom.EntityModelSet models() {
        return models;
    }

    public EntityRenderDispatcher(Camera camera, ItemRenderer itemRenderer) {
        this.camera = camera;
        this.itemRenderer = itemRenderer;
    }

    /** Makes the renderers from the providers registered in EntityRenderersEvent.RegisterRenderers. */
    public void createRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) {
        models.reload();
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, itemRenderer);
        renderers.clear();
        providers.forEach((type, provider) -> renderers.put(type, provider.create(context)));
        gameRenderer = new NoopRenderer<>(context);
        blockEntityRenderers.clear();
        blockEntityRenderers.putAll(net.minecraft.client.renderer.blockentity.BlockEntityRenderers.m_173598_(
                new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context()));
    }

    private final Map<net.minecraft.world.level.block.entity.BlockEntityType<?>, net.minecraft.client.renderer.blockentity.BlockEntityRenderer<?>> blockEntityRenderers = new HashMap<>();

    /** The block entity's renderer draws it at x y z relative to the camera (none: nothing drawn). */
    @SuppressWarnings("unchecked")
    public <B extends net.minecraft.world.level.block.entity.BlockEntity> void renderBlockEntity(B be, double x, double y, double z,
            float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        var renderer = (net.minecraft.client.renderer.blockentity.BlockEntityRenderer<B>) blockEntityRenderers.get(be.m_58903_());
        if (renderer == null) return;
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_6922_(be, partialTick, pose, buffers, light, 0xA0000);
        pose.m_85849_();
    }

    /** A mod's entity type with no renderer fails when it is drawn, as in the game. */
    @SuppressWarnings("unchecked")
    private <T extends Entity> EntityRenderer<? super T> rendererFor(T entity) {
        EntityRenderer<?> renderer = renderers.get(entity.m_6095_());
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        if (renderer == null && id != null && !id.m_135827_().equals("minecraft"))
            throw new IllegalStateException("No renderer registered for " + id);
        return (EntityRenderer<? super T>) (renderer == null ? gameRenderer : renderer);
    }

    /** Whether the entity's renderer wants it drawn this frame. */
    public <E extends Entity> boolean shouldRender(E entity, Frustum frustum, double camX, double camY, double camZ) {
        EntityRenderer<? super E> renderer = rendererFor(entity);
        return renderer.m_5523_(entity, frustum, camX, camY, camZ);
    }

    public Quaternionf m_253208_() {
        return camera.m_253121_();
    }

    public void m_114468_(boolean renderShadow) {
        this.renderShadow = renderShadow;
    }

    /** render: the entity's renderer draws it at x y z relative to the camera. */
    public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick,
            PoseStack pose, MultiBufferSource buffers, int light) {
        EntityRenderer<? super E> renderer = rendererFor(entity);
        pose.m_85836_();
        pose.m_85837_(x, y, z);
        renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }
}
