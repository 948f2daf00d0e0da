/*
 * Registers the hunt sub-command tree and runs its three handlers against two separate hunt
 * systems: HuntManager, a singleton that tracks one active phase, and HunterHuntProcedure, which
 * tracks a per-player chase used for the RUN phase. Each handler first resolves the caller through
 * Nodes.player and returns 0 with no further effect when the source is not a player. start refuses
 * while either system reports a hunt, stop tears down both regardless, and status reads both plus
 * several other procedure timers into one multi-line message. Handlers return 1 on success and 0
 * on failure as Brigadier command results.
 */
package net.mcreator.evilhunter.command.node;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.mcreator.evilhunter.hunt.HuntManager;
import net.mcreator.evilhunter.hunt.HuntPhase;
import net.mcreator.evilhunter.hunt.MaxHealthPenalty;
import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure;
import net.mcreator.evilhunter.procedures.HunterFollowerProcedure;
import net.mcreator.evilhunter.procedures.HunterHuntProcedure;
import net.mcreator.evilhunter.procedures.HunterSpawnProcedure;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * {@code /evilhunter hunt <start <phase|random>|stop|status>}: starts a hunt on demand,
 * calls it off, or reports what is currently running.
 */
public final class HuntCommandNode {

    private static final String RANDOM = "random";

    /**
     * Rebuilt on every suggestion request: the lowercase name of each HuntPhase followed by
     * random, matched by SharedSuggestionProvider against what the player has typed so far.
     */
    private static final SuggestionProvider<CommandSourceStack> TYPES = (ctx, builder) -> {
        var names = new ArrayList<String>();
        for (HuntPhase p : HuntPhase.values()) names.add(p.name().toLowerCase(Locale.ROOT));
        names.add(RANDOM);
        return SharedSuggestionProvider.m_82970_(names, builder);
    };

