package net.mcreator.evilhunter.procedures;

import java.util.UUID;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.network.RitualBookPacket;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Server-side state of the ritual book, persisted as a stage in the overworld
 * {@link SavedData}. Each stage selects the pages the book shows.
 */
@Mod.EventBusSubscriber
public final class RitualBookProgress {
	// ---- book stages (persisted) ----
	/** The starting book: three pages. */
	public static final int ORIGIN = 0;
	public static final int SHE = 1;
	public static final int REMEMBER = 2;
	public static final int END = 3;
	public static final int PORTAL = 4;
	public static final int REDEMPTION = 5;
	/** The complete book — all pages. Once reached, the stage no longer changes. */
	public static final int COMPLETE = 6;

	// ---- screen flythrough effects ----
	public static final int FX_NONE = 0;
	public static final int FX_RED = 1;
	public static final int FX_WHITE = 2;
	public static final int FX_FINAL = 3;

	// ---- persistent-data key for the pulled books ----
	private static final String STASH = "eh_book_stash";

	private RitualBookProgress() {
	}

	// ---- queries / mutations (overworld-scoped) ----

	public static int get(ServerLevel level) {
		return Data.get(overworld(level)).stage;
	}

	/**
	 * How long the books stay pulled from the inventory during a flythrough FX.
	 */
	public static int flyTicks(int fx) {
		// Any fx other than FX_FINAL, FX_NONE included, gives 70 ticks (3.5 s at 20 ticks per
		// second).
		return fx == FX_FINAL ? 90 : 70;
	}

	/** Sets the stage and pushes the new state to every player. */
	public static void set(ServerLevel any, int stage, int fx, boolean fly) {
		ServerLevel ow = overworld(any);
		if (ow == null)
			return;
		Data data = Data.get(ow);
		// COMPLETE is terminal: only a re-push of COMPLETE itself is allowed.
		if (data.stage == COMPLETE && stage != COMPLETE)
			return;
		// The same stage with an fx or a fly still re-sends to everyone. stage is not
		// range-checked, and pagesFor shows the starting pages for unknown values.
		if (data.stage == stage && fx == FX_NONE && !fly)
			return; // nothing changed and nothing to show
		data.stage = stage;
		// Marks the data dirty so the new stage is saved with the world.
		data.m_77762_();
		syncAll(ow, fx, fly);
	}

