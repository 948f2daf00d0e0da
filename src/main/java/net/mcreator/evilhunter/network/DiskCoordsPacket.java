package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.TerminalScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server to client: the answer to DiskLocatePacket. {@code found} tells whether the disk chest
 * exists (the coordinates are 0, 0, 0 otherwise), {@code fresh} whether it was made just now.
 */
public class DiskCoordsPacket {
	public static final int ID = 26;
	private final boolean found, fresh;
	private final int x, y, z;

	public DiskCoordsPacket(boolean found, boolean fresh, int x, int y, int z) {
		this.found = found;
		this.fresh = fresh;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static void encode(DiskCoordsPacket msg, FriendlyByteBuf buf) {
		buf.writeBoolean(msg.found);
		buf.writeBoolean(msg.fresh);
		buf.writeInt(msg.x);
		buf.writeInt(msg.y);
		buf.writeInt(msg.z);
	}

	public static DiskCoordsPacket decode(FriendlyByteBuf buf) {
		return new DiskCoordsPacket(buf.readBoolean(), buf.readBoolean(), buf.readInt(), buf.readInt(), buf.readInt());
	}

	public static void handle(DiskCoordsPacket msg, Supplier<NetworkEvent.Context> ctx) {
		// TerminalScreen ignores the answer when the terminal is no longer open.
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> TerminalScreen.receiveDiskInfo(msg.found, msg.fresh, msg.x, msg.y, msg.z)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, DiskCoordsPacket.class, DiskCoordsPacket::encode, DiskCoordsPacket::decode, DiskCoordsPacket::handle);
	}
}
