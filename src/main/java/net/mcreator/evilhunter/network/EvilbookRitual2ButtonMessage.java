package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.world.inventory.EvilbookRitual3Menu;
import net.mcreator.evilhunter.world.inventory.EvilbookRitualMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: the arrows of the Evil Book's second page. Button 0 turns back to the first page, button 1 on to the third.
 */
public class EvilbookRitual2ButtonMessage {
	public static final int ID = 7;
	private final int buttonID, x, y, z;

	public EvilbookRitual2ButtonMessage(FriendlyByteBuf buffer) {
		this.buttonID = buffer.readInt();
		this.x = buffer.readInt();
		this.y = buffer.readInt();
		this.z = buffer.readInt();
	}

	public EvilbookRitual2ButtonMessage(int buttonID, int x, int y, int z) {
		this.buttonID = buttonID;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static void buffer(EvilbookRitual2ButtonMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}

	public static void handler(EvilbookRitual2ButtonMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			Player entity = context.getSender();
			// A packet from no player has nobody to act for.
			if (entity == null)
				return;
			handleButtonAction(entity, message.buttonID, message.x, message.y, message.z);
		});
		context.setPacketHandled(true);
	}

	/**
	 * The screens call this locally as well as through the packet; every action here only does
	 * something on the server.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		if (buttonID == 0)
			EvilbookRitualMenu.open(entity, pos);
		if (buttonID == 1)
			EvilbookRitual3Menu.open(entity, pos);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, EvilbookRitual2ButtonMessage.class, EvilbookRitual2ButtonMessage::buffer, EvilbookRitual2ButtonMessage::new, EvilbookRitual2ButtonMessage::handler);
	}
}
