/*
 * Answers a restart request. For each request SimulationRestartPacket processes, it sends one of
 * these to the requester, with accepted taken from RitualSavedData.isRitualUsed() before any books
 * are swapped. On the client the single boolean goes to the terminal screen; on a dedicated server
 * nothing runs.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.TerminalScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Servidor -> cliente: respuesta al {@link SimulationRestartPacket}. {@code accepted} indica
 * si el reinicio se aceptó; el cliente la pasa a {@link TerminalScreen#restartAnswered}.
 */
public class SimulationRestartResultPacket {

	public static final int ID = 45;

	/**
	 * True only if the ritual had been used when the request arrived. In that case the server also
	 * clears the ritual flag and turns every EVIL_BOOK into a RITUAL_BOOK.
	 */
	private final boolean accepted;

	public SimulationRestartResultPacket(boolean accepted) {
		this.accepted = accepted;
	}

	public static void encode(SimulationRestartResultPacket m, FriendlyByteBuf b) {
		b.writeBoolean(m.accepted);
	}

	public static SimulationRestartResultPacket decode(FriendlyByteBuf b) {
		return new SimulationRestartResultPacket(b.readBoolean());
	}

	public static void handle(SimulationRestartResultPacket m, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
				() -> () -> TerminalScreen.restartAnswered(m.accepted)));
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, SimulationRestartResultPacket.class,
				SimulationRestartResultPacket::encode, SimulationRestartResultPacket::decode,
				SimulationRestartResultPacket::handle);
	}
}
