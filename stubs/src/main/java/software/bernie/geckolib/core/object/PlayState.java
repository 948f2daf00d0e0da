// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.object;

public enum PlayState {
    CONTINUE, STOP
}
