/*
 * Client-to-server request to start the final boss. It carries no data, so buffer writes nothing
 * and the buffer constructor reads nothing. Handle looks up the sending player on the server
 * thread and passes them to FinalBossManager.tryStart.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.procedures.FinalBossManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class StartFinalBossPacket {
    public static final int ID = 27;

    public StartFinalBossPacket() {
    }

    // ← constructor que el SimpleChannel necesita para decode
    public StartFinalBossPacket(FriendlyByteBuf buf) {
    }

    public static void buffer(StartFinalBossPacket msg, FriendlyByteBuf buf) { /* vacío */ }

    public static void handle(StartFinalBossPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer sp = ctx.get().getSender();
            // getSender() is null when no player connection sent the packet, for example when it
            // arrives on the client, so nothing starts.
            if (sp == null) {
                return;
            }
            FinalBossManager.tryStart(sp);
        });
        ctx.get().setPacketHandled(true);
    }

    public static void register() {
        EvilhunterMod.addNetworkMessage(
                ID,
                StartFinalBossPacket.class,
                StartFinalBossPacket::buffer,
                StartFinalBossPacket::new,   // decoder
                StartFinalBossPacket::handle // handler
        );
    }
}
