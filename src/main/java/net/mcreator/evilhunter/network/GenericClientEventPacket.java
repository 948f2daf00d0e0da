/*
 * Sends one client event from the server as a single EventType value, which the client passes to
 * ClientPacketHandler.handleGenericEvent on the main thread. The buffer constructor serves as the
 * decoder and buffer() as the encoder, so the packet holds nothing but the type.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.ClientPacketHandler;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class GenericClientEventPacket {
	public static final int ID = 18;
	private final EventType type;

	/**
	 * Server and client both decode against this one enum class, so both must be built from the
	 * same list of constants.
	 */
	public enum EventType {
		MEAT_SCREAMER, SCREEN_FLICKER_ON, SCREEN_FLICKER_OFF, BROKEN_REALITY,
		START_MEMORY_BURN, RESET_DARK_WORLD, VOICE_CURSE, YOUR_FAULT_CHEST, MONOLOGUE, AGONY, AMBIENT_HOUSE_START, AMBIENT_HOUSE_STOP, SHOW_YES_NO, GAME_BREAK, SHOW_SCREAMER, TRAP_TEXT_ON, TRAP_TEXT_OFF, TRAP_GLITCH, TRAP_TURN, PIG_DEATH_START, CHURCH_AMBIENT_STOP, FUN_TEXT_ON, FUN_TEXT_OFF, CATCH_TURN, CATCH_DROP, CATCH_FREEZE, CATCH_GLITCH, CATCH_FREEZE_FRAME, VHS_ON, VHS_OFF, SHOW_DISCLAIMER, WORLD_GLITCH, FALL_LOCK_ON, FALL_LOCK_OFF, GLITCH_OVERLAY, CLASSIC_CHASE_ON, CLASSIC_CHASE_OFF
	}

	public GenericClientEventPacket(EventType type) {
		this.type = type;
	}

	/**
	 * Registered as the decoder through GenericClientEventPacket::new, reading the type back with
	 * m_130066_.
	 */
	public GenericClientEventPacket(FriendlyByteBuf buffer) {
		this.type = buffer.m_130066_(EventType.class);
	}

	public static void buffer(GenericClientEventPacket message, FriendlyByteBuf buffer) {
		buffer.m_130068_(message.type);
	}

	public static void handler(GenericClientEventPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The event type is read inside the client lambda, after the work has been queued to the
		// main thread.
		context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientPacketHandler.handleGenericEvent(message.type)));
		context.setPacketHandled(true);
	}

	public static void register() {
		EvilhunterMod.addNetworkMessage(ID, GenericClientEventPacket.class, GenericClientEventPacket::buffer, GenericClientEventPacket::new, GenericClientEventPacket::handler);
	}
}
