/*
 * Builds three Brigadier command trees, /phase, /speed and /debug, whose leaf handlers look up the
 * executing player or level, then either hand the work to game-side classes such as PhaseManager,
 * TimeScale, StalkerParts, TrueEnding and EventCommand or send a packet to that one player, and
 * report back in chat through Nodes. Handlers that need a player return 0 and do nothing when
 * Nodes.player gives null. The class keeps no state of its own beyond the fixed phase-content
 * table: Stalker part tuning lives in StalkerParts and the time factor in TimeScale.
 */
package net.mcreator.evilhunter.command.node;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;
import java.util.Map;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.games.PlatformerLevels;
import net.mcreator.evilhunter.command.EventCommand;
import net.mcreator.evilhunter.network.EndingPacket;
import net.mcreator.evilhunter.network.GenericClientEventPacket;
import net.mcreator.evilhunter.network.RitualRiftPacket;
import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure;
import net.mcreator.evilhunter.procedures.HunterFollowerProcedure;
import net.mcreator.evilhunter.procedures.HunterSpawnProcedure;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.mcreator.evilhunter.procedures.StalkerPartDebug;
import net.mcreator.evilhunter.procedures.StalkerParts;
import net.mcreator.evilhunter.procedures.ending.TrueEnding;
import net.mcreator.evilhunter.util.TimeScale;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/* Server side: the phases, the screen filters, the Stalker test bench
 and the ending jumps. */
public final class CoreCommandNode {
    /**
     * Never instantiated; every member is static.
     */
    private CoreCommandNode() {}

    /* /phase trigger — "what → content id"; the ids are the ones
     EventCommand triggers. */
    private static final Map<String, Integer> PHASE_CONTENT = Map.of("crying_woman", 14, "flesh_chaos", 15, "doppelganger", 16, "fake_house", 17,
            "chaos_10x", 18, "hallucination", 19, "item_rot", 21);

    /* ================= /phase ================= */

