/*
 * Tells the client to track one entity by its int id, which is passed to ForcedTurnHandler.track
 * on the main thread; the id is the whole payload.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.ForcedTurnHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class ForcedTurnPacket {
	public static final int ID = 4;

	private final int entityId;

	public ForcedTurnPacket(int entityId) {
		this.entityId = entityId;
	}

	public static void encode(ForcedTurnPacket msg, FriendlyByteBuf buf) {
		// writeInt always uses four bytes, so decode must pair it with readInt and not with a
		// variable-length read.
		buf.writeInt(msg.entityId);
	}

	public static ForcedTurnPacket decode(FriendlyByteBuf buf) {
		return new ForcedTurnPacket(buf.readInt());
	}

	public static void handle(ForcedTurnPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> ForcedTurnHandler.track(msg.entityId)));
		// The packet is marked handled at once, even though the tracking itself runs later from
		// the work queue.
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, ForcedTurnPacket.class, ForcedTurnPacket::encode,
				ForcedTurnPacket::decode, ForcedTurnPacket::handle);
	}
}
