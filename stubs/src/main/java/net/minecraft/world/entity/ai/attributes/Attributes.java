// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
    /**
     * These carry no minimum or maximum here, unlike Minecraft's ranged attributes, so values are
     * never clamped.
     */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0);
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0);
    public static final Attribute f_22278_ = new Attribute("attribute.name.generic.knockback_resistance", 0.0);
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
    public static final Attribute MOVEMENT_SPEED = f_22279_;
    public static final Attribute f_22281_ = new Attribute("attribute.name.generic.attack_damage", 2.0);
    public static final Attribute f_22283_ = new Attribute("attribute.name.generic.attack_speed", 4.0);
    public static final Attribute f_22284_ = new Attribute("attribute.name.generic.armor", 0.0);
}
