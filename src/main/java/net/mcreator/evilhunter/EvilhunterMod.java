/*
 * Entry point of the mod. The constructor hooks this instance onto the Forge event bus and binds
 * every deferred registry to the mod bus. It then registers the config, the network messages and
 * the hunt managers, with the client hunt manager set up only on a physical client. Other classes
 * send through the shared PACKET_HANDLER channel, adding their message types via
 * addNetworkMessage. They defer server-side work with queueServerWork, which the server tick
 * handler counts down and runs at the end of each tick.
 */
package net.mcreator.evilhunter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.mcreator.evilhunter.client.hunt.ClientHuntManager;
import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.init.EvilhunterModMenus;
import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.init.EvilhunterModTabs;
import net.mcreator.evilhunter.init.EvilhunterModWorldGen;
import net.mcreator.evilhunter.network.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("evilhunter")
public class EvilhunterMod {
	public static final Logger LOGGER = LoggerFactory.getLogger(EvilhunterMod.class);
	private static final String PROTOCOL_VERSION = "1";
	/**
	 * Both predicates accept only the exact version string "1", so a peer reporting any other
	 * version fails the channel check; PROTOCOL_VERSION has to change whenever a message layout
	 * does.
	 */
	public static final SimpleChannel PACKET_HANDLER = NetworkRegistry.newSimpleChannel(new ResourceLocation("evilhunter", "evilhunter"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

	public EvilhunterMod() {
		// Needed for the instance method tick to receive server tick events; the registries below
		// go on the mod bus instead.
		MinecraftForge.EVENT_BUS.register(this);
		IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
		EvilhunterModSounds.REGISTRY.register(bus);
		EvilhunterModBlocks.REGISTRY.register(bus);
		EvilhunterModBlockEntities.REGISTRY.register(bus);
		EvilhunterModItems.REGISTRY.register(bus);
		EvilhunterModEntities.REGISTRY.register(bus);
		EvilhunterModTabs.REGISTRY.register(bus);
		EvilhunterModMenus.REGISTRY.register(bus);
		EvilhunterModParticles.REGISTRY.register(bus);
		EvilhunterModWorldGen.CHUNK_GENERATORS.register(bus);
		EvilhunterModConfig.register();
		registerPackets();
		HuntManager.register();
		// Wrapping the method reference in a supplier keeps ClientHuntManager from loading unless
		// the physical side is the client.
		DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientHuntManager::register);
	}

	/** Phase2GlitchPacket and MeatScreamerPacket register themselves on FMLCommonSetupEvent. */
	private static void registerPackets() {
		AtmosPacket.register();
		AtmosphereShaderPacket.register();
		BibleButtonMessage.register();
		BloodWavePacket.register();
		BossFxPacket.register();
		BossThemePacket.register();
		BossThreadPacket.register();
		BossfightStatePacket.register();
		CatchLockPacket.register();
		CryingWomanPacket.register();
		DarkWorldPacket.register();
		DiskCoordsPacket.register();
		DiskLocatePacket.register();
		EndingPacket.register();
		EvilbookRitual2ButtonMessage.register();
		EvilbookRitual3ButtonMessage.register();
		ExorcismFxPacket.register();
		FogPacket.register();
		ForcedTurnPacket.register();
		FoundYouPacket.register();
		GenericClientEventPacket.register();
		GiantPacket.register();
		HuntHorrorPacket.register();
		HuntSyncPacket.register();
		LaughterPacket.register();
		MilestonePacket.register();
		MonolithPacket.register();
		MonologuePacket.register();
		OmegaToastPacket.register();
		OpenTerminalPacket.register();
		PhaseSyncPacket.register();
		ResetWorldPacket.register();
		RitualBookPacket.register();
		RitualGuidePacket.register();
		RitualHorrorPacket.register();
		RitualRiftPacket.register();
		RitualRunesPacket.register();
		RottenVomitPacket.register();
		RunSequencePacket.register();
		RunTextPacket.register();
		SilenceTimerPacket.register();
		SimulationRestartPacket.register();
		SimulationRestartResultPacket.register();
		StalkerSpotPacket.register();
		StartFinalBossPacket.register();
		WatcherPacket.register();
		WormholePacket.register();
		YesNoResponsePacket.register();
	}

	/**
	 * A thin pass-through to PACKET_HANDLER; each message type needs its own id, since the id is
	 * what the channel writes to tell the types apart on the wire.
	 */
	public static <T> void addNetworkMessage(int id, Class<T> messageType, BiConsumer<T, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, T> decoder, BiConsumer<T, Supplier<NetworkEvent.Context>> messageConsumer) {
		PACKET_HANDLER.registerMessage(id, messageType, encoder, decoder, messageConsumer);
	}

	/** A task waits its ticks; one queued with 0 runs on the next server tick. */
	private static final class Work {
		final Runnable action;
		/**
		 * Counts down in place on every server tick; the task is due once it reaches zero or
		 * below.
		 */
		int ticks;

		Work(int ticks, Runnable action) {
			this.ticks = ticks;
			this.action = action;
		}
	}

	/**
	 * A concurrent queue, so tasks can be queued from any thread while the tick handler walks it;
	 * its iterator tolerates adds made during the walk.
	 */
	private static final ConcurrentLinkedQueue<Work> workQueue = new ConcurrentLinkedQueue<>();

	/**
	 * A tick of 3 runs the action at the end of the third server tick after queuing; 0, 1 or a
	 * negative value all run it at the end of the next one.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new Work(tick, action));
	}

	@SubscribeEvent
	public void tick(TickEvent.ServerTickEvent event) {
		// Only the END phase counts, so each task is decremented once per server tick.
		if (event.phase == TickEvent.Phase.END) {
			List<Work> due = new ArrayList<>();
			// Every queued task is decremented on each pass, whether or not it comes due.
			for (Work work : workQueue) {
				if (--work.ticks <= 0)
					due.add(work);
			}
			// Tasks queued by these actions land in the queue and wait for a later tick.
			workQueue.removeAll(due);
			due.forEach(work -> work.action.run());
		}
	}
}
