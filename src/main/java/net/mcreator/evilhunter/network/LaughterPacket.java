/*
 * Starts the client laughter overlay for a tick count chosen by the server, calling
 * LaughterOverlay.start on the main thread.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.screens.LaughterOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server→client: start the laughter overlay for {@code ticks}. */
public class LaughterPacket {
	public static final int ID = 43;

	private final int ticks;

	public LaughterPacket(int ticks) {
		this.ticks = ticks;
	}

	public static void encode(LaughterPacket m, FriendlyByteBuf b) {
		// The count is the only field; it is written with m_130130_ and read back with m_130242_.
		b.m_130130_(m.ticks);
	}

	public static LaughterPacket decode(FriendlyByteBuf b) {
		return new LaughterPacket(b.m_130242_());
	}

	public static void handle(LaughterPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		// Runs only on the client dist; a server that receives this packet does nothing except
		// mark it handled.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> LaughterOverlay.start(m.ticks)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, LaughterPacket.class, LaughterPacket::encode, LaughterPacket::decode, LaughterPacket::handle);
	}
}
