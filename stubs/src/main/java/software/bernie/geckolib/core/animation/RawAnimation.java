// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/** A queue of named clips, each with how it ends; equal queues count as the same animation. */
public final class RawAnimation {
    public record Stage(String animationName, Animation.LoopType loopType) {
    }

    private final List<Stage> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenPlay(String name) {
        return then(name, Animation.LoopType.PLAY_ONCE);
    }

    public RawAnimation thenLoop(String name) {
        return then(name, Animation.LoopType.LOOP);
    }

    public RawAnimation thenPlayAndHold(String name) {
        return then(name, Animation.LoopType.HOLD_ON_LAST_FRAME);
    }

    public RawAnimation then(String name, Animation.LoopType loopType) {
        stages.add(new Stage(name, loopType));
        return this;
    }

    public List<Stage> getAnimationStages() {
        return stages;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RawAnimation r && r.stages.equals(stages);
    }

    @Override
    public int hashCode() {
        return stages.hashCode();
    }

    @Override
    public String toString() {
        return "RawAnimation" + stages;
    }
}
