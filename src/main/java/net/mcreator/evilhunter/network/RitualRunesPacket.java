package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.RitualRunesRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: turns the rune circle over the altar at x, y, z on, or lets it fade out.
 */
public class RitualRunesPacket {
	public static final int ID = 36;
	private final int x, y, z;
	private final boolean on;

	public RitualRunesPacket(int x, int y, int z, boolean on) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.on = on;
	}

	public static void encode(RitualRunesPacket msg, FriendlyByteBuf buf) {
		buf.writeInt(msg.x);
		buf.writeInt(msg.y);
		buf.writeInt(msg.z);
		buf.writeBoolean(msg.on);
	}

	public static RitualRunesPacket decode(FriendlyByteBuf buf) {
		return new RitualRunesPacket(buf.readInt(), buf.readInt(), buf.readInt(), buf.readBoolean());
	}

	public static void handle(RitualRunesPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
			// The position is only needed to start; stopping fades whatever circle is shown.
			if (msg.on)
				RitualRunesRenderer.start(msg.x, msg.y, msg.z);
			else
				RitualRunesRenderer.stop();
		}));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, RitualRunesPacket.class, RitualRunesPacket::encode, RitualRunesPacket::decode, RitualRunesPacket::handle);
	}
}