    public static LiteralArgumentBuilder<CommandSourceStack> phase() {
        // trigger suggests the PHASE_CONTENT keys but accepts any word, so content() has to check
        // it; glitch has two endings, strength alone runs for 5 seconds while strength plus
        // seconds uses the given length of 1 to 600.
        return Commands.m_82127_("phase")
                .then(Commands.m_82127_("info").executes(CoreCommandNode::info))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("n", IntegerArgumentType.integer(0, 7)).executes(CoreCommandNode::set)))
                .then(Commands.m_82127_("trigger")
                        .then(Commands.m_82129_("what", StringArgumentType.word()).suggests((c, b) -> SharedSuggestionProvider
                                        .m_82970_(PHASE_CONTENT.keySet(), b))
                                .executes(CoreCommandNode::content)))
                .then(Commands.m_82127_("vhs").then(Commands.m_82127_("on").executes(c -> vhs(c.getSource(), true)))
                        .then(Commands.m_82127_("off").executes(c -> vhs(c.getSource(), false)))
                        .then(Commands
                                .m_82127_("glitch").then(Commands.m_82129_("strength", FloatArgumentType.floatArg(0f, 1f)).executes(c -> glitch(c
                                        .getSource(), FloatArgumentType.getFloat(c, "strength"), 5))
                                        .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 600))
                                                .executes(c -> glitch(c.getSource(), FloatArgumentType.getFloat(c, "strength"), IntegerArgumentType
                                                        .getInteger(c, "seconds")))))));
    }

    /**
     * The word is lowercased with Locale.ROOT before the lookup, so "Crying_Woman" finds
     * "crying_woman" and its id 14, which goes to EventCommand.triggerEvent; that call's result
     * becomes the command's result.
     */
    private static int content(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = Nodes.player(src);
        if (player == null)
            return 0;
        String what = StringArgumentType.getString(ctx, "what").toLowerCase(Locale.ROOT);
        Integer id = PHASE_CONTENT.get(what);
        // A word missing from the table gets a red error and result 0, and no event is triggered.
        if (id == null) {
            src.m_81352_(Component.m_237113_("No phase content called \"" + what + "\".").m_130940_(ChatFormatting.RED));
            return 0;
        }
        return EventCommand.triggerEvent(player, id, src);
    }

    /* A torn signal: just the rift packet pointed at the tester. */
    private static int glitch(CommandSourceStack src, float strength, int seconds) {
        ServerPlayer player = Nodes.player(src);
        if (player == null)
            return 0;
        // seconds * 20 turns seconds into game ticks at 20 per second: the default 5 s sends 100,
        // the cap of 600 s sends 12000; the packet reaches only the executing player.
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player), new RitualRiftPacket(true, strength, seconds * 20));
        Nodes.ok(src, String.format(Locale.ROOT, "signal torn: %.2f for %ds", strength, seconds));
        return 1;
    }

    /* The VHS draw has no intensity of its own — flipped straight on and off. */
    private static int vhs(CommandSourceStack src, boolean on) {
        ServerPlayer player = Nodes.player(src);
        if (player == null)
            return 0;
        // The boolean only picks between the two event types; no other state is sent.
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
                new GenericClientEventPacket(on ? GenericClientEventPacket.EventType.VHS_ON : GenericClientEventPacket.EventType.VHS_OFF));
        Nodes.ok(src, on ? "tape running" : "tape stopped");
        return 1;
    }

    /* ================= /speed ================= */

    /* Shows or sets the TimeScale factor; the setting is not saved. */
    public static LiteralArgumentBuilder<CommandSourceStack> speed() {
        // With no argument the current factor is both reported and returned, so the command result
        // carries it; the upper bound of the factor argument is read from TimeScale.max() once,
        // when this tree is built.
        return Commands.m_82127_("speed").executes(ctx -> {
            Nodes.ok(ctx.getSource(), "Time scale: x" + TimeScale.get());
            return TimeScale.get();
        }).then(Commands.m_82129_("factor", IntegerArgumentType.integer(1, TimeScale.max())).executes(ctx -> {
            int factor = IntegerArgumentType.getInteger(ctx, "factor");
            TimeScale.set(factor);
            // A factor of 1 gets the short reply, any other factor the longer note about what it
            // speeds up.
            Nodes.ok(ctx.getSource(), factor == 1 ? "Time scale: normal."
                    : "Time scale: x" + factor + " — events, phases and the hunt clock. Not saved; back to normal on restart.");
            return factor;
        }));
    }

    /* ================= /debug ================= */

    /* Test and recovery subcommands. */
    public static LiteralArgumentBuilder<CommandSourceStack> debug() {
        // Each debug subcommand is a separate branch; platformer only prints whatever text
        // PlatformerLevels.verifyAll returns.
        return Commands.m_82127_("debug").then(Commands.m_82127_("timers_reset").executes(CoreCommandNode::resetTimers)).then(Commands
                .m_82127_("platformer").executes(c -> {
                    Nodes.ok(c.getSource(), PlatformerLevels.verifyAll());
                    return 1;
                }))
                .then(Commands.m_82127_("ending")
                        .then(Commands.m_82129_("stage", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82967_(
                                        (String[]) java.util.Arrays.stream(EndingPacket.Stage.values()).map(s -> s.name().toLowerCase(Locale.ROOT))
                                                .toArray(String[]::new),
                                        b))
                                .executes(c -> {
                                    // Jumping the ending needs a player, as TrueEnding.jump acts
                                    // on one.
                                    ServerPlayer p = Nodes.player(c.getSource());
                                    if (p == null)
                                        return 0;
                                    String want = StringArgumentType.getString(c, "stage");
                                    EndingPacket.Stage to;
                                    try {
                                        // Suggestions are the lowercase enum names while valueOf
                                        // needs the constant's own name, so the input is
                                        // uppercased with Locale.ROOT, which keeps the mapping
                                        // free of the server's default locale.
                                        to = EndingPacket.Stage.valueOf(want.toUpperCase(Locale.ROOT));
                                    } catch (IllegalArgumentException e) {
                                        /* A typo should answer in chat, not as a stack trace. */
                                        Nodes.fail(c.getSource(), "no ending stage called '" + want + "'");
                                        return 0;
                                    }
                                    // The jump runs only after the name parsed, so a bad stage
                                    // never reaches TrueEnding.
                                    TrueEnding.jump(p, to);
                                    Nodes.ok(c.getSource(), "ending -> " + to);
                                    return 1;
                                })))
                /* The Stalker part tester: place a head or arm, optionally with
                 pitch, yaw and height. */
                .then(Commands
                        .m_82127_("part").then(Commands.m_82129_("which", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82967_(new String[]{"head", "arm"}, b))
                                .executes(c -> part(c, null, null, null))
                                .then(Commands.m_82129_("pitch", FloatArgumentType.floatArg(-180f, 180f)).executes(c -> part(c, "pitch", null, null))
                                        .then(Commands.m_82129_("yaw", FloatArgumentType.floatArg(-180f, 180f))
                                                .executes(c -> part(c, "pitch", "yaw", null))
                                                .then(Commands.m_82129_("height", DoubleArgumentType.doubleArg(-4.0, 4.0))
                                                        .executes(c -> part(c, "pitch", "yaw", "height")))))))
                .then(Commands.m_82127_("trim").executes(c -> {
                    // Bare trim changes nothing and only prints the current values.
                    Nodes.ok(c.getSource(), StalkerParts.trims());
                    return 1;
                }).then(Commands.m_82129_("which", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82967_(new String[]{"head", "arm"}, b))
                        .then(Commands.m_82129_("deg", FloatArgumentType.floatArg(-180f, 180f)).executes(c -> {
                            // Any word other than "arm", in any case, selects the head; "leg"
                            // would set the head trim.
                            boolean arm = StringArgumentType.getString(c, "which").equalsIgnoreCase("arm");
                            float d = FloatArgumentType.getFloat(c, "deg");
                            StalkerParts.setTrim(arm, d);
                            Nodes.ok(c.getSource(), StalkerParts.trims());
                            return 1;
                        }))))
                .then(Commands.m_82127_("off")
                        .then(Commands.m_82129_("which", StringArgumentType.word())
                                .suggests((c, b) -> SharedSuggestionProvider.m_82967_(new String[]{"head", "arm"}, b))
                                .then(Commands.m_82129_("x", FloatArgumentType.floatArg(-400f, 400f))
                                        .then(Commands.m_82129_("y", FloatArgumentType.floatArg(-400f, 400f))
                                                .then(Commands.m_82129_("z", FloatArgumentType.floatArg(-400f, 400f)).executes(c -> {
                                                    // All three offsets, each within -400 to 400, are
                                                    // required together; the reply is the full trims
                                                    // readout, not just the new offset.
                                                    boolean arm = StringArgumentType.getString(c, "which").equalsIgnoreCase("arm");
                                                    StalkerParts.setOffset(arm, FloatArgumentType.getFloat(c, "x"),
                                                            FloatArgumentType.getFloat(c, "y"), FloatArgumentType.getFloat(c, "z"));
                                                    Nodes.ok(c.getSource(), StalkerParts.trims());
                                                    return 1;
                                                }))))))
                .then(Commands.m_82127_("face").then(Commands.m_82129_("which", StringArgumentType.word())
                        .suggests((c, b) -> SharedSuggestionProvider.m_82967_(new String[]{"head", "arm"}, b))
                        .then(Commands.m_82129_("deg", FloatArgumentType.floatArg(-180f, 360f)).executes(c -> {
                            // Facing accepts -180 to 360 so both signed and 0 to 360 yaw values
                            // can be typed, matching the compass given in the reply.
                            ServerPlayer p = Nodes.player(c.getSource());
                            if (p == null)
                                return 0;
                            boolean arm = StringArgumentType.getString(c, "which").equalsIgnoreCase("arm");
                            float deg = FloatArgumentType.getFloat(c, "deg");
                            // A false from placeFacing becomes a chat failure and result 0.
                            if (!StalkerPartDebug.placeFacing(p, arm, deg)) {
                                Nodes.fail(c.getSource(), "could not place it");
                                return 0;
                            }
                            Nodes.ok(c.getSource(),
                                    (arm ? "arm" : "head") + " parked at facing=" + deg + "  (yaw 0=south, 90=west, 180=north, 270=east)");
                            return 1;
                        }))))
                .then(Commands.m_82127_("setback").then(Commands.m_82129_("blocks", DoubleArgumentType.doubleArg(-4d, 4d)).executes(c -> {
                    // Setback is bounded to -4 to 4 blocks by the argument type, so StalkerParts
                    // never sees a value outside that range from here.
                    StalkerParts.setSetback(DoubleArgumentType.getDouble(c, "blocks"));
                    Nodes.ok(c.getSource(), StalkerParts.trims());
                    return 1;
                })))
                .then(Commands.m_82127_("height").then(Commands.m_82129_("y", DoubleArgumentType.doubleArg(-2d, 3d)).executes(c -> {
                    // Hand height is bounded to -2 to 3 blocks by the argument type.
                    StalkerParts.setHandHeight(DoubleArgumentType.getDouble(c, "y"));
                    Nodes.ok(c.getSource(), StalkerParts.trims());
                    return 1;
                })))
                .then(Commands.m_82127_("hug").then(Commands.m_82129_("blocks", DoubleArgumentType.doubleArg(-2d, 2d)).executes(c -> {
                    // Hug is bounded to -2 to 2 blocks; like setback and height, the reply shows
                    // all trims so the combined effect can be checked.
                    StalkerParts.setHug(DoubleArgumentType.getDouble(c, "blocks"));
                    Nodes.ok(c.getSource(), StalkerParts.trims());
                    return 1;
                })))
                .then(Commands.m_82127_("clear").executes(c -> {
                    // clear passes the player on and returns whatever EventCommand.clearEffects
                    // returns.
                    ServerPlayer p = Nodes.player(c.getSource());
                    if (p == null)
                        return 0;
                    return EventCommand.clearEffects(p, c.getSource());
                }));
    }

    /**
     * Callers pass the names of the arguments present on the matched path, or null, so the method
     * reads only arguments Brigadier parsed; a missing one is passed on as null. For "part arm 30"
     * only "pitch" is named: pitch is 30.0, yaw and height stay null, and the reply is "arm parked
     * pitch=30.0".
     */
    private static int part(CommandContext<CommandSourceStack> ctx, String pitchArg, String yawArg, String heightArg) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer p = Nodes.player(src);
        if (p == null)
            return 0;
        // As elsewhere, only "arm" in any case picks the arm; every other word picks the head.
        boolean arm = StringArgumentType.getString(ctx, "which").equalsIgnoreCase("arm");
        Float pitch = pitchArg == null ? null : FloatArgumentType.getFloat(ctx, pitchArg);
        Float yaw = yawArg == null ? null : FloatArgumentType.getFloat(ctx, yawArg);
        Double height = heightArg == null ? null : DoubleArgumentType.getDouble(ctx, heightArg);
        if (!StalkerPartDebug.place(p, arm, pitch, yaw, height)) {
            Nodes.fail(src, "could not place it");
            return 0;
        }
        /* Echo exactly what was applied. */
        Nodes.ok(src, (arm ? "arm" : "head") + " parked" + (pitch != null ? "  pitch=" + pitch : "")
                + (yaw != null ? "  yaw=" + yaw : "") + (height != null ? "  height=" + height : ""));
        return 1;
    }

    /**
     * Reads the phase of the level the command was run in, so results can differ between
     * dimensions if PhaseManager keeps them apart.
     */
    private static int info(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().m_81372_();
        Nodes.ok(ctx.getSource(), "Phase: " + PhaseManager.getCurrentPhase(level));
        return 1;
    }

    /* If the phase did not take (phases disabled in the config), report
     the refusal instead of a "Phase set". */
    private static int set(CommandContext<CommandSourceStack> ctx) {
        // Whatever setPhase does is not checked directly; the phase read back after the sync is
        // what reveals a refusal: asking for 5 and reading back 1 gives the red message and result
        // 0.
        ServerLevel level = ctx.getSource().m_81372_();
        int n = IntegerArgumentType.getInteger(ctx, "n");
        PhaseManager.setPhase(level, n);
        PhaseManager.syncPhaseState(level);
        if (PhaseManager.getCurrentPhase(level) != n) {
            ctx.getSource().m_81352_(Component
                    .m_237113_("Refused: phases are disabled in the config, so nothing past phase 1 can be set.")
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        Nodes.ok(ctx.getSource(), "Phase set to " + n);
        return 1;
    }

    /* /evilhunter debug timers_reset — resets the spawn and follower
     timers plus the saved atmospheric event and guaranteed-hunt timers. */
    private static int resetTimers(CommandContext<CommandSourceStack> ctx) {
        // The spawn and follower timers are reset through static calls, while the atmospheric and
        // guaranteed-hunt timers sit in the level's saved data, so both fields are zeroed first
        // and m_77762_ is called on that object afterwards.
        CommandSourceStack src = ctx.getSource();
        ServerLevel level = src.m_81372_();
        HunterSpawnProcedure.resetTimers();
        HunterFollowerProcedure.resetTimers();
        AtmosphericEventsProcedure.AtmosSavedData data = AtmosphericEventsProcedure.AtmosSavedData.get(level);
        data.guaranteedHuntTimer = 0;
        data.eventTimer = 0;
        data.m_77762_();
        Nodes.ok(src, "Spawn, follower, atmosphere and guaranteed-hunt timers reset.");
        return 1;
    }

}
