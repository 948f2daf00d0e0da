// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.player;

/** The movement keys held this tick; the mod reads and clears them (SRG and Mojang names are both written). */
public class Input {
    public float f_108566_, f_108567_; // leftImpulse, forwardImpulse
    public boolean f_108568_, f_108569_, f_108570_, f_108571_; // up, down, left, right
    public boolean f_108572_, f_108573_; // jumping, shiftKeyDown
    public float leftImpulse, forwardImpulse;
    public boolean up, down, left, right, jumping, shiftKeyDown;
}
