// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.animatable.model;

/** A bone's pose: rotation in radians, position offset and pivot in model pixels. */
public interface CoreGeoBone {
    String getName();

    float getPivotX();

    float getPivotY();

    float getPivotZ();

    void setRotX(float value);

    void setRotY(float value);

    void setRotZ(float value);

    float getPosX();

    float getPosY();

    float getPosZ();

    void setPosZ(float value);

    void setHidden(boolean hidden);

    void setChildrenHidden(boolean hideChildren);
}
