/*
 * Registers the operator-only /phase command tree and its /phases alias, which read and change the
 * phase state that PhaseManager keeps for the command source's level. With no argument it prints a
 * status readout, and subcommands set, complete, advance or reset phases. Changes made by set and
 * advance are followed by PhaseManager.syncPhaseState, while complete and reset call only their
 * own PhaseManager method. Labels come from phaseName, so numbers outside 0 to 5 print as
 * "Unknown".
 */
package net.mcreator.evilhunter.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.tree.LiteralCommandNode;

import net.mcreator.evilhunter.procedures.PhaseManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class PhaseCommand {

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		register(event.getDispatcher());
	}

	/**
	 * The returned node is kept so the alias below can reuse both its no-argument action and its
	 * children.
	 */
	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		LiteralCommandNode<CommandSourceStack> node = dispatcher.register(
			Commands.m_82127_("phase")
				.requires(src -> src.m_6761_(2))		// OP level 2
				.executes(ctx -> { showStatus(ctx.getSource()); return 1; })
			.then(Commands.m_82127_("set")
					.then(Commands.m_82129_("phase", IntegerArgumentType.integer(0, 5))
							.executes(ctx -> {
								// Brigadier has already rejected values outside 0 to 5, so
								// setPhase only ever sees that range from here.
								int phase = IntegerArgumentType.getInteger(ctx, "phase");
								CommandSourceStack src = ctx.getSource();
								ServerLevel level = src.m_81372_();
								PhaseManager.setPhase(level, phase);
								// Syncing comes after setPhase so it sends the new value rather
								// than the old one.
								PhaseManager.syncPhaseState(level);
								src.m_288197_(() -> Component.m_237113_("Phase set to " + phase + " (" + phaseName(phase) + ")"), true);
								return 1;
							})
					)
			).then(Commands.m_82127_("complete")
					.then(Commands.m_82129_("phase", IntegerArgumentType.integer(1, 5))
							.executes(ctx -> {
								// Phase 0 cannot be completed here because the argument's lower
								// bound is 1.
								int phase = IntegerArgumentType.getInteger(ctx, "phase");
								CommandSourceStack src = ctx.getSource();
								ServerLevel level = src.m_81372_();
								PhaseManager.completePhase(level, phase);
								src.m_288197_(() -> Component.m_237113_("Phase " + phase + " marked as complete"), true);
								return 1;
							})
					)
			).then(Commands.m_82127_("advance")
					.executes(ctx -> {
						CommandSourceStack src = ctx.getSource();
						ServerLevel level = src.m_81372_();
						// Example: at phase 3 this completes phase 3 and sets phase 4, while at
						// phase 0 nothing is completed and phase 1 ("The Hunt") is set.
						int current = PhaseManager.getCurrentPhase(level);
						// Stops at 5 so current + 1 never goes past the top of the range that set
						// accepts.
						if (current >= 5) {
							src.m_81352_(Component.m_237113_("Already at max phase"));
							return 0;
						}
						// Complete current phase and advance
						if (current > 0) {
							PhaseManager.completePhase(level, current);
						}
						PhaseManager.setPhase(level, current + 1);
						PhaseManager.syncPhaseState(level);
						src.m_288197_(() -> Component.m_237113_("Advanced to phase " + (current + 1) + " (" + phaseName(current + 1) + ")"), true);
						return 1;
					})
			).then(Commands.m_82127_("reset")
					.executes(ctx -> {
						CommandSourceStack src = ctx.getSource();
						ServerLevel level = src.m_81372_();
						PhaseManager.reset(level);
						src.m_288197_(() -> Component.m_237113_("All phases reset"), true);
						return 1;
					})
			)
		);

		// Shorthand: /phases as an alias
		dispatcher.register(
			Commands.m_82127_("phases").requires(src -> src.m_6761_(2)).executes(node.getCommand()).redirect(node)
		);
	}

	/**
	 * Builds one multi-line message: the current phase and its label, a complete or incomplete
	 * line for each of phases 1 to 5, and the Phase 1 hunt flag.
	 */
	private static void showStatus(CommandSourceStack src) {
		ServerLevel level = src.m_81372_();
		int current = PhaseManager.getCurrentPhase(level);
		StringBuilder sb = new StringBuilder();
		sb.append("--- Phase Status ---\n");
		sb.append("Current: ").append(current).append(" (").append(phaseName(current)).append(")\n");
		for (int i = 1; i <= 5; i++) {
			boolean complete = PhaseManager.isPhaseComplete(level, i);
			sb.append("Phase ").append(i).append(": ").append(complete ? "COMPLETE" : "incomplete").append("\n");
		}
		sb.append("Hunt used in Phase 1: ").append(PhaseManager.isHuntUsedInPhase1(level));
		// The false flag keeps this readout with the caller, unlike the change messages above,
		// which are sent with true.
		src.m_288197_(() -> Component.m_237113_(sb.toString()), false);
	}

	private static String phaseName(int phase) {
		switch (phase) {
			case 0: return "None";
			case 1: return "The Hunt";
			case 2: return "Glitches & The Crying Woman";
			case 3: return "Flesh";
			case 4: return "The House";
			case 5: return "The Conversation";
			default: return "Unknown";
		}
	}
}
