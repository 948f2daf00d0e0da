/*
 * On each server-side login, sends the player's client a show-disclaimer event, gated by
 * PlayerOnce.once under the "SeenDisclaimer" key.
 */
package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.util.PlayerOnce;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/** Tells the client to show the disclaimer once per player, tracked under "SeenDisclaimer". */
@Mod.EventBusSubscriber
public class DisclaimerGate {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The packet goes to a ServerPlayer's connection, so any other entity is skipped.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The packet is sent only when once returns true for this player and key; a false result
        // ends the handler.
        if (!PlayerOnce.once(player, "SeenDisclaimer")) return;
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
                new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_DISCLAIMER));
    }
}
