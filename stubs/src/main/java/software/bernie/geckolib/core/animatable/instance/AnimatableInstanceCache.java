// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.animatable.instance;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;

/** Managers of an animatable: one for an entity or block entity, one per id (stack) for an item. */
public class AnimatableInstanceCache {
    protected final GeoAnimatable animatable;
    private final boolean perId;
    private final Map<Long, AnimatableManager<?>> managers = new HashMap<>();

    public AnimatableInstanceCache(GeoAnimatable animatable, boolean perId) {
        this.animatable = animatable;
        this.perId = perId;
    }

    @SuppressWarnings("unchecked")
    public <T extends GeoAnimatable> AnimatableManager<T> getManagerForId(long uniqueId) {
        return (AnimatableManager<T>) managers.computeIfAbsent(perId ? uniqueId : 0L, id -> new AnimatableManager<>(animatable));
    }
}
