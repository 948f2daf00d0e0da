// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.cache.object;

import org.joml.Matrix4f;
import org.joml.Vector3d;
import org.joml.Vector3f;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

/** A bone read from a geometry file; setters store values, untouched channels return to the file's pose each frame. */
public class GeoBone implements CoreGeoBone {
    private final String name;
    private final float pivotX, pivotY, pivotZ;
    private final float initRotX, initRotY, initRotZ;
    private float rotX, rotY, rotZ;
    private float posX, posY, posZ;
    private boolean hidden, childrenHidden, trackingMatrices;
    private boolean rotChanged, posChanged;
    private final Matrix4f worldSpaceMatrix = new Matrix4f();

    public GeoBone(String name, float[] pivot, float[] rotation) {
        this.name = name;
        pivotX = pivot[0];
        pivotY = pivot[1];
        pivotZ = pivot[2];
        rotX = initRotX = rotation[0];
        rotY = initRotY = rotation[1];
        rotZ = initRotZ = rotation[2];
    }

    @Override public String getName() { return name; }
    @Override public float getPivotX() { return pivotX; }
    @Override public float getPivotY() { return pivotY; }
    @Override public float getPivotZ() { return pivotZ; }
    @Override public void setRotX(float v) { rotX = v; rotChanged = true; }
    @Override public void setRotY(float v) { rotY = v; rotChanged = true; }
    @Override public void setRotZ(float v) { rotZ = v; rotChanged = true; }
    @Override public float getPosX() { return posX; }
    @Override public float getPosY() { return posY; }
    @Override public float getPosZ() { return posZ; }
    @Override public void setPosZ(float v) { posZ = v; posChanged = true; }
    @Override public void setHidden(boolean h) { hidden = h; }
    @Override public void setChildrenHidden(boolean h) { childrenHidden = h; }
    public boolean isTrackingMatrices() { return trackingMatrices; }
    public void setTrackingMatrices(boolean track) { trackingMatrices = track; }

    public void setWorldSpaceMatrix(Matrix4f matrix) {
        worldSpaceMatrix.set(matrix);
    }

    /** Where the bone sits in the world, as last worked out by the renderer. */
    public Vector3d getWorldPosition() {
        Vector3f t = worldSpaceMatrix.getTranslation(new Vector3f());
        return new Vector3d(t.x, t.y, t.z);
    }

    /** Channels nobody set since the last frame go back to the file's pose. */
    public void resetUnchanged() {
        if (!rotChanged) {
            rotX = initRotX;
            rotY = initRotY;
            rotZ = initRotZ;
        }
        if (!posChanged)
            posX = posY = posZ = 0;
        rotChanged = posChanged = false;
    }
}
