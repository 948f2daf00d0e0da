// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

/** A named shader program (none is compiled here). */
public class ShaderInstance {
    private final String name;

    ShaderInstance(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
