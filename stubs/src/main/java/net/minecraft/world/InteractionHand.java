// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world;

public enum InteractionHand { MAIN_HAND, OFF_HAND }
