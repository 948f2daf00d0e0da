/*
 * Scrambles a player's inventory and surroundings on the server, driven by the phase and phase-4
 * tick count from PhaseManager. In phase 6 and up, and early in phase 4, it swaps two random
 * hotbar slots every 20 ticks. Later in phase 4 it puts rotten items into empty slots every 100
 * ticks and may open a hole under the player once. That once-only rule is kept by the persistent
 * flag "floor_fall_done", which is cleared when the phase drops below 4. In phases 4 and 6+ a
 * doppelganger may also spawn behind the player.
 */
package net.mcreator.evilhunter.procedures;

import java.util.Random;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The annotation registers the static handler on the Forge event bus, so no instance is needed.
 */
@Mod.EventBusSubscriber
public class InventoryChaosSystem {

    /**
     * A single Random is shared by every player's tick.
     */
    private static final Random RNG = new Random();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases, so filtering to END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END)
            return;
        if (!(event.player instanceof ServerPlayer player))
            return;

        Level level = player.m_9236_();
        if (level.f_46443_)
            return;

        int phase = PhaseManager.getCurrentPhase((net.minecraft.server.level.ServerLevel) level);

        // Resetujemy flage dziury, gdy faza spadnie ponizej 4
        if (phase < 4 && player.getPersistentData().m_128471_("floor_fall_done")) {
            // Clearing the flag lets the hole trigger again the next time phase 4 passes 1200
            // ticks.
            player.getPersistentData().m_128379_("floor_fall_done", false);
        }

        // --- FAZA 4 i 6+ ---
        if (phase == 4 || phase >= 6) {
            int p4Ticks = PhaseManager.getPhase4Ticks((net.minecraft.server.level.ServerLevel) level);
            // Example: phase 4 with p4Ticks 600 takes this swap branch, while p4Ticks 1200 goes to
            // the else branch. Phase 6 and up always swap, whatever p4Ticks is.
            if (phase >= 6 || (phase == 4 && p4Ticks < 1200)) {
                // Zamiana dwoch losowych slotow hotbara
                if (player.f_19797_ % 20 == 0) {
                    net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
                    int slotA = RNG.nextInt(9);
                    int slotB = RNG.nextInt(9);
                    // When both draws give the same slot (a 1 in 9 chance), this round does
                    // nothing.
                    if (slotA != slotB) {
                        ItemStack itemA = inv.m_8020_(slotA);
                        ItemStack itemB = inv.m_8020_(slotB);
                        // If both slots are empty the swap would change nothing, so it is skipped.
                        if (!itemA.m_41619_() || !itemB.m_41619_()) {
                            inv.m_6836_(slotA, itemB);
                            inv.m_6836_(slotB, itemA);
                        }
                    }
                }
            } else if (phase == 4 && p4Ticks >= 1200) {
                // Zgnile przedmioty w pustych slotach
                if (player.f_19797_ % 100 == 0) {
                    net.minecraft.world.entity.player.Inventory inv = player.m_150109_();
                    int rottenCount = 0;
                    java.util.List<Integer> emptySlots = new java.util.ArrayList<>();

                    // Every slot up to m_6643_() is scanned, not just the hotbar. Rotten items are
                    // counted per stack, not per item.
                    for (int i = 0; i < inv.m_6643_(); i++) {
                        ItemStack stack = inv.m_8020_(i);
                        if (stack.m_41619_()) {
                            emptySlots.add(i);
                        } else if (stack.m_41720_() == net.mcreator.evilhunter.init.EvilhunterModItems.ROTTEN_BONES
                                .get()
                                || stack.m_41720_() == net.mcreator.evilhunter.init.EvilhunterModItems.ROTTEN_GUNK
                                        .get()
                                || stack.m_41720_() == net.mcreator.evilhunter.init.EvilhunterModItems.ROTTEN_MEAT
                                        .get()) {
                            rottenCount++;
                        }
                    }

                    // Example: with 8 rotten stacks and 3 empty slots, one more is added, and at 9
                    // stacks adding stops. A full inventory gets nothing.
                    if (!emptySlots.isEmpty() && rottenCount < 9) {
                        int targetSlot = emptySlots.get(RNG.nextInt(emptySlots.size()));
                        net.minecraft.world.item.Item rottenItem;
                        switch (RNG.nextInt(3)) {
                            case 0:
                                rottenItem = net.mcreator.evilhunter.init.EvilhunterModItems.ROTTEN_BONES.get();
                                break;
                            case 1:
                                rottenItem = net.mcreator.evilhunter.init.EvilhunterModItems.ROTTEN_GUNK.get();
                                break;
                            default:
                                rottenItem = net.mcreator.evilhunter.init.EvilhunterModItems.ROTTEN_MEAT.get();
                                break;
                        }
                        inv.m_6836_(targetSlot, new ItemStack(rottenItem));
                        player.f_36096_.m_38946_();
                        level.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_12616_,
                                net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 0.5f);
                    }
                }

                // Jednorazowa dziura w podlodze
                if (!player.getPersistentData().m_128471_("floor_fall_done")
                        && RNG.nextInt(Math.max(1, (int) (3000))) == 0) {
                    // The flag is set before any block is touched, so this happens at most once
                    // per stay in phase 4. The chance is 1 in 3000 on each tick.
                    player.getPersistentData().m_128379_("floor_fall_done", true);

                    net.minecraft.core.BlockPos pos = player.m_20183_();
                    // The previous block states are kept so that the delayed task can write them
                    // back.
                    java.util.Map<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> originalBlocks = new java.util.HashMap<>();

                    // This records 3 x 3 columns, each 3 blocks deep under the player's feet, for
                    // 27 positions in all.
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            for (int dy = -3; dy <= -1; dy++) {
                                net.minecraft.core.BlockPos targetPos = pos.m_7918_(dx, dy, dz);
                                originalBlocks.put(targetPos, level.m_8055_(targetPos));
                            }
                        }
                    }

                    for (net.minecraft.core.BlockPos bPos : originalBlocks.keySet()) {
                        // Every recorded position is set to the default state of Blocks.f_50016_
                        // with flag 3.
                        level.m_7731_(bPos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                    }

                    level.m_5594_(null, pos, net.minecraft.sounds.SoundEvents.f_12601_,
                            net.minecraft.sounds.SoundSource.BLOCKS, 1.5f, 0.5f);

                    // After 15 ticks the player is moved back above the hole and +1 on X before
                    // the recorded blocks are written back. The move happens only if m_6084_ is
                    // true then; the blocks are put back either way.
                    net.mcreator.evilhunter.EvilhunterMod.queueServerWork(15, () -> {
                        if (player.m_6084_()) {
                            // Example: if pos had Y 64 and the player fell to Y 61, the target Y
                            // is max(62, 64) = 64.
                            player.m_6021_(player.m_20185_() + 1.0,
                                    Math.max(player.m_20186_() + 1.0, pos.m_123342_()), player.m_20189_());
                        }
                        for (java.util.Map.Entry<net.minecraft.core.BlockPos, net.minecraft.world.level.block.state.BlockState> entry : originalBlocks
                                .entrySet()) {
                            // The lambda captures originalBlocks, so the exact recorded states are
                            // written back.
                            level.m_7731_(entry.getKey(), entry.getValue(), 3);
                        }
                        level.m_5594_(null, player.m_20183_(), net.minecraft.sounds.SoundEvents.f_11852_,
                                net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    });
                }
            }

            // Spawn doppelgangera (niezaleznie od podfazy)
            if (RNG.nextInt(Math.max(1,
                    (int) (12000 / net.mcreator.evilhunter.EvilhunterModConfig.SERVER.eventFrequencyMultiplier
                            .get()))) == 0) {
                // m_20154_ scaled by -20 puts the spawn point 20 blocks opposite the way the
                // player faces; facing +Z gives an offset of (0, 0, -20). The chance per tick is 1
                // in 12000 divided by the config multiplier, so a multiplier of 2 gives 1 in 6000.
                // Math.max keeps the bound at least 1.
                net.minecraft.world.phys.Vec3 pos = player.m_20182_()
                        .m_82549_(player.m_20154_().m_82490_(-20.0));
                net.mcreator.evilhunter.entity.DoppelgangerEntity dopp = new net.mcreator.evilhunter.entity.DoppelgangerEntity(
                        net.mcreator.evilhunter.init.EvilhunterModEntities.DOPPELGANGER.get(), level);
                // Only X and Z come from the offset vector; Y is the player's own Y.
                dopp.m_6034_(pos.f_82479_, player.m_20186_(), pos.f_82481_);
                // The target is set before the entity is added with m_7967_.
                dopp.setTargetPlayer(player);
                level.m_7967_(dopp);
            }
        }
    }
}
