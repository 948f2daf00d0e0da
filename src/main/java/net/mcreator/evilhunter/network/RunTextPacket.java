/*
 * Carries one flag from the server to the client overlay. Encode writes it as a boolean and decode
 * reads it back. Handle queues client-only work where the flag picks between marking the overlay
 * persistent and showing it once after clearing that mark.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.RunTextOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class RunTextPacket {

	public static final int ID = 1;

	private final boolean persistent;

	public RunTextPacket(boolean persistent) {
		this.persistent = persistent;
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, RunTextPacket.class, RunTextPacket::encode, RunTextPacket::decode,
				RunTextPacket::handle);
	}

	public static void encode(RunTextPacket msg, FriendlyByteBuf buf) {
		buf.writeBoolean(msg.persistent);
	}

	public static RunTextPacket decode(FriendlyByteBuf buf) {
		return new RunTextPacket(buf.readBoolean());
	}

	public static void handle(RunTextPacket msg, Supplier<NetworkEvent.Context> ctx) {
		// The overlay calls run inside the queued main-thread task, and DistExecutor skips them on
		// a dedicated server.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> (() -> {
			if (msg.persistent) { // persistente: solo se marca, no se muestra aquí
				RunTextOverlay.setPersistent(true);
			} else { // one-shot: se desmarca y se muestra
				RunTextOverlay.setPersistent(false);
				RunTextOverlay.show();
			}
		})));
		ctx.get().setPacketHandled(true);
	}
}
