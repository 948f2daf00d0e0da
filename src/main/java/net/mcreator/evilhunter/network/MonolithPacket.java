/*
 * Sends a list of points to the client, each point being three doubles, and handle passes the list
 * to MonolithRenderer.set on the main thread. The count is written first so that decode knows how
 * many triplets to read.
 */
package net.mcreator.evilhunter.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.MonolithRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Клиент получает набор точек (X,Y,Z) и передаёт их в MonolithRenderer.
 */
public class MonolithPacket {
	public static final int ID = 8;

	private final List<double[]> points; // каждый: {x, y, z}

	/**
	 * Keeps the given list itself, not a copy, so changes made to it before encoding reach the
	 * wire.
	 */
	public MonolithPacket(List<double[]> points) {
		this.points = points;
	}

	public static void encode(MonolithPacket m, FriendlyByteBuf b) {
		b.m_130130_(m.points.size());
		// Each array must hold at least three entries, and only indices 0 to 2 are written; two
		// points, for example, produce the count 2 followed by six doubles.
		for (double[] p : m.points) {
			b.writeDouble(p[0]);
			b.writeDouble(p[1]);
			b.writeDouble(p[2]);
		}
	}

	public static MonolithPacket decode(FriendlyByteBuf b) {
		int n = b.m_130242_();
		// An empty list round-trips as a count of zero and comes back as an empty list.
		List<double[]> pts = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			pts.add(new double[]{b.readDouble(), b.readDouble(), b.readDouble()});
		}
		return new MonolithPacket(pts);
	}

	public static void handle(MonolithPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> MonolithRenderer.set(m.points)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, MonolithPacket.class, MonolithPacket::encode, MonolithPacket::decode, MonolithPacket::handle);
	}
}
