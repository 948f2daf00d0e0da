/*
 * Keeps the world-wide progression state for phases 0 to 7 in one persisted record and pushes it
 * to clients. The nested PhaseSavedData holds the current phase, a completion flag per phase,
 * per-phase tick counters, the crying-woman flag and the chest-sequence fields. It is looked up in
 * the overworld's data storage whenever a server is present, so every dimension reads and writes
 * the same copy. Each advanceToPhaseN method chains completePhase, setPhase, a timer reset and
 * syncPhaseState, then adds its own side effects. The sync methods turn the phase and the woman
 * flag into a PhaseSyncPacket plus an atmosphere shader number.
 */
package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.util.TimeScale;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * PhaseManager.java - Sistema de Fases da Progressão
 * <p>
 * Gerencia o estado global das 7 fases do Horror Cósmico.
 * Usa SavedData para persistir o estado entre sessões.
 */
public class PhaseManager {

    // =====================================================================
    // CONSTANTES DE FASES
    // =====================================================================

    public static final int PHASE_NONE = 0;
    public static final int PHASE_1 = 1;      // Fome - início da vingança
    public static final int PHASE_2 = 2;      // Observador Externo - entidades se movem
    public static final int PHASE_3 = 3;      // Ritual de Prece - ruínas vivem
    public static final int PHASE_4 = 4;      // Dobra Hiper-Espacial
    public static final int PHASE_5 = 5;      // Revelação Cruel
    public static final int PHASE_6 = 6;      // Horror Cósmico
    public static final int PHASE_7 = 7;      // Singularidade
    public static final int PHASE6_TICKS = 300;

    // =====================================================================
    // PERSISTÊNCIA VIA SAVED DATA
    // =====================================================================

    public static class PhaseSavedData extends SavedData {
        /**
         * Holds one of the PHASE_ constants, but setPhase stores whatever int it receives without
         * a range check.
         */
        private int currentPhase = PHASE_NONE;
        /**
         * These seven flags are set only by completePhase and cleared only by reset; setPhase
         * never touches them, so currentPhase and the flags are tracked independently.
         */
        private boolean phase1Complete = false;
        private boolean phase2Complete = false;
        private boolean phase3Complete = false;
        private boolean phase4Complete = false;
        private boolean phase5Complete = false;
        private boolean phase6Complete = false;
        private boolean phase7Complete = false;

        // Flags auxiliares
        private int phase2Ticks = 0;
        public int phase3Ticks = 0; // Contador de ticks na Phase 3
        public int phase4Ticks = 0; // Timer 30s Phase 4
        public int phase6Ticks = 0; // Contador de ticks na Phase 6
        private boolean cryingWomanKilled = false;

        // Chest Sequence state
        public boolean chestSequenceActive = false;
        /**
         * Null means no chest position is stored; it is persisted as three separate int keys and
         * restored only when the X key exists.
         */
        public net.minecraft.core.BlockPos chestPos = null;
        public int hahahaTimer = 0; // Contador para o "HAHAHA"

        /**
         * Rebuilds the record from the tag written by the save override; a missing int key reads
         * as 0 and a missing boolean as false, so an empty tag yields a fresh phase-0 state.
         */
        public static PhaseSavedData load(CompoundTag nbt) {
            PhaseSavedData data = new PhaseSavedData();
            data.currentPhase = nbt.m_128451_("CurrentPhase");
            data.phase1Complete = nbt.m_128471_("Phase1Complete");
            data.phase2Complete = nbt.m_128471_("Phase2Complete");
            data.phase3Complete = nbt.m_128471_("Phase3Complete");
            data.phase4Complete = nbt.m_128471_("Phase4Complete");
            data.phase5Complete = nbt.m_128471_("Phase5Complete");
            data.phase6Complete = nbt.m_128471_("Phase6Complete");
            data.phase7Complete = nbt.m_128471_("Phase7Complete");
            data.phase2Ticks = nbt.m_128451_("Phase2Ticks");
            data.phase3Ticks = nbt.m_128451_("Phase3Ticks");
            data.phase4Ticks = nbt.m_128451_("Phase4Ticks");
            data.phase6Ticks = nbt.m_128451_("Phase6Ticks");
            data.cryingWomanKilled = nbt.m_128471_("CryingWomanKilled");
            data.chestSequenceActive = nbt.m_128471_("ChestSequenceActive");
            data.hahahaTimer = nbt.m_128451_("HahahaTimer");
            // Only the X key is tested before building the position; the save method always writes
            // X, Y and Z together.
            if (nbt.m_128441_("ChestPosX")) {
                data.chestPos = new net.minecraft.core.BlockPos(nbt.m_128451_("ChestPosX"), nbt.m_128451_("ChestPosY"), nbt.m_128451_("ChestPosZ"));
            }
            return data;
        }

