// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.cache.object;

import java.util.List;
import java.util.Optional;

/** The bones of one geometry file (empty when the file is not there). */
public record BakedGeoModel(List<GeoBone> bones) {
    public Optional<GeoBone> getBone(String name) {
        for (GeoBone b : bones)
            if (b.getName().equals(name))
                return Optional.of(b);
        return Optional.empty();
    }
}
