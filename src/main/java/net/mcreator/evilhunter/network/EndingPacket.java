/*
 * Carries an ending stage, a float progress and a part count from server to client, where handle
 * passes them to EndingClient.set on the main thread. The encode and decode methods must keep the
 * same field order: stage, then progress, then parts.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.ending.EndingClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server→client ending state: stage, progress and part count. */
public class EndingPacket {
	public static final int ID = 41;

	public enum Stage { NONE, BREAKING, AFTERMATH, FREE, LOCKED, SHATTER_SUN, RISE, GLITCH, BLACK, STALKER, EPILOGUE }

	private final Stage stage;
	private final float progress;
	/**
	 * Sent as one byte, so only values from -128 to 127 survive the round trip; 200, for example,
	 * comes back as -56 after readByte.
	 */
	private final int parts;

	public EndingPacket(Stage stage, float progress, int parts) {
		this.stage = stage;
		this.progress = progress;
		this.parts = parts;
	}

	public static void encode(EndingPacket m, FriendlyByteBuf b) {
		b.m_130068_(m.stage);
		b.writeFloat(m.progress);
		b.writeByte(m.parts);
	}

	public static EndingPacket decode(FriendlyByteBuf b) {
		// Java evaluates arguments left to right, so the three reads run in the same order that
		// encode wrote the fields.
		return new EndingPacket(b.m_130066_(Stage.class), b.readFloat(), b.readByte());
	}

	public static void handle(EndingPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> EndingClient.set(m.stage, m.progress, m.parts)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, EndingPacket.class, EndingPacket::encode, EndingPacket::decode, EndingPacket::handle);
	}
}