    private HuntCommandNode() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // word() accepts a single unquoted token; suggestions are only hints, so any other word
        // still reaches start and is rejected there by parse.
        return Commands.m_82127_("hunt")
                .then(Commands.m_82127_("start").then(
                        Commands.m_82129_("type", StringArgumentType.word())
                                .suggests(TYPES)
                                .executes(HuntCommandNode::start)))
                .then(Commands.m_82127_("stop").executes(HuntCommandNode::stop))
                .then(Commands.m_82127_("status").executes(HuntCommandNode::status));
    }

    private static int start(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = Nodes.player(src);
        if (player == null) return 0;
        // Both systems are checked because a RUN hunt lives only in HunterHuntProcedure and would
        // otherwise let a HuntManager phase start on top of it.
        if (HuntManager.get().isActive() || HunterHuntProcedure.isHunted(player)) {
            src.m_81352_(Component.m_237113_("A hunt is already running \u2014 stop it first with ")
                    .m_130940_(ChatFormatting.RED)
                    .m_7220_(Component.m_237113_("/evilhunter hunt stop").m_130940_(ChatFormatting.WHITE)));
            return 0;
        }
        // Lowercased so that RUN and Run match the lowercase names that parse and TYPES use.
        String raw = StringArgumentType.getString(ctx, "type").toLowerCase(Locale.ROOT);
        // A mutable one-player group; the managers take a list, but only the caller is ever put
        // into it here.
        List<ServerPlayer> group = new ArrayList<>(List.of(player));
        ServerLevel level = (ServerLevel) player.m_9236_();

        if (RANDOM.equals(raw)) {
            if (!HuntManager.get().startRandomHunt(level, group)) {
                src.m_81352_(Component.m_237113_("Nothing could be started.").m_130940_(ChatFormatting.RED));
                return 0;
            }
            // Report the phase that was actually rolled, not "random".
            HuntPhase rolled = HuntManager.get().activePhase();
            // If the manager reports no active phase after a successful random start, the message
            // falls back to run.
            Nodes.ok(src, "The hunt has begun: " + (rolled == null ? "run" : name(rolled)));
            return 1;
        }

        HuntPhase phase = parse(raw);
        if (phase == null) {
            src.m_81352_(Component.m_237113_("Unknown hunt: " + raw).m_130940_(ChatFormatting.RED));
            return 0;
        }

        // RUN is started through HunterHuntProcedure; every other phase goes through HuntManager.
        if (phase == HuntPhase.RUN) {
            // Goes straight to the legacy chase; HuntManager.begin is never called for RUN, so
            // activePhase stays null and status shows it as run (legacy chase).
            HunterHuntProcedure.spawnNow(player);
            Nodes.ok(src, "The hunt has begun: run");
            return 1;
        }
        // Any false from begin is reported as a missing implementation, so every refusal from the
        // manager surfaces with this same message.
        if (!HuntManager.get().begin(level, group, phase)) {
            src.m_81352_(Component.m_237113_(name(phase) + " has no implementation yet.")
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        Nodes.ok(src, "The hunt has begun: " + name(phase));
        return 1;
    }

    private static int stop(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = Nodes.player(src);
        if (player == null) return 0;
        // Sampled before the teardown, so the reply reflects what was running when the command was
        // issued.
        boolean any = HuntManager.get().isActive() || HunterHuntProcedure.isHunted(player);
        // Stop both, unconditionally, whichever one was running.
        HuntManager.get().end();
        HunterHuntProcedure.stopHuntFor(player);
        // This error is returned only after both teardowns have already run, so an idle state
        // skips none of the cleanup.
        if (!any) {
            src.m_81352_(Component.m_237113_("Nothing was running.").m_130940_(ChatFormatting.RED));
            return 0;
        }
        Nodes.ok(src, "Called off. Every effect has been rolled back.");
        return 1;
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = Nodes.player(src);
        if (player == null) return 0;
        ServerLevel level = (ServerLevel) player.m_9236_();

        HuntPhase active = HuntManager.get().activePhase();
        // HuntManager's phase wins when set; the legacy chase is only reported when no managed
        // phase exists.
        String running = active != null ? name(active)
                : HunterHuntProcedure.isHunted(player) ? "run (legacy chase)" : "none";
        // A negative timer means the next hunt is not scheduled.
        int spawnTicks = HunterSpawnProcedure.getSpawnTimer(player);

        // Every row begins with its own newline, so the message opens with an empty line. The
        // Caught row shows the penalty stack count, then current max health over the base value of
        // the max-health attribute, both cast to int, so 19.5 prints as 19.
        src.m_288197_(() -> Component.m_237113_("")
                .m_7220_(line("Hunt", running))
                .m_7220_(line("Phase", String.valueOf(PhaseManager.getCurrentPhase(level))))
                .m_7220_(line("Next hunt", spawnTicks < 0 ? "not armed" : secs(spawnTicks)))
                .m_7220_(line("Follower", HunterFollowerProcedure.isActive(player.m_20148_()) ? "active" : "idle"))
                .m_7220_(line("Caught", MaxHealthPenalty.stacks(player) + "x  (max HP " + (int) player.m_21233_() + "/"
                        + (int) player.m_21051_(Attributes.f_22276_).m_22115_() + ")"))
                // Atmospheric event timer status on its own line.
                .m_7220_(Component.m_237113_("\n").m_7220_(
                        Component.m_237113_(AtmosphericEventsProcedure.getTimerStatus(player)))),
                false);
        return 1;
    }

    /**
     * Key in gray and value in aqua, with the newline inside the key text so that rows stack when
     * they are appended.
     */
    private static Component line(String key, String value) {
        return Component.m_237113_("\n" + key + ": ").m_130940_(ChatFormatting.GRAY)
                .m_7220_(Component.m_237113_(value).m_130940_(ChatFormatting.AQUA));
    }

    /**
     * Integer division at 20 ticks per second: 2500 ticks is 125 s, printed as 2m 5s, and anything
     * under 20 ticks prints 0m 0s. status checks the sign before calling this.
     */
    private static String secs(int ticks) {
        int s = ticks / 20;
        return (s / 60) + "m " + (s % 60) + "s";
    }

    /**
     * The same lowercase form serves suggestions, parsing and replies, which keeps all three in
     * step with the enum.
     */
    private static String name(HuntPhase p) {
        return p.name().toLowerCase(Locale.ROOT);
    }

    /**
     * A linear scan over the enum that returns null for anything that is not an exact lowercase
     * phase name, including random, which start handles before it gets here.
     */
    private static HuntPhase parse(String raw) {
        for (HuntPhase p : HuntPhase.values()) if (name(p).equals(raw)) return p;
        return null;
    }
}
