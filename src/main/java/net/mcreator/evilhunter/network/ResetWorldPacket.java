/*
 * A request handled on the receiving side's sender that returns the world to phase 0 after phase
 * 7. Only when a sender exists and phase 7 is active does handler act. It then swaps evil books
 * for ritual books and clears the ritual and book-given flags. It also starts the flesh restore,
 * resets PhaseManager state, moves the player to the level's spawn and queues a reboot chat
 * message. The packet carries no data, so the buffer method and the buffer constructor are empty.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModItems;
import net.mcreator.evilhunter.procedures.FleshMemory;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.mcreator.evilhunter.procedures.RitualSavedData;
import net.mcreator.evilhunter.procedures.SilverAwakening;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

public class ResetWorldPacket {
   public static final int ID = 17;

   public ResetWorldPacket() {
   }

   public ResetWorldPacket(FriendlyByteBuf buffer) {
   }

   public static void buffer(ResetWorldPacket message, FriendlyByteBuf buffer) {
   }

   public static void register() {
      EvilhunterMod.addNetworkMessage(17, ResetWorldPacket.class, ResetWorldPacket::buffer, ResetWorldPacket::new, ResetWorldPacket::handler);
   }

   public static void handler(ResetWorldPacket message, Supplier<NetworkEvent.Context> contextSupplier) {
      NetworkEvent.Context context = contextSupplier.get();
      context.enqueueWork(() -> {
         // getSender is null when the packet arrives on the client, so the null check below also
         // limits the reset to server-side receipt.
         ServerPlayer player = context.getSender();
         // The reset answers the memory burn of phase 7 alone.
         if (player != null && PhaseManager.isPhaseActive(PhaseManager.PHASE_7)) {
         ServerLevel level = (ServerLevel)player.m_9236_();
         Inventory inv = player.m_150109_();

         // Each EVIL_BOOK stack is replaced slot by slot with a RITUAL_BOOK stack of the same
         // count. For example, a slot holding 2 evil books ends up holding 2 ritual books, and
         // other slots are untouched.
         for(int i = 0; i < inv.m_6643_(); ++i) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_150930_(EvilhunterModItems.EVIL_BOOK.get())) {
               inv.m_6836_(i, new ItemStack(EvilhunterModItems.RITUAL_BOOK.get(), stack.m_41613_()));
            }
         }

            RitualSavedData ritual = RitualSavedData.get(level);
            ritual.setRitualUsed(false);
            // The book-given flag sits inside the PlayerPersisted sub-compound and is cleared here
            // along with ritualUsed, so both ritual markers are back to false.
            player.getPersistentData().m_128469_("PlayerPersisted").m_128379_("evilhunter_RitualBookGiven", false);
            FleshMemory.beginRestore(level);
            player.getPersistentData().m_128379_("evilhunter_show_reset_message", true);
            // The silver message flag is set only when awaken returns true, while the reset
            // message flag above is set on every reset.
            if (SilverAwakening.awaken(player)) {
               player.getPersistentData().m_128379_("evilhunter_show_silver_message", true);
            }

            PhaseManager.reset(level);
            // After PhaseManager.reset, the chest sequence fields of the saved data are cleared,
            // and then setPhase(level, 0) and syncPhaseState run. The sync call therefore comes
            // after every phase field written here.
            PhaseManager.PhaseSavedData data = PhaseManager.PhaseSavedData.get(level);
            data.chestSequenceActive = false;
            data.chestPos = null;
            data.hahahaTimer = 0;
            data.m_77762_();
            PhaseManager.setPhase(level, 0);
            PhaseManager.syncPhaseState(level);
            BlockPos spawnPos = level.m_220360_();
            // The player is placed one block above the returned spawn position, at x, y+1, z.
            player.m_6021_(spawnPos.m_123341_(), spawnPos.m_123342_() + 1, spawnPos.m_123343_());
            level.m_8615_(1000L);
            level.m_8606_(6000, 0, false, false);
            // The chat message is queued with a delay of 10 instead of being sent at once. The
            // lambda rechecks f_8906_ for null because it runs later, after this handler has
            // returned.
            EvilhunterMod.queueServerWork(10, () -> {
               if (player.f_8906_ != null) {
                  player.f_8906_.m_9942_(Component.m_237115_("evilhunter.message.reboot").m_130940_(ChatFormatting.WHITE));
               }
            });
         }
      });
      context.setPacketHandled(true);
   }
}
