// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.animation;

/** A clip read from an animation file; length in ticks (0 when the file gives none). */
public record Animation(String name, double length) {
    public enum LoopType {
        PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP
    }
}
