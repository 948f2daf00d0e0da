/*
 * The server sends this packet to the client to start a blood wave effect. The fields are written
 * in a fixed order and read back in the same order. The handler then adds the wave to
 * BloodWaveRenderer on the client's main thread.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.BloodWaveRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: a blood wave spreading from a point to the given radius over its life in
 * ticks, drawn by BloodWaveRenderer.
 */
public class BloodWavePacket {
	/**
	 * This id registers the packet with the mod's channel in register().
	 */
	public static final int ID = 35;
	private final double x, y, z;
	private final float radius;
	private final int life;

	public BloodWavePacket(double x, double y, double z, float radius, int life) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.radius = radius;
		this.life = life;
	}

	/**
	 * Writes three doubles, a float, and then life, in the exact order decode reads them.
	 */
	public static void encode(BloodWavePacket msg, FriendlyByteBuf buf) {
		buf.writeDouble(msg.x);
		buf.writeDouble(msg.y);
		buf.writeDouble(msg.z);
		buf.writeFloat(msg.radius);
		buf.m_130130_(msg.life);
	}

	public static BloodWavePacket decode(FriendlyByteBuf buf) {
		// Java evaluates arguments left to right, so the reads consume the buffer in the order
		// encode wrote it.
		return new BloodWavePacket(buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readFloat(), buf.m_130242_());
	}

	public static void handle(BloodWavePacket msg, Supplier<NetworkEvent.Context> ctx) {
		// DistExecutor only runs the inner supplier on the client, so a dedicated server never
		// touches BloodWaveRenderer.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> BloodWaveRenderer.add(msg.x, msg.y, msg.z, msg.radius, msg.life)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, BloodWavePacket.class, BloodWavePacket::encode, BloodWavePacket::decode, BloodWavePacket::handle);
	}
}
