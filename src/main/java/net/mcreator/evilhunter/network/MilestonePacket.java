/*
 * Reports from client to server that the player finished one of four mini-games, identified by a
 * byte code. report sends the packet from the client. On the server thread, handle looks up the
 * sender and passes the matching game key to Achievements.gameFinished.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.procedures.Achievements;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Клиент → сервер: игрок закончил мини-игру — сервер выдаёт ачивку
 * через Achievements.gameFinished. */
public class MilestonePacket {
	public static final int ID = 42;
	/**
	 * These four codes are the only values that handle acts on, and the byte is sent exactly as
	 * given.
	 */
	public static final byte TETRIS = 0;
	public static final byte SOKOBAN = 1;
	public static final byte CHESS = 2;
	public static final byte PLATFORMER = 3;

	private final byte which;

	public MilestonePacket(byte which) { this.which = which; }

	public static void encode(MilestonePacket m, FriendlyByteBuf b) { b.writeByte(m.which); }
	public static MilestonePacket decode(FriendlyByteBuf b) { return new MilestonePacket(b.readByte()); }

	public static void handle(MilestonePacket m, java.util.function.Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			// getSender gives the player who sent the packet; when it is null the packet is
			// dropped without effect.
			ServerPlayer player = ctx.get().getSender();
			if (player == null) return;
			// There is no default branch, so any other code, such as 4, does nothing.
			switch (m.which) {
				case TETRIS -> net.mcreator.evilhunter.procedures.Achievements.gameFinished(player, "game_tetris");
				case SOKOBAN -> net.mcreator.evilhunter.procedures.Achievements.gameFinished(player, "game_sokoban");
				case CHESS -> net.mcreator.evilhunter.procedures.Achievements.gameFinished(player, "game_chess");
				case PLATFORMER -> net.mcreator.evilhunter.procedures.Achievements.gameFinished(player, "game_platformer");
			}
		});
		ctx.get().setPacketHandled(true);
	}

	/** Вызвать на КЛИЕНТЕ — отправить «игрок закончил игру». */
	public static void report(byte which) {
		EvilhunterMod.PACKET_HANDLER.sendToServer(new MilestonePacket(which));
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, MilestonePacket.class, MilestonePacket::encode, MilestonePacket::decode, MilestonePacket::handle);
	}
}
