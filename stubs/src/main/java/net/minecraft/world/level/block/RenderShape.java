// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

public enum RenderShape { INVISIBLE, MODEL, ENTITYBLOCK_ANIMATED }
