/*
 * Builds the boss command tree used to test the final fight: attack and phase hand the player and
 * numbers to FinalBossManager and report its boolean result, while finale plays a fixed timed run
 * of chat lines and client packets. Each handler resolves the player through Nodes.player first
 * and returns 0 when that gives null; success returns 1 with a Nodes.ok reply.
 */
package net.mcreator.evilhunter.command.node;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.procedures.FinalBossManager;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * {@code /boss attack <phase> [index]}, {@code /boss phase <phase>} and
 * {@code /boss finale} — test commands for the final fight.
 */
public final class BossCommandNode {
        /**
         * Only static members; the private constructor stops instances.
         */
        private BossCommandNode() {}

        public static LiteralArgumentBuilder<CommandSourceStack> build() {
                // Brigadier checks the ranges before any handler runs, so phase is 1 to 3 and
                // index 0 to 9; attack without an index passes -1, e.g. boss attack 2 calls
                // attack(c, 2, -1).
                return Commands.m_82127_("boss")
                    .then(Commands.m_82127_("attack")
                        .then(Commands.m_82129_("phase",
                                IntegerArgumentType.integer(1, 3))
                            .executes(c -> attack(c,
                                IntegerArgumentType.getInteger(c, "phase"), -1))
                            .then(Commands.m_82129_("index",
                                IntegerArgumentType.integer(0, 9))
                                .executes(c -> attack(c,
                                    IntegerArgumentType.getInteger(c, "phase"),
                                    IntegerArgumentType.getInteger(c, "index"))))))
                    .then(Commands.m_82127_("phase")
                        .then(Commands.m_82129_("phase",
                            IntegerArgumentType.integer(1, 3))
                            .executes(c -> phase(c,
                                IntegerArgumentType.getInteger(c, "phase")))))
                    .then(Commands.m_82127_("finale")
                            .executes(BossCommandNode::finale));
        }

        private static int phase(CommandContext<CommandSourceStack> ctx, int phase) {
                ServerPlayer p = Nodes.player(ctx.getSource()); if (p == null) return 0;
                // A false result from testPhase gives the red error and 0, with no success reply.
                if (!FinalBossManager.testPhase(p, phase)) {
                        ctx.getSource().m_81352_(Component.m_237113_(
                                "No fight is running — start one from the terminal first.")
                                .m_130940_(ChatFormatting.RED));
                        return 0;
                }
                // Phase 3 adds a suffix, so boss phase 3 replies Jumped to phase 3 (the rise
                // starts now), while phase 1 gives just Jumped to phase 1.
                Nodes.ok(ctx.getSource(), "Jumped to phase " + phase
                                + (phase == 3 ? " (the rise starts now)" : ""));
                return 1;
        }

        private static int attack(CommandContext<CommandSourceStack> ctx, int phase, int index) {
                ServerPlayer p = Nodes.player(ctx.getSource()); if (p == null) return 0;
                // One false result covers both a missing attack and no running fight, which is why
                // the error names both; with no index given the text shows -1.
                if (!FinalBossManager.testAttack(p, phase, index)) {
                        ctx.getSource().m_81352_(Component.m_237113_(
                                "No attack " + index + " in phase " + phase + ", or no fight is running.")
                                .m_130940_(ChatFormatting.RED));
                        return 0;
                }
                Nodes.ok(ctx.getSource(), "Phase " + phase + ", attack " + index);
                return 1;
        }

        /** Plays the finale: two chat lines, then the game-break effect,
         *  then the yes/no prompt. */
        private static int finale(CommandContext<CommandSourceStack> ctx) {
                ServerPlayer p = Nodes.player(ctx.getSource());
                if (p == null) return 0;
                // The first line goes out at once; the rest are queued with delays of 60, 100 and
                // 240, each scheduled from this call, so their order comes only from the rising
                // delays.
                p.m_213846_(Component.m_237113_("It is done."));
                EvilhunterMod.queueServerWork(3 * 20, () ->
                                p.m_213846_(Component.m_237113_("But you felt it all was fake...")));
                // Both packets are addressed only to p, which the lambdas capture when queued.
                EvilhunterMod.queueServerWork(5 * 20, () -> EvilhunterMod.PACKET_HANDLER.send(
                                PacketDistributor.PLAYER.with(() -> p),
                                new GenericClientEventPacket(
                                                GenericClientEventPacket.EventType.GAME_BREAK)));
                EvilhunterMod.queueServerWork(12 * 20, () -> EvilhunterMod.PACKET_HANDLER.send(
                                PacketDistributor.PLAYER.with(() -> p),
                                new GenericClientEventPacket(
                                                GenericClientEventPacket.EventType.SHOW_YES_NO)));

                // The reply and the 1 result come before any queued step runs, and finale never
                // calls FinalBossManager, so it plays whether or not a fight is active.
                Nodes.ok(ctx.getSource(), "Finale running.");
                return 1;
        }
}
