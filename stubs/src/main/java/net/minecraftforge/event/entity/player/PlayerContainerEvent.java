// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerContainerEvent extends PlayerEvent {
    public PlayerContainerEvent(Player player) {
        super(player);
    }

    /** Posted when a player's open menu closes. */
    public static class Close extends PlayerContainerEvent {
        public Close(Player player) {
            super(player);
        }
    }
}
