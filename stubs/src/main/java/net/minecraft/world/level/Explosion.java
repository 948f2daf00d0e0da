// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level;

import net.minecraft.world.phys.Vec3;

/** An explosion at a point (only ExplosionEvent's callers read it). */
public class Explosion {
    private final Vec3 position;

    public Explosion(Vec3 position) {
        this.position = position;
    }

    public Vec3 getPosition() {
        return position;
    }
}
