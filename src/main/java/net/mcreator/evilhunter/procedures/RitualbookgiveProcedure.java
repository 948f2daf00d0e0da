/*
 * Gives each player the ritual book on their first server login only, using the "RitualBookGiven"
 * flag in PlayerOnce. It then resends the ritual book progress to that player's client with no
 * effect. The progress sync runs on every login, not just the first.
 */
package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.util.PlayerOnce;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.items.ItemHandlerHelper;

@Mod.EventBusSubscriber
public class RitualbookgiveProcedure {
	@SubscribeEvent
	public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
		execute(event.getEntity().m_9236_(), event.getEntity());
	}

	public static void execute(Level world, Player player) {
		// Null arguments and client-side calls are ignored, so the item is handed out and synced
		// only by the server.
		if (world == null || player == null || world.m_5776_())
			return;
		// give the ritual book the first time this player joins
		if (PlayerOnce.once(player, "RitualBookGiven"))
			ItemHandlerHelper.giveItemToPlayer(player, new ItemStack(EvilhunterModItems.RITUAL_BOOK.get()));
		// sync the ritual book progress to the player's client
		if (player instanceof ServerPlayer sp)
			RitualBookProgress.syncPlayer(sp, RitualBookProgress.FX_NONE, false);
	}
}
