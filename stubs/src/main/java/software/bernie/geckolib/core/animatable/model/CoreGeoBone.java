// Stand-in of the host's API for building and running the mod here.
package software.bernie.geckolib.core.animatable.model;

/** A bone's pose: rotation in radians, position offset and pivot in model pixels, scale. */
public interface CoreGeoBone {
    String getName();

    float getPivotX();

    float getPivotY();

    float getPivotZ();

    float getRotX();

    float getRotY();

    float getRotZ();

    void setRotX(float value);

    void setRotY(float value);

    void setRotZ(float value);

    float getPosX();

    float getPosY();

    float getPosZ();

    void setPosX(float value);

    void setPosY(float value);

    void setPosZ(float value);

    float getScaleX();

    float getScaleY();

    float getScaleZ();

    void setScaleX(float value);

    void setScaleY(float value);

    void setScaleZ(float value);

    boolean isHidden();

    void setHidden(boolean hidden);

    void setChildrenHidden(boolean hideChildren);
}
