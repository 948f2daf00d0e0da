/*
 * Encode writes the stage and then the entity id as a fixed-width int, and decode reads them back
 * in the same order, so the two must change together. Handle defers the client call to the main
 * thread and does nothing on a dedicated server.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.StalkerSpotHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * El "spot" del Stalker: una etapa (FREEZE / RELEASE) y el id de la entidad.
 * En el cliente se delega a {@link StalkerSpotHandler#handle}.
 */
public class StalkerSpotPacket {

	public static final int ID = 21;

	private final Stage stage;
	/**
	 * A network entity id that StalkerSpotHandler resolves on the client. This class never checks
	 * that the entity exists.
	 */
	private final int entityId;

	public enum Stage { FREEZE, RELEASE }

	public StalkerSpotPacket(Stage stage, int entityId) {
		this.stage = stage;
		this.entityId = entityId;
	}

	public static void encode(StalkerSpotPacket msg, FriendlyByteBuf buf) {
		buf.m_130068_(msg.stage);
		buf.writeInt(msg.entityId);
	}

	public static StalkerSpotPacket decode(FriendlyByteBuf buf) {
		return new StalkerSpotPacket(buf.m_130066_(Stage.class), buf.readInt());
	}

	public static void handle(StalkerSpotPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> StalkerSpotHandler.handle(msg.stage, msg.entityId)));
		// The packet is marked handled immediately, and the queued handler runs afterwards.
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, StalkerSpotPacket.class,
				StalkerSpotPacket::encode, StalkerSpotPacket::decode, StalkerSpotPacket::handle);
	}
}