        /**
         * Writes every field under the same key names that load reads, and keeps the two methods
         * symmetric.
         */
        @Override
        public CompoundTag m_7176_(CompoundTag nbt) {
            nbt.m_128405_("CurrentPhase", currentPhase);
            nbt.m_128379_("Phase1Complete", phase1Complete);
            nbt.m_128379_("Phase2Complete", phase2Complete);
            nbt.m_128379_("Phase3Complete", phase3Complete);
            nbt.m_128379_("Phase4Complete", phase4Complete);
            nbt.m_128379_("Phase5Complete", phase5Complete);
            nbt.m_128379_("Phase6Complete", phase6Complete);
            nbt.m_128379_("Phase7Complete", phase7Complete);
            nbt.m_128405_("Phase2Ticks", phase2Ticks);
            nbt.m_128405_("Phase3Ticks", phase3Ticks);
            nbt.m_128405_("Phase4Ticks", phase4Ticks);
            nbt.m_128405_("Phase6Ticks", phase6Ticks);
            nbt.m_128379_("CryingWomanKilled", cryingWomanKilled);
            nbt.m_128379_("ChestSequenceActive", chestSequenceActive);
            nbt.m_128405_("HahahaTimer", hahahaTimer);
            // Skipping the keys when chestPos is null is what lets load leave it null on the next
            // start.
            if (chestPos != null) {
                nbt.m_128405_("ChestPosX", chestPos.m_123341_());
                nbt.m_128405_("ChestPosY", chestPos.m_123342_());
                nbt.m_128405_("ChestPosZ", chestPos.m_123343_());
            }
            return nbt;
        }

        /**
         * Returns the single shared record registered as "evilhunter_phases", creating an empty
         * one through the no-argument constructor when none is stored yet.
         */
        public static PhaseSavedData get(ServerLevel level) {
            // Redirects to the server's overworld so a Nether or End level passed in still
            // resolves to the same record; the level itself is used only when it reports no
            // server.
            ServerLevel store = level.m_7654_() != null ? level.m_7654_().m_129783_() : level;
            return store.m_8895_()
                    .m_164861_(PhaseSavedData::load, PhaseSavedData::new, "evilhunter_phases");
        }
    }

    /**
     * Used by the level-less overloads; returns null outside a running server, which callers must
     * handle.
     */
    private static ServerLevel getOverworld() {
        net.minecraft.server.MinecraftServer server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        return server.m_129783_();
    }

    // =====================================================================
    // MÉTODOS PRINCIPAIS (sem Level - usa overworld internamente)
    // =====================================================================

    public static int getCurrentPhase() {
        // With no server running there is no storage to read, so the phase reports as PHASE_NONE
        // instead of failing.
        ServerLevel level = getOverworld();
        if (level == null) return PHASE_NONE;
        return PhaseSavedData.get(level).currentPhase;
    }

    // =====================================================================
    // MÉTODOS COM LEVEL
    // =====================================================================

    public static int getCurrentPhase(ServerLevel level) {
        return PhaseSavedData.get(level).currentPhase;
    }

    /**
     * Goes through the server-wide lookup, so with no server running isPhaseActive(PHASE_NONE) is
     * true and every other phase is false.
     */
    public static boolean isPhaseActive(int phase) {
        return getCurrentPhase() == phase;
    }

    public static boolean isPhaseActive(ServerLevel level, int phase) {
        return getCurrentPhase(level) == phase;
    }

    /**
     * Any phase number outside 1 to 7, including PHASE_NONE, reports false.
     */
    public static boolean isPhaseComplete(ServerLevel level, int phase) {
        PhaseSavedData data = PhaseSavedData.get(level);
        return switch (phase) {
            case 1 -> data.phase1Complete;
            case 2 -> data.phase2Complete;
            case 3 -> data.phase3Complete;
            case 4 -> data.phase4Complete;
            case 5 -> data.phase5Complete;
            case 6 -> data.phase6Complete;
            case 7 -> data.phase7Complete;
            default -> false;
        };
    }

