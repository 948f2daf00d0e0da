// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.animation;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** Bones of the model a GeoModel last drew, by name. */
public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, GeoBone> bones = new LinkedHashMap<>();
    private BakedGeoModel active;

    public void setActiveModel(BakedGeoModel model) {
        if (model == active)
            return;
        active = model;
        bones.clear();
        for (GeoBone b : model.bones())
            bones.put(b.getName(), b);
    }

    public CoreGeoBone getBone(String name) {
        return bones.get(name);
    }

    public void resetUnchangedBones() {
        for (GeoBone b : bones.values())
            b.resetUnchanged();
    }
}
