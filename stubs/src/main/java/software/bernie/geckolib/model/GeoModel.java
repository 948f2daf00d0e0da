// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.model;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;

/** Names an animatable's geometry, texture and animation files, and runs its controllers each frame. */
public abstract class GeoModel<T extends GeoAnimatable> {
    private final AnimationProcessor<T> processor = new AnimationProcessor<>();

    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = GeckoLibCache.getBakedModel(location);
        processor.setActiveModel(model);
        return model;
    }

    public AnimationProcessor<T> getAnimationProcessor() {
        return processor;
    }

    public Optional<GeoBone> getBone(String name) {
        return Optional.ofNullable((GeoBone) processor.getBone(name));
    }

    /** Last step of each frame's animation; models override it to pose bones by hand. */
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
    }

    /** Runs every controller of this instance at the animatable's clock, then the custom step. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> animationState) {
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        double tick = animatable.getTick(animatable) + animationState.getPartialTick();
        Map<String, Animation> clips = GeckoLibCache.getBakedAnimations(getAnimationResource(animatable));
        for (AnimationController<T> controller : manager.getAnimationControllers().values())
            controller.process(animationState, clips, tick);
        processor.resetUnchangedBones();
        setCustomAnimations(animatable, instanceId, animationState);
    }
}
