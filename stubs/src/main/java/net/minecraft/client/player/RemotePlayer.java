// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/** Another player as the client sees it. */
public class RemotePlayer extends Player {
    public RemotePlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0f, profile);
    }
}
