// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity;

public class EntityDimensions {
    public final float f_20377_; // width
    public final float f_20378_; // height

    public EntityDimensions(float width, float height) {
        this.f_20377_ = width;
        this.f_20378_ = height;
    }

    public static EntityDimensions m_20398_(float width, float height) { return new EntityDimensions(width, height); }

    public EntityDimensions m_20388_(float factor) { return new EntityDimensions(f_20377_ * factor, f_20378_ * factor); }
}
