// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.animation;

import java.util.List;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

/** Runs its predicate each frame and plays the queue it is given through, clip by clip. */
public class AnimationController<T extends GeoAnimatable> {
    public enum State {
        RUNNING, TRANSITIONING, PAUSED, STOPPED
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;

    private State animationState = State.STOPPED;
    private RawAnimation currentRawAnimation;
    private boolean needsReset;
    private boolean restart;
    private int stage;
    private double stageStart;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> stateHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = stateHandler;
    }

    public String getName() {
        return name;
    }

    public State getAnimationState() {
        return animationState;
    }

    /** The next setAnimation starts over even if it is the animation already set. */
    public void forceAnimationReset() {
        needsReset = true;
    }

    public void setAnimation(RawAnimation animation) {
        if (animation == null || animation.getAnimationStages().isEmpty()) {
            stop();
            return;
        }
        if (needsReset || !animation.equals(currentRawAnimation)) {
            currentRawAnimation = animation;
            needsReset = false;
            restart = true;
            stage = 0;
            animationState = State.TRANSITIONING;
        }
    }

    public void stop() {
        animationState = State.STOPPED;
        currentRawAnimation = null;
    }

    /** One frame at the given tick; clip lengths come from the model's animation file. */
    public void process(AnimationState<T> state, Map<String, Animation> clips, double tick) {
        state.withController(this);
        if (stateHandler.handle(state) == PlayState.STOP || currentRawAnimation == null) {
            stop();
            return;
        }
        if (restart) {
            restart = false;
            stageStart = tick;
        }
        // Only timing is tracked here: no keyframes are applied to bones, and a transition is a
        // wait of transitionLength ticks rather than a blend toward the first clip's pose.
        if (animationState == State.TRANSITIONING) {
            if (tick - stageStart < transitionLength)
                return;
            animationState = State.RUNNING;
            stageStart += transitionLength;
        }
        List<RawAnimation.Stage> stages = currentRawAnimation.getAnimationStages();
        while (animationState == State.RUNNING) {
            RawAnimation.Stage s = stages.get(stage);
            Animation clip = clips.get(s.animationName());
            double length = clip == null ? 0 : clip.length();
            double elapsed = tick - stageStart;
            if (elapsed < length)
                return;
            switch (s.loopType()) {
                case LOOP -> {
                    if (length > 0)
                        stageStart += Math.floor(elapsed / length) * length;
                    return;
                }
                case HOLD_ON_LAST_FRAME -> animationState = State.PAUSED;
                case PLAY_ONCE -> {
                    if (stage + 1 < stages.size()) {
                        stage++;
                        stageStart += length;
                    } else {
                        animationState = State.STOPPED;
                    }
                }
            }
        }
    }
}
