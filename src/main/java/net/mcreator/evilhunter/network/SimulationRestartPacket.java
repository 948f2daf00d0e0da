package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.procedures.RitualSavedData;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Cliente -> servidor: el jugador quiere reempezar la simulacion. Solo se acepta si
 * {@link RitualSavedData#isRitualUsed()} es cierto. El servidor responde siempre con un
 * {@link SimulationRestartResultPacket}.
 */
public class SimulationRestartPacket {

	public static final int ID = 44;

	public SimulationRestartPacket() {
	}

	public SimulationRestartPacket(FriendlyByteBuf buf) {
	}

	public static void encode(SimulationRestartPacket m, FriendlyByteBuf b) {
	}

	public static SimulationRestartPacket decode(FriendlyByteBuf b) {
		return new SimulationRestartPacket();
	}

	public static void handle(SimulationRestartPacket m, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			if (player == null)
				return;
			if (!(player.m_9236_() instanceof ServerLevel level))
				return;
			RitualSavedData ritual = RitualSavedData.get(level.m_7654_().m_129783_());
			boolean allowed = ritual.isRitualUsed();
			// Responder SIEMPRE al solicitante.
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
					new SimulationRestartResultPacket(allowed));
			if (!allowed)
				return;
			// Reactivar el sistema (ritualUsed -> false) y devolver el libro:
			// 1) Cada EVIL_BOOK del inventario pasa a ser RITUAL_BOOK con la misma cantidad.
			// 2) Si no lleva ningún libro, se le da un RITUAL_BOOK nuevo.
			ritual.setRitualUsed(false);
			Inventory inv = player.m_150109_();
			boolean hasBook = false;
			for (int i = 0; i < inv.m_6643_(); i++) {
				ItemStack s = inv.m_8020_(i);
				if (s.m_150930_(EvilhunterModItems.EVIL_BOOK.get())) {
					inv.m_6836_(i, new ItemStack(EvilhunterModItems.RITUAL_BOOK.get(), s.m_41613_()));
					hasBook = true;
				} else if (s.m_150930_(EvilhunterModItems.RITUAL_BOOK.get())) {
					hasBook = true;
				}
			}
			if (!hasBook)
				ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EvilhunterModItems.RITUAL_BOOK.get()));
		});
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, SimulationRestartPacket.class,
				SimulationRestartPacket::encode, SimulationRestartPacket::decode, SimulationRestartPacket::handle);
	}
}
