// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The model layers: the game's own and those registered on EntityRenderersEvent.RegisterLayerDefinitions. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

    /** On a resource reload, the layers are collected again (Forge posts the event from here). */
    public void reload() {
        roots.clear();
        roots.put(ModelLayers.f_171223_, LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0f), 64, 64));
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityRenderersEvent.RegisterLayerDefinitions(roots));
    }

    /** bakeLayer: fails for a layer nobody registered, as the game does. */
    public ModelPart m_171103_(ModelLayerLocation layer) {
        LayerDefinition def = roots.get(layer);
        if (def == null)
            throw new IllegalArgumentException("No model for layer " + layer);
        return def.m_171564_();
    }
}
