package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.world.inventory.EvilbookRitual2Menu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client to server: the arrow of the Evil Book's third page. Button 0 turns back to the second page.
 */
public class EvilbookRitual3ButtonMessage {
	public static final int ID = 37;
	private final int buttonID, x, y, z;

	public EvilbookRitual3ButtonMessage(FriendlyByteBuf buffer) {
		this.buttonID = buffer.readInt();
		this.x = buffer.readInt();
		this.y = buffer.readInt();
		this.z = buffer.readInt();
	}

	public EvilbookRitual3ButtonMessage(int buttonID, int x, int y, int z) {
		this.buttonID = buttonID;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public static void buffer(EvilbookRitual3ButtonMessage message, FriendlyByteBuf buffer) {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}

	public static void handler(EvilbookRitual3ButtonMessage message, Supplier<NetworkEvent.Context> contextSupplier) {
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
		if (buttonID == 0)
			EvilbookRitual2Menu.open(entity, new BlockPos(x, y, z));
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, EvilbookRitual3ButtonMessage.class, EvilbookRitual3ButtonMessage::buffer, EvilbookRitual3ButtonMessage::new, EvilbookRitual3ButtonMessage::handler);
	}
}