	/**
	 * Plays a flythrough for {@code sp} at the current stage without changing the stage.
	 */
	public static void playFly(ServerPlayer sp, int fx) {
		if (sp == null || fx == FX_NONE)
			return;
		ServerLevel ow = overworld(sp.m_284548_());
		if (ow == null)
			return;
		int stage = Data.get(ow).stage;
		pullBooks(sp, flyTicks(fx));
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
				new RitualBookPacket(stage, fx, true));
	}

	/** Pushes the persisted state to one player. */
	public static void syncPlayer(ServerPlayer sp, int fx, boolean fly) {
		ServerLevel ow = overworld(sp.m_284548_());
		if (ow == null)
			return;
		int stage = Data.get(ow).stage;
		if (fly)
			pullBooks(sp, flyTicks(fx));
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp),
				new RitualBookPacket(stage, fx, fly));
	}

	private static void syncAll(ServerLevel ow, int fx, boolean fly) {
		int stage = Data.get(ow).stage;
		// Every player on the server gets it, not only those in the overworld.
		for (ServerPlayer p : ow.m_7654_().m_6846_().m_11314_()) {
			if (fly)
				pullBooks(p, flyTicks(fx));
			EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> p),
					new RitualBookPacket(stage, fx, fly));
		}
	}

	// ---- book-pull hide / restore (server) ----

	/** Moves the player's books into a persistent stash and schedules their return. */
	private static void pullBooks(ServerPlayer sp, int restoreAfter) {
		// A second pull while books are stashed changes nothing. The stash and its restore time
		// stay those of the first pull.
		if (sp.getPersistentData().m_128441_(STASH))
			return; // already stashed
		ListTag list = new ListTag();
		Inventory inv = sp.m_150109_();
		// Every inventory slot is scanned. Matching slots are emptied once their stack is written
		// to the list.
		for (int i = 0; i < inv.m_6643_(); i++) {
			ItemStack stack = inv.m_8020_(i);
			if (!stack.m_41619_()
					&& (stack.m_150930_(EvilhunterModItems.EVIL_BOOK.get())
							|| stack.m_150930_(EvilhunterModItems.RITUAL_BOOK.get()))) {
				list.add(stack.m_41739_(new CompoundTag()));
				inv.m_6836_(i, ItemStack.f_41583_);
			}
		}
		// Nothing was found, so no stash is written and no restore is scheduled.
		if (list.isEmpty())
			return;
		sp.getPersistentData().m_128365_(STASH, list);
		UUIDSafeRestore.schedule(sp, restoreAfter);
	}

	private static void restoreBooks(ServerPlayer sp) {
		if (sp == null || !sp.m_6084_() || !sp.getPersistentData().m_128441_(STASH))
			return;
		// 10 is the NBT compound tag type. The key is removed before the items return, so one
		// stash is restored only once.
		ListTag list = sp.getPersistentData().m_128437_(STASH, 10);
		sp.getPersistentData().m_128473_(STASH);
		for (int i = 0; i < list.size(); i++) {
			ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
			// A stack the inventory does not take goes to m_36176_ instead.
			if (!stack.m_41619_() && !sp.m_150109_().m_36054_(stack))
				sp.m_36176_(stack, false);
		}
	}

	/** Safety net for disconnect-mid-flythrough: restores the stash on logout. */
	@SubscribeEvent
	public static void onLogout(PlayerEvent.PlayerLoggedOutEvent e) {
		// Returns stashed books before the player is saved, so the scheduled restore later finds
		// no stash.
		if (e.getEntity() instanceof ServerPlayer sp)
			restoreBooks(sp);
	}

	/** Carries a pending stash to the new player entity; after a death it is returned on respawn. */
	@SubscribeEvent
	public static void onClone(PlayerEvent.Clone e) {
		if (!(e.getEntity() instanceof ServerPlayer sp) || !e.getOriginal().getPersistentData().m_128441_(STASH))
			return;
		sp.getPersistentData().m_128365_(STASH, e.getOriginal().getPersistentData().m_128437_(STASH, 10));
		if (e.isWasDeath())
			UUIDSafeRestore.schedule(sp, 1);
	}

	/** Deferred, reconnect-safe refund addressed by UUID (never closes over the player). */
	private static final class UUIDSafeRestore {
		static void schedule(ServerPlayer sp, int ticks) {
			UUID id = sp.m_20148_();
			// The player is looked up by UUID when the work runs, so a reconnected player gets the
			// books. An offline player is skipped.
			EvilhunterMod.queueServerWork(ticks, () -> {
				MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
				if (server == null)
					return;
				ServerPlayer live = server.m_6846_().m_11259_(id);
				if (live != null)
					restoreBooks(live);
			});
		}
	}

	/**
	 * The overworld the book state is stored in, looked up from the given level's server
	 * (or the current server if that is missing).
	 */
	private static ServerLevel overworld(ServerLevel level) {
		if (level == null)
			return null;
		MinecraftServer server = level.m_7654_();
		if (server == null)
			server = ServerLifecycleHooks.getCurrentServer();
		return server == null ? null : server.m_129783_();
	}

	/**
	 * The page textures (textures/screens) the book shows at {@code stage}.
	 */
	public static ResourceLocation[] pagesFor(int stage) {
		return switch (stage) {
			case ORIGIN -> arr("page1.png", "page2.png", "page3.png");
			case SHE -> arr("pageshe.png");
			case REMEMBER -> arr("remember.png");
			case END -> arr("end.png");
			case PORTAL -> arr("page1.png", "page2.png", "page3.png", "portal.png");
			case REDEMPTION -> arr("redemption.png");
			// every page, read from the beginning
			case COMPLETE -> arr("page1.png", "page2.png", "page3.png", "pageshe.png", "remember.png",
					"end.png", "portal.png", "redemption.png", "endbook.png");
			// An unknown stage shows the starting pages.
			default -> arr("page1.png", "page2.png", "page3.png");
		};
	}

	private static ResourceLocation[] arr(String... names) {
		ResourceLocation[] out = new ResourceLocation[names.length];
		for (int i = 0; i < names.length; i++)
			out[i] = new ResourceLocation("evilhunter", "textures/screens/" + names[i]);
		return out;
	}

	/** World-persistent book stage. */
	public static class Data extends SavedData {
		private static final String KEY = "evilhunter_ritual_book";
		int stage = 0;

		public Data() {
		}

		public Data(CompoundTag tag) {
			// A missing key reads as 0, which is ORIGIN.
			stage = tag.m_128451_("stage");
		}

		@Override
		public CompoundTag m_7176_(CompoundTag tag) {
			tag.m_128405_("stage", stage);
			return tag;
		}

		public static Data get(ServerLevel level) {
			// Loads the saved data under KEY, or creates it at stage 0.
			return level.m_8895_().m_164861_(Data::new, Data::new, KEY);
		}
	}
}
