// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_; // instabuild (creative)
}
