// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server;

import java.util.List;

import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

/** The game's start-up: its own blocks and items are registered before any mod's. */
public class Bootstrap {
    /** bootStrap: loads Blocks and Items (reading one field of each), whose fields register the game's objects. */
    public static void m_135870_() {
        List.of(Blocks.f_50016_, Items.f_42447_);
    }
}
