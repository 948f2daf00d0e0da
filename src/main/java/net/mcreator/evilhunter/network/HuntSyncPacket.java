/*
 * Copies a snapshot of the hunt from server to client: an on flag, a HuntPhase, two floats and two
 * ints. handle gives all six, in the same order, to onSync on the object that
 * ClientHuntManager.get() returns, and this runs on the main thread. The encode and decode methods
 * must list the fields in the same sequence.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.hunt.ClientHuntManager;
import net.mcreator.evilhunter.hunt.HuntPhase;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Сервер→клиент слепок охоты (вкл/выкл, фаза, значения, таймеры)
 * для ClientHuntManager.
 */
public class HuntSyncPacket {
	public static final int ID = 28;

	private final boolean on;
	private final HuntPhase phase;
	private final float payload;
	private final float payload2;
	private final int prep;
	private final int hunt;

	public HuntSyncPacket(boolean on, HuntPhase phase, float payload, float payload2, int prep, int hunt) {
		this.on = on;
		this.phase = phase;
		this.payload = payload;
		this.payload2 = payload2;
		this.prep = prep;
		this.hunt = hunt;
	}

	/**
	 * The wire order is on, phase, payload, payload2, prep, hunt, and decode depends on exactly
	 * this sequence.
	 */
	public static void encode(HuntSyncPacket m, FriendlyByteBuf b) {
		b.writeBoolean(m.on);
		b.m_130068_(m.phase);
		b.writeFloat(m.payload);
		b.writeFloat(m.payload2);
		b.m_130130_(m.prep);
		b.m_130130_(m.hunt);
	}

	public static HuntSyncPacket decode(FriendlyByteBuf b) {
		// Arguments are evaluated left to right. So the first readFloat fills payload and the
		// second fills payload2; likewise the first m_130242_ fills prep and the second fills
		// hunt.
		return new HuntSyncPacket(b.readBoolean(), b.m_130066_(HuntPhase.class),
				b.readFloat(), b.readFloat(), b.m_130242_(), b.m_130242_());
	}

	public static void handle(HuntSyncPacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> ClientHuntManager.get().onSync(m.on, m.phase, m.payload, m.payload2, m.prep, m.hunt)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, HuntSyncPacket.class, HuntSyncPacket::encode, HuntSyncPacket::decode, HuntSyncPacket::handle);
	}
}
