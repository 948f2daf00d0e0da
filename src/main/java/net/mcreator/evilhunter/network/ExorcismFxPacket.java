/*
 * Sends one exorcism effect stage to the client, together with two entity ids and a scale, and the
 * client hands them to ExorcismFx.receive on the main thread. The wire order is stage, hunter id,
 * cross id, scale, and decode reads them back in that same order.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.fx.ExorcismFx;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Server→client exorcism effects. Hunter and cross are sent as entity id ints,
 * resolved on the client. */
public class ExorcismFxPacket {
	public static final int ID = 50;

	public enum Stage { BEGIN, CLIMAX, SOUL, STOP }

	private final Stage stage;
	private final int hunterId;
	private final int crossId;
	private final float scale;

	public ExorcismFxPacket(Stage stage, int hunterId, int crossId, float scale) {
		this.stage = stage;
		this.hunterId = hunterId;
		this.crossId = crossId;
		this.scale = scale;
	}

	public static void encode(ExorcismFxPacket m, FriendlyByteBuf b) {
		b.m_130068_(m.stage);
		b.m_130130_(m.hunterId);
		b.m_130130_(m.crossId);
		b.writeFloat(m.scale);
	}

	public static ExorcismFxPacket decode(FriendlyByteBuf b) {
		// The two m_130242_ reads map by position: the first becomes hunterId and the second
		// becomes crossId, so reordering either side would swap the two entities.
		return new ExorcismFxPacket(b.m_130066_(Stage.class), b.m_130242_(), b.m_130242_(), b.readFloat());
	}

	public static void handle(ExorcismFxPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		// The inner lambda runs only on the client dist, and the nested supplier keeps ExorcismFx
		// from being loaded on a server.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> ExorcismFx.receive(m.stage, m.hunterId, m.crossId, m.scale)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, ExorcismFxPacket.class, ExorcismFxPacket::encode, ExorcismFxPacket::decode, ExorcismFxPacket::handle);
	}
}
