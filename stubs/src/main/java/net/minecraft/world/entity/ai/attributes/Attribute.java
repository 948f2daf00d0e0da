// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String id; // description key
    private final double defaultValue;

    public Attribute(String id, double defaultValue) {
        this.id = id;
        this.defaultValue = defaultValue;
    }

    public double m_22082_() { return defaultValue; }
}
