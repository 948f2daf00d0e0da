/*
 * Sets HuntHorrorOverlay.active on the client from a single boolean sent by the server, and calls
 * OverlayScreamOverlay.triggerScream when that flag goes from on to off.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.HuntHorrorOverlay;
import net.mcreator.evilhunter.client.screens.OverlayScreamOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class HuntHorrorPacket {
	public static final int ID = 2;
	private final boolean active;

	public HuntHorrorPacket(boolean active) { this.active = active; }

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, HuntHorrorPacket.class, HuntHorrorPacket::encode, HuntHorrorPacket::decode, HuntHorrorPacket::handle);
	}

	/**
	 * The boolean is the whole payload, written and read as a single value.
	 */
	public static void encode(HuntHorrorPacket msg, FriendlyByteBuf buf) { buf.writeBoolean(msg.active); }
	public static HuntHorrorPacket decode(FriendlyByteBuf buf) { return new HuntHorrorPacket(buf.readBoolean()); }
	public static void handle(HuntHorrorPacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
			// The old flag has to be saved before the next line overwrites it, or the switch could
			// not be detected. Traced: true then false fires the scream, while false then false,
			// or false then true, does not.
			boolean wasActive = HuntHorrorOverlay.active;
			HuntHorrorOverlay.active = msg.active;
			// When the horror switches from on to off, the overlay scream fires once.
			if (wasActive && !msg.active) OverlayScreamOverlay.triggerScream();
		}));
		ctx.get().setPacketHandled(true);
	}
}
