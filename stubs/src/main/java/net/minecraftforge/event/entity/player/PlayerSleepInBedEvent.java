// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

/** Posted when a player tries to sleep; a DENY result refuses it. */
public class PlayerSleepInBedEvent extends PlayerEvent {
    public PlayerSleepInBedEvent(Player player) {
        super(player);
    }
}
