/*
 * Enforces per-dimension restrictions through stateless Forge event handlers registered at HIGHEST
 * priority. Each handler reads the dimension key of the acting player or level and cancels or
 * denies the event when it matches. The break, place and bucket rules compare against two fixed
 * keys. The bed and sleep rules accept any dimension in the evilhunter namespace, so a new
 * dimension there gets the bed rule with no change to this class.
 */
package net.mcreator.evilhunter.procedures;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * World rules:
 *  - Backrooms: block breaking is cancelled with an "undisturbed" message.
 *  - Backrooms and void_path: block placing is cancelled; void_path also cancels breaking.
 *  - void_path: water and lava buckets cannot be used.
 *  - All evilhunter dimensions: beds cannot be used and sleeping is denied.
 */
@Mod.EventBusSubscriber(modid = "evilhunter")
public class BackroomsRules {
	private static final ResourceKey<Level> BACKROOMS_DIM = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "backrooms"));
	private static final ResourceKey<Level> VOID_PATH_DIM = ResourceKey.m_135785_(Registries.f_256858_,
			new ResourceLocation("evilhunter", "void_path"));

	private static boolean inVoidPath(Player player) {
		return player.m_9236_().m_46472_().equals(VOID_PATH_DIM);
	}

    /** True for every dimension in the evilhunter namespace. */
    private static boolean inNoBedDimension(Level level) {
        // Only the namespace of the dimension id is compared and the path is ignored, so
        // evilhunter:backrooms and evilhunter:void_path both match while vanilla dimensions do
        // not.
        return "evilhunter".equals(level.m_46472_().m_135782_().m_135827_());
    }

	/**
	 * HIGHEST priority lets the cancel happen before lower-priority listeners handle the break.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBlockBreak(BlockEvent.BreakEvent event) {
		// The dimension is read from the player, so breaks with no player attached are left alone.
		if (event.getPlayer() == null)
			return;
		ResourceKey<Level> dim = event.getPlayer().m_9236_().m_46472_();
		if (dim.equals(BACKROOMS_DIM)) {
			event.setCanceled(true);
			event.getPlayer().m_5661_(Component.m_237115_("evilhunter.backrooms.undisturbed"), true);
		} else if (dim.equals(VOID_PATH_DIM)) {
			event.setCanceled(true);
		}
	}

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
		// Only placements by players are blocked; other entities placing blocks are not checked.
		if (!(event.getEntity() instanceof Player player))
			return;
		ResourceKey<Level> dim = player.m_9236_().m_46472_();
		if (dim.equals(BACKROOMS_DIM) || dim.equals(VOID_PATH_DIM))
			event.setCanceled(true);
	}

	/** Beds cannot be used in evilhunter dimensions (server side). */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBedUse(PlayerInteractEvent.RightClickBlock event) {
		if (event.getLevel().m_5776_())
			return;
		Level level = event.getLevel();
		if (!inNoBedDimension(level))
			return;
		// Right-clicks on blocks outside this tag go through, so other block interactions in these
		// dimensions still work.
		if (!level.m_8055_(event.getPos()).m_204336_(BlockTags.f_13038_))
			return;
		event.setCanceled(true);
		// The interaction is reported as failed as well as cancelled.
		event.setCancellationResult(InteractionResult.FAIL);
	}

	/** Deny sleeping in evilhunter dimensions. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onSleep(PlayerSleepInBedEvent event) {
		// Sleeping is refused by setting the event result to DENY, not by cancelling the event.
		if (inNoBedDimension(event.getEntity().m_9236_()))
			event.setResult(Event.Result.DENY);
	}

	/** No water or lava buckets in void_path. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBucketUse(PlayerInteractEvent.RightClickBlock event) {
		if (event.getLevel().m_5776_())
			return;
		Player player = event.getEntity();
		if (!inVoidPath(player))
			return;
		// Only buckets holding water or lava are blocked; empty buckets and other bucket fluids
		// stay usable.
		if (event.getItemStack().m_41720_() instanceof BucketItem bucket
				&& (bucket.getFluid() == Fluids.f_76193_ || bucket.getFluid() == Fluids.f_76195_))
			event.setCanceled(true);
	}

	/**
	 * A bucket used while aiming at air fires RightClickItem instead of RightClickBlock, so this
	 * handler keeps the same rule whether or not a block is targeted.
	 */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onBucketUseAir(PlayerInteractEvent.RightClickItem event) {
		if (event.getLevel().m_5776_())
			return;
		Player player = event.getEntity();
		if (!inVoidPath(player))
			return;
		if (event.getItemStack().m_41720_() instanceof BucketItem bucket
				&& (bucket.getFluid() == Fluids.f_76193_ || bucket.getFluid() == Fluids.f_76195_))
			event.setCanceled(true);
	}
}
