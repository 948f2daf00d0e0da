// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.model.geom.builders;

/** How far a cube is grown on each side. */
public class CubeDeformation {
    public static final CubeDeformation f_171458_ = new CubeDeformation(0f);
    public final float grow;

    public CubeDeformation(float grow) {
        this.grow = grow;
    }
}
