package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundClearTitlesPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class ChestSequenceSystem {
    /**
     * While true, the close handler ignores closes so the scheduled reopen cannot trigger another
     * reopen. It is reset on stop because a reopen still queued at shutdown would never clear it.
     */
    private static boolean isReopening = false;

    /** Game time of the overworld tick in which the shared countdown last ran. */
    private static long lastCountdownTick = -1L;

    @SubscribeEvent
    public static void onServerStopping(net.minecraftforge.event.server.ServerStoppingEvent event) {
        isReopening = false;
        lastCountdownTick = -1L;
    }

    // 1. MONITOR THE PLAYER AND THE WORLD
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        if (!(event.player instanceof ServerPlayer player))
            return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        if (level.m_46472_() != Level.f_46428_)
            return;

        // The data belongs to the level, so every player in it runs this each tick. Two players
        // pull together, but hahahaTimer is lowered only once per level tick.
        PhaseManager.PhaseSavedData data = PhaseManager.PhaseSavedData.get(level);

        // --- A. PULL TOWARDS THE CHEST ---
        if (data.chestSequenceActive && data.chestPos != null) {
            BlockPos chest = data.chestPos;
            Vec3 playerPos = player.m_20182_();
            Vec3 targetPos = new Vec3(chest.m_123341_() + 0.5, chest.m_123342_(), chest.m_123343_() + 0.5);
            double distance = playerPos.m_82554_(targetPos);

            // Still far from the chest -> pull the player in
            if (distance > 2.0) {
                Vec3 dir = targetPos.m_82546_(playerPos).m_82541_().m_82490_(0.15);
                player.m_20256_(dir);
                player.f_19864_ = true;

                double dx = targetPos.f_82479_ - playerPos.f_82479_;
                // The aim starts from the eye, and the target height is the chest's bottom face.
                double dy = (targetPos.f_82480_) - (playerPos.f_82480_ + player.m_20192_());
                double dz = targetPos.f_82481_ - playerPos.f_82481_;
                double horizontalDist = Math.sqrt(dx * dx + dz * dz);
                // The yaw is in degrees. A target straight along +z gives 0, and one along -x
                // gives 90.
                float yaw = (float) (Math.atan2(-dx, dz) * (180F / Math.PI));
                float pitch = (float) (Math.atan2(-dy, horizontalDist) * (180F / Math.PI));
                player.m_146922_(yaw);
                player.m_146926_(pitch);
                player.m_5616_(yaw);
                // --- CLEAR BLOCKS FOR PULL ---
                AABB box = player.m_20191_().m_82400_(0.5);
                for (int x = (int) Math.floor(box.f_82288_); x <= Math.ceil(box.f_82291_); x++) {
                    for (int y = (int) Math.floor(box.f_82289_); y <= Math.ceil(box.f_82292_); y++) {
                        for (int z = (int) Math.floor(box.f_82290_); z <= Math.ceil(box.f_82293_); z++) {
                            BlockPos bp = new BlockPos(x, y, z);
                            BlockState st = level.m_8055_(bp);
                            // Non-air blocks touching the inflated box are broken, except the
                            // three listed kinds and states for which m_155947_ is true.
                            if (!st.m_155947_() && !st.m_60795_() && st.m_60734_() != Blocks.f_50087_
                                    && st.m_60734_() != Blocks.f_50069_ && st.m_60734_() != Blocks.f_50752_) {
                                level.m_46961_(bp, false);
                            }
                        }
                    }
                }
            } else {
                // --- COMPLETION (CLOSE TO CHEST) ---
                ItemStack book = new ItemStack(Items.f_42615_); // WRITTEN_BOOK
                book.m_41784_().m_128359_("author", Component.m_237115_("evilhunter.book.author").getString());
                book.m_41784_().m_128359_("title", Component.m_237115_("evilhunter.book.title").getString());
                ListTag pages = new ListTag();
                pages.add(StringTag.m_129297_("{\"translate\":\"evilhunter.book.page1\"}"));
                book.m_41784_().m_128365_("pages", pages);

                // --- PUT THE BOOK IN THE CHEST AND OPEN IT FOR THE PLAYER ---
                if (level.m_7702_(chest) instanceof ChestBlockEntity be) {
                    // Slot 13 is the centre of a 27-slot chest (row 2, column 5). Whatever was
                    // there is replaced.
                    be.m_6836_(13, book); // put the book in the chest

                    // --- OPEN THE CHEST MENU ---
                    player.m_5893_(level.m_8055_(chest).m_60750_(level, chest));

                    // --- SOUND EFFECT FOR PULL END ---
                    level.m_5594_(null, player.m_20183_(), SoundEvents.f_11749_, SoundSource.BLOCKS, 1.0f, 0.5f);
                }

                // Disable active pull flag
                data.chestSequenceActive = false;
                // -1 means waiting for the book, above 0 means counting down, and 0 means done.
                data.hahahaTimer = -1; // Wait until the book is taken
                data.m_77762_();
            }
        }

        // --- B. TRIGGER LOGIC ---
        // Start the laugh once the book is in the inventory
        if (data.hahahaTimer == -1 && data.chestPos != null) {
            // Any written book in either list counts, not only the one placed in the chest.
            boolean hasBook = player.m_150109_().f_35974_.stream().anyMatch(i -> i.m_41720_() == Items.f_42615_)
                    || player.m_150109_().f_35976_.stream().anyMatch(i -> i.m_41720_() == Items.f_42615_);

            if (hasBook) {
                // --- CLOSE THE CONTAINER ONCE THE BOOK IS TAKEN ---
                player.m_6915_();

                // Destroy chest
                level.m_46961_(data.chestPos, false);

                // SFX
                level.m_5594_(null, player.m_20183_(), SoundEvents.f_12601_, SoundSource.HOSTILE, 1.0f, 0.1f);
                // Clearing chestPos ends the waiting branch and stops the close handler from
                // reopening.
                data.chestPos = null;

                // --- STEP 3: SOUND + DURATION START ---
                level.m_5594_(null, player.m_20183_(), EvilhunterModSounds.EVIL_LAUGH.get(), SoundSource.HOSTILE, 1.0f,
                        1.0f);
                // 200 ticks is 10 seconds and must match the value sent in LaughterPacket.
                data.hahahaTimer = 200;
                // --- SEND LAUGHTER PACKET TO THIS PLAYER ---
                EvilhunterMod.PACKET_HANDLER.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                        new net.mcreator.evilhunter.network.LaughterPacket(200));
                data.m_77762_();
            }
        }
        // --- C. COUNTDOWN LOGIC ---
        else if (data.hahahaTimer > 0 && level.m_46467_() != lastCountdownTick) {
            lastCountdownTick = level.m_46467_();
            data.hahahaTimer--;
            data.m_77762_();

            // --- STEP 6: LAUGHTER PITCH SHIFT & SOUND REPETITION ---
            if (data.hahahaTimer % 20 == 0) {
                // --- PERIODIC LAUGH AT THE PLAYER'S POSITION ---
                float progress = 1.0f - (data.hahahaTimer / 200.0f);
                // Pitch falls from 1.15 towards 0.70 over the countdown
                float minPitch = 0.70f;
                float maxPitch = 1.15f;
                float basePitch = maxPitch - (progress * (maxPitch - minPitch));

                // Random pitch offset within ±0.06
                float offset = (level.f_46441_.m_188501_() - 0.5f) * 0.12f;
                float finalPitch = basePitch + offset;

                level.m_5594_(null, player.m_20183_(), EvilhunterModSounds.LAUGHT.get(), SoundSource.HOSTILE,
                        0.7f + (progress * 0.6f), finalPitch);
            }

            // --- COUNTDOWN FINISHED ---
            if (data.hahahaTimer == 0) {
                // Runs once. The timer then stays at 0, and neither branch fires again.
                net.mcreator.evilhunter.procedures.PhaseManager.advanceToPhase6(level);
                // --- SEND THE AGONY EVENT TO EVERY PLAYER IN THE LEVEL ---
                for (ServerPlayer p : level.m_6907_()) {
                    EvilhunterMod.PACKET_HANDLER.send(net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> p),
                            new net.mcreator.evilhunter.network.GenericClientEventPacket(
                                    GenericClientEventPacket.EventType.AGONY));
                }
                // --- CLEAR THE PLAYER'S TITLES ---
                player.f_8906_.m_9829_(new ClientboundClearTitlesPacket(true));
            }
        }
    }

    // 2. BLOCK MANUAL INVENTORY CLOSURE
    @SubscribeEvent
    public static void onContainerClose(net.minecraftforge.event.entity.player.PlayerContainerEvent.Close event) {
        if (isReopening)
            return;

        if (!(event.getEntity() instanceof ServerPlayer player))
            return;
        ServerLevel level = (ServerLevel) player.m_9236_();
        PhaseManager.PhaseSavedData data = PhaseManager.PhaseSavedData.get(level);
        // While the book is still in the chest, closing any container reopens that chest one tick
        // later.
        if (data.hahahaTimer == -1 && data.chestPos != null) {
            boolean hasBook = player.m_150109_().f_35974_.stream().anyMatch(i -> i.m_41720_() == Items.f_42615_)
                    || player.m_150109_().f_35976_.stream().anyMatch(i -> i.m_41720_() == Items.f_42615_);
            if (!hasBook) {
                BlockPos chest = data.chestPos;
                if (level.m_7702_(chest) instanceof ChestBlockEntity be) {
                    isReopening = true;
                    net.mcreator.evilhunter.EvilhunterMod.queueServerWork(1, () -> {
                        if (player.m_6084_())
                            player.m_5893_(level.m_8055_(chest).m_60750_(level, chest));
                        isReopening = false;
                    });
                }
            }
        }
    }
}
