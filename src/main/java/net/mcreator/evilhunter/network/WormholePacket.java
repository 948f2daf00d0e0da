/*
 * Places a wormhole portal block in the backrooms dimension at a client's request. On the server
 * thread it drops requests with no sender or from another dimension. It then asks
 * BackroomsSpecialRooms which room the player's X and Z fall in, and puts the portal either at
 * that room's centre or three blocks along +Z from the player.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.world.BackroomsSpecialRooms;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.network.NetworkEvent;

/**
 * El cliente le pide al server colocar un WormholePortalBlock cerca del jugador
 * en la dimensión backrooms.
 */
public class WormholePacket {

	public static final int ID = 23;

	// Clave de la dimensión backrooms
	private static final ResourceKey<Level> LAYER = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "backrooms"));

	public WormholePacket() {
	}

	public WormholePacket(FriendlyByteBuf buf) {
	}

	public static void buffer(WormholePacket msg, FriendlyByteBuf buf) {
	}

	public static void handler(WormholePacket msg, Supplier<NetworkEvent.Context> ctx) {
		ctx.get().enqueueWork(() -> {
			ServerPlayer player = ctx.get().getSender();
			// This check means a portal is only ever placed in the backrooms, whatever the client
			// asked.
			if (player == null || !player.m_9236_().m_46472_().equals(LAYER))
				return;
			ServerLevel voidLevel = (ServerLevel) player.m_9236_();
			BlockPos playerPos = player.m_20183_();
			int[] anchor = BackroomsSpecialRooms.serverRoomOf(playerPos.m_123341_(), playerPos.m_123343_());
			BlockPos portalBase;
			// The portal height ignores the player's own Y in both branches.
			int baseY = 6;
			if (anchor != null) {
				// Centro de la sala en la que está el jugador (cx*13+32).
				int midX = anchor[0] * 13 + 32;
				// For anchor {2, -1}: midX = 2*13+32 = 58 and midZ = -1*13+32 = 19, so the portal
				// base is (58, 6, 19).
				int midZ = anchor[1] * 13 + 32;
				portalBase = new BlockPos(midX, baseY, midZ);
			} else {
				// With no room found, the portal goes at the player's X and Z+3. A player at (10,
				// 40, 20) gets (10, 6, 23).
				portalBase = new BlockPos(playerPos.m_123341_(), baseY, playerPos.m_123343_() + 3);
			}
			voidLevel.m_7731_(portalBase, EvilhunterModBlocks.WORMHOLE_PORTAL.get().m_49966_(), 3);
		});
		ctx.get().setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, WormholePacket.class, WormholePacket::buffer, WormholePacket::new,
				WormholePacket::handler);
	}
}