    /**
     * Stores the new phase, zeroes the timer belonging to that phase, and, on a real change to
     * phase 2 or above, notifies each player in the given level. It does not send PhaseSyncPacket
     * itself, which is why the advanceToPhaseN methods call syncPhaseState afterwards.
     */
    public static void setPhase(ServerLevel level, int phase) {
        // Bloquear progresso de fases se enablePhases=false na config
        if (!net.mcreator.evilhunter.EvilhunterModConfig.SERVER.enablePhases.get() && phase > PHASE_1) {
            return;
        }
        PhaseSavedData data = PhaseSavedData.get(level);
        int oldPhase = data.currentPhase;
        data.currentPhase = phase;
        // Reset timers ao entrar na fase
        if (phase == PHASE_2) data.phase2Ticks = 0;
        // A timer is zeroed whenever its phase is set, even when the world is already in that
        // phase, so calling setPhase(level, PHASE_4) twice restarts the phase 4 timer.
        if (phase == PHASE_3) data.phase3Ticks = 0;
        if (phase == PHASE_4) data.phase4Ticks = 0;
        if (phase == PHASE_6) data.phase6Ticks = 0;
        // The record is flagged as changed before any packets go out, so the new phase is saved
        // even if the notification loop below fails.
        data.m_77762_();
        
        broadcastShaderState(level, phase >= PHASE_2);
        // Re-setting the current phase, or setting phase 0 or 1, sends no toast and grants no
        // achievement; only a change into phase 2 to 7 does.
        if (phase != oldPhase && phase >= PHASE_2) {
            for (net.minecraft.server.level.ServerPlayer p : level.m_6907_()) {
                EvilhunterMod.PACKET_HANDLER.send(
                    net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> p),
                    new net.mcreator.evilhunter.network.OmegaToastPacket(0)
                );
                // Conquista oculta: The Flesh — Phase 4
                if (phase == PHASE_4) Achievements.grant(p, Achievements.THE_FLESH);
                // Conquista oculta: Final Truth — Phase 7
                if (phase == PHASE_7) Achievements.grant(p, Achievements.FINAL_TRUTH);
            }
        }
    }

    /**
     * A phase outside 1 to 7 matches no case, so no flag changes, but the record is still flagged
     * as changed.
     */
    public static void completePhase(ServerLevel level, int phase) {
        PhaseSavedData data = PhaseSavedData.get(level);
        switch (phase) {
            case 1 -> data.phase1Complete = true;
            case 2 -> data.phase2Complete = true;
            case 3 -> data.phase3Complete = true;
            case 4 -> data.phase4Complete = true;
            case 5 -> data.phase5Complete = true;
            case 6 -> data.phase6Complete = true;
            case 7 -> data.phase7Complete = true;
        }
        data.m_77762_();
    }

    /**
     * Avança pra fase 2 (Observador Externo).
     * "Ele já está aqui."
     */
    public static void advanceToPhase2(ServerLevel level) {
        // Marks phase 1 complete first, then switches, zeroes the phase 2 counter again and
        // broadcasts the state to all clients.
        completePhase(level, PHASE_1);
        setPhase(level, PHASE_2);
        PhaseSavedData data = PhaseSavedData.get(level);
        data.phase2Ticks = 0;
        data.m_77762_();
        syncPhaseState(level);
    }

    /**
     * Avança pra fase 3 (Ritual de Prece).
     * "Posso sentir a terra viva enquanto recito a prece."
     */
    public static void advanceToPhase3(ServerLevel level) {
        // Same sequence as phase 2, then it updates the ritual book and strips vegetation around
        // every player in the level.
        completePhase(level, PHASE_2);
        setPhase(level, PHASE_3);
        PhaseSavedData data = PhaseSavedData.get(level);
        data.phase3Ticks = 0;
        data.m_77762_();
        syncPhaseState(level);

        // Progresso do livro ritual
        RitualBookProgress.set(level, RitualBookProgress.REMEMBER, RitualBookProgress.FX_RED, true);

        // Remove grama, flores e plantações próximas
        for (net.minecraft.server.level.ServerPlayer player : level.m_6907_()) {
            // The box runs 30 blocks each way horizontally and 15 vertically, 61 by 31 by 61,
            // which is 115,351 positions per player, each checked on the calling thread.
            net.minecraft.core.BlockPos center = player.m_20183_();
            int r = 30;
            for (int x = -r; x <= r; x++) for (int y = -15; y <= 15; y++) for (int z = -r; z <= r; z++) {
                net.minecraft.core.BlockPos pos = center.m_7918_(x, y, z);
                // Positions in unloaded chunks are skipped, so vegetation outside loaded terrain
                // is left untouched.
                if (level.m_46749_(pos)) {
                    net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
                    if (state.m_60734_() instanceof net.minecraft.world.level.block.TallGrassBlock 
                        || state.m_60734_() instanceof net.minecraft.world.level.block.FlowerBlock 
                        || state.m_60734_() instanceof net.minecraft.world.level.block.DoublePlantBlock 
                        || state.m_60734_() instanceof net.minecraft.world.level.block.CropBlock) {
                        // Replaces the plant with air using update flag 3, which notifies
                        // neighbours and sends the change to clients; double plants lose one half
                        // here and the other half may follow through neighbour updates.
                        level.m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3);
                    }
                }
            }
        }
    }

    /**
     * Avança pra fase 4 (Dobra Hiper-Espacial).
     * "A carne possui sonhos de vento e grama."
     */
    public static void advanceToPhase4(ServerLevel level) {
        // Trigger Meat Screamer on all players
        for (net.minecraft.server.level.ServerPlayer player : level.m_6907_()) {
            // The jumpscare event goes out immediately while the world is still in phase 3; the
            // switch itself happens in the queued task below.
            EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new net.mcreator.evilhunter.network.GenericClientEventPacket(
                    net.mcreator.evilhunter.network.GenericClientEventPacket.EventType.MEAT_SCREAMER));
        }

        // Wait for the jumpscare (30 ticks)
        EvilhunterMod.queueServerWork(30, () -> {
            // Runs 30 ticks later against the captured level; calling advanceToPhase4 twice queues
            // two tasks, and each completes phase 3, sets phase 4 and restarts its timer.
            completePhase(level, PHASE_3);
            setPhase(level, PHASE_4);
            PhaseSavedData data = PhaseSavedData.get(level);
            data.phase4Ticks = 0;
            data.m_77762_();
            syncPhaseState(level);

            // Iniciar o crash da carne
            OmegaLog.fleshCrash();

            // The message is sent by translation key with the overlay flag set, once per player in
            // the level.
            for (net.minecraft.server.level.ServerPlayer p : level.m_6907_()) {
                p.m_5661_(net.minecraft.network.chat.Component.m_237115_("evilhunter.message.phase4_meat"), true);
            }
        });
    }

    /**
     * Avança pra fase 5 (Revelação Cruel).
     * "Eu assinei um contrato. Ela a tomou. O nome era Axioma."
     */
    public static void advanceToPhase5(ServerLevel level) {
        // Phase 5 has no timer of its own, so only the dirty flag and the client sync follow the
        // switch.
        completePhase(level, PHASE_4);
        setPhase(level, PHASE_5);
        PhaseSavedData data = PhaseSavedData.get(level);
        data.m_77762_();
        syncPhaseState(level);

        // Progresso do livro ritual
        RitualBookProgress.set(level, RitualBookProgress.END, RitualBookProgress.FX_NONE, false);
    }

    /**
     * Avança pra fase 6 (Horror Cósmico).
     */
    public static void advanceToPhase6(ServerLevel level) {
        // Zeroes phase6Ticks, which incrementPhase6Ticks then advances and getPhase6Ticks reads.
        completePhase(level, PHASE_5);
        setPhase(level, PHASE_6);
        PhaseSavedData data = PhaseSavedData.get(level);
        data.phase6Ticks = 0;
        data.m_77762_();
        syncPhaseState(level);
    }

    /**
     * Avança pra fase 7 (Singularidade).
     */
    public static void advanceToPhase7(ServerLevel level) {
        // Completes phase 6 and syncs before exporting the case file, so the export runs after
        // phase 7 is stored.
        completePhase(level, PHASE_6);
        setPhase(level, PHASE_7);
        PhaseSavedData data = PhaseSavedData.get(level);
        data.m_77762_();
        syncPhaseState(level);

        // Exportar o relatório final
        OmegaLog.exportCaseFile(level);

        // Monólogo final
        for (net.minecraft.server.level.ServerPlayer p : level.m_6907_()) {
            // The monologue event goes only to players in the given level, unlike the sync
            // packets, which reach every connected client.
            EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> p),
                new net.mcreator.evilhunter.network.GenericClientEventPacket(
                    net.mcreator.evilhunter.network.GenericClientEventPacket.EventType.MONOLOGUE));
        }
    }

    public static int getPhase6Ticks(ServerLevel level) {
        return PhaseSavedData.get(level).phase6Ticks;
    }

    public static void incrementPhase6Ticks(ServerLevel level) {
        PhaseSavedData data = PhaseSavedData.get(level);
        // Each call adds TimeScale.step() rather than 1, so the counter can jump past exact
        // values; compare it with crossed instead of equality.
        data.phase6Ticks += TimeScale.step();
        data.m_77762_();
    }

    public static int getPhase4Ticks(ServerLevel level) {
        return PhaseSavedData.get(level).phase4Ticks;
    }

    public static void incrementPhase4Ticks(ServerLevel level) {
        PhaseSavedData data = PhaseSavedData.get(level);
        data.phase4Ticks += TimeScale.step();
        data.m_77762_();
    }

    /**
     * Trigger chamado quando a mulher chorona é morta.
     */
    public static void triggerWomanKilled(ServerLevel level) {
        // Syncs immediately, because the woman flag changes the shader clients use in phases 0 to
        // 3.
        PhaseSavedData data = PhaseSavedData.get(level);
        data.cryingWomanKilled = true;
        data.m_77762_();
        syncPhaseState(level);
    }

    public static boolean isWomanKilled(ServerLevel level) {
        return PhaseSavedData.get(level).cryingWomanKilled;
    }

    /**
     * Whether a hunt has been used in phase 1. HuntMemory keeps no phase, so this is true once a
     * hunt has been rolled and the world is in phase 1 or has completed it.
     */
    public static boolean isHuntUsedInPhase1(ServerLevel level) {
        // HuntMemory is read from the level passed in, while the phase checks go through the
        // overworld record.
        return net.mcreator.evilhunter.hunt.HuntMemory.get(level).last() != null
                && (getCurrentPhase(level) == PHASE_1 || isPhaseComplete(level, PHASE_1));
    }

    /**
     * Sincroniza o estado atual da fase com todos os clientes.
     */
    public static void syncPhaseState(ServerLevel level) {
        // Sends the phase and woman flag to all connected clients, then one shader packet chosen
        // by the rules below.
        PhaseSavedData data = PhaseSavedData.get(level);
        net.mcreator.evilhunter.network.PhaseSyncPacket packet = new net.mcreator.evilhunter.network.PhaseSyncPacket(
            data.currentPhase,
            data.cryingWomanKilled
        );
        EvilhunterMod.PACKET_HANDLER.send(
            net.minecraftforge.network.PacketDistributor.ALL.noArg(),
            packet
        );
        // Atualizar shader de atmosfera proporcional a fase
        if (data.currentPhase >= 6) {
            // Phases 6 and 7 both use shader 3 and phase 5 uses shader 4; any value of 6 or more,
            // even one outside the defined constants, lands here.
            EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.ALL.noArg(),
                new net.mcreator.evilhunter.network.AtmosphereShaderPacket(3)
            );
        } else if (data.currentPhase == 5) {
            EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.ALL.noArg(),
                new net.mcreator.evilhunter.network.AtmosphereShaderPacket(4)
            );
        } else if (data.currentPhase == 4) {
            // Phase 4 uses shader 3 until its counter reaches 600 and shader 0 afterwards, so 599
            // gives 3 and 600 gives 0. This is evaluated only when syncPhaseState runs, not when
            // incrementPhase4Ticks advances the counter.
            int p4Shader = data.phase4Ticks < 600 ? 3 : 0;
            EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.ALL.noArg(),
                new net.mcreator.evilhunter.network.AtmosphereShaderPacket(p4Shader)
            );
        } else {
            // The woman flag takes precedence over the phase only in phases 0 to 3; for example,
            // phase 3 with the woman killed gives shader 2, while phase 2 without it gives shader
            // 1.
            if (data.cryingWomanKilled) {
                EvilhunterMod.PACKET_HANDLER.send(
                    net.minecraftforge.network.PacketDistributor.ALL.noArg(),
                    new net.mcreator.evilhunter.network.AtmosphereShaderPacket(2)
                );
            } else if (data.currentPhase >= 2) {
                EvilhunterMod.PACKET_HANDLER.send(
                    net.minecraftforge.network.PacketDistributor.ALL.noArg(),
                    new net.mcreator.evilhunter.network.AtmosphereShaderPacket(1)
                );
            } else {
                EvilhunterMod.PACKET_HANDLER.send(
                    net.minecraftforge.network.PacketDistributor.ALL.noArg(),
                    new net.mcreator.evilhunter.network.AtmosphereShaderPacket(0)
                );
            }
        }
    }

    /**
     * Verifica se um threshold foi cruzado neste tick (substitui ticks % N == 0).
     * Em 1x sempre true no tick exato. Em Nx dispara no primeiro tick que cruza
     * cada múltiplo de N, sem pular triggers.
     */
    public static boolean crossed(int ticksNow, int threshold) {
        // True only on the single call where the counter first reaches the threshold. With step 3
        // and threshold 100, the counter goes 99 then 102: at 102 the test is 102 >= 100 and 99 <
        // 100, so it is true; at 105 the previous value 102 is not below 100, so it is false.
        return ticksNow >= threshold && (ticksNow - TimeScale.step()) < threshold;
    }

    public static int getPhase2Ticks(ServerLevel level) {
        return PhaseSavedData.get(level).phase2Ticks;
    }

    public static void incrementPhase2Ticks(ServerLevel level) {
        PhaseSavedData data = PhaseSavedData.get(level);
        // Same scaled increment as the other counters; the write is flagged for saving on every
        // call.
        data.phase2Ticks += TimeScale.step();
        data.m_77762_();
    }

    public static int getPhase3Ticks(ServerLevel level) {
        return PhaseSavedData.get(level).phase3Ticks;
    }
    public static void incrementPhase3Ticks(ServerLevel level) {
        PhaseSavedData data = PhaseSavedData.get(level);
        data.phase3Ticks += TimeScale.step();
        data.m_77762_();
    }

    /**
     * Returns phase, completion flags, the four counters and the woman flag to their initial
     * values, then syncs so clients fall back to shader 0.
     */
    public static void reset(ServerLevel level) {
        PhaseSavedData data = PhaseSavedData.get(level);
        data.currentPhase = PHASE_NONE;
        data.phase1Complete = false;
        data.phase2Complete = false;
        data.phase3Complete = false;
        data.phase4Complete = false;
        data.phase5Complete = false;
        data.phase6Complete = false;
        data.phase7Complete = false;
        data.phase2Ticks = 0;
        data.phase3Ticks = 0;
        data.phase4Ticks = 0;
        data.phase6Ticks = 0;
        data.cryingWomanKilled = false;
        data.m_77762_();
        syncPhaseState(level);
    }

    // =====================================================================
    // SYNC HELPERS (por jogador)
    // =====================================================================

    /**
     * Envia o estado da fase a um único jogador.
     */
    public static void syncPhaseToPlayer(net.minecraft.server.level.ServerPlayer player) {
        // Nothing is sent if the player's level is not a ServerLevel; the record is still resolved
        // through the overworld, whatever dimension the player is in.
        if (player.m_9236_() instanceof ServerLevel level) {
            PhaseSavedData data = PhaseSavedData.get(level);
            EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new net.mcreator.evilhunter.network.PhaseSyncPacket(data.currentPhase, data.cryingWomanKilled)
            );
        }
    }

    public static void syncShaderToPlayer(net.minecraft.server.level.ServerPlayer player) {
        if (player.m_9236_() instanceof ServerLevel level) {
            PhaseSavedData data = PhaseSavedData.get(level);
            // Uses the same priority as syncPhaseState but sends only to this player, so the
            // mapping in both methods must change together.
            int shaderType = 0;
            if (data.currentPhase >= 6) {
                shaderType = 3;
            } else if (data.currentPhase == 5) {
                shaderType = 4;
            } else if (data.currentPhase == 4) {
                shaderType = data.phase4Ticks < 600 ? 3 : 0;
            } else if (data.cryingWomanKilled) {
                shaderType = 2;
            } else if (data.currentPhase >= 2) {
                shaderType = 1;
            }
            EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> player),
                new net.mcreator.evilhunter.network.AtmosphereShaderPacket(shaderType)
            );
        }
    }

    private static void broadcastShaderState(ServerLevel level, boolean active) {
    }

}
