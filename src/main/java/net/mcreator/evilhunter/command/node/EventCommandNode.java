/*
 * Registers /event, which either lists the HorrorEvent keys or fires one event for the executing
 * player. The name argument is completed from the keys, resolved through HorrorEvent.byKey and
 * then run through the event's own fire method. Unknown names and events that refuse to run both
 * end in a chat error and result 0.
 */
package net.mcreator.evilhunter.command.node;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;

import net.mcreator.evilhunter.command.HorrorEvent;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;

/* /event <name> — fire one horror event by its key (HorrorEvent owns
 the table). */
public final class EventCommandNode {
    private EventCommandNode() {}

    /* The /event node; with no argument or "list" it lists the keys. */
    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // The bare command and "list" share one handler, whose result is the number of events.
        return Commands.m_82127_("event").executes(ctx -> list(ctx.getSource()))
                .then(Commands.m_82127_("list").executes(ctx -> list(ctx.getSource())))
                .then(Commands.m_82129_("name", StringArgumentType.word()).suggests(NAMES).executes(EventCommandNode::fire));
    }

    /* ================= /event <name> ================= */

    private static final SuggestionProvider<CommandSourceStack> NAMES = (ctx, builder) -> SharedSuggestionProvider
            .m_82981_(Arrays.stream(HorrorEvent.values()).map(HorrorEvent::key), builder);

    /**
     * Needs a player; without one it returns 0 before the name is even looked up.
     */
    private static int fire(CommandContext<CommandSourceStack> ctx) {
        CommandSourceStack src = ctx.getSource();
        ServerPlayer player = Nodes.player(src);
        if (player == null)
            return 0;
        String raw = StringArgumentType.getString(ctx, "name");
        HorrorEvent event = HorrorEvent.byKey(raw);
        if (event == null) {
            /* Unknown names point at the list command. */
            Nodes.failWith(src, "No event called \"" + raw + "\". ", "/evilhunter event list");
            return 0;
        }
        // An event that exists but returns false from fire is reported by its key, separately from
        // an unknown name.
        if (!event.fire(player, src)) {
            Nodes.fail(src, event.key() + " could not run here.");
            return 0;
        }
        Nodes.ok(src, event.key());
        return 1;
    }

    /**
     * Builds a single gray header with one aqua, indented line per key and sends it as one
     * message; with twelve events the command result would be 12.
     */
    private static int list(CommandSourceStack src) {
        MutableComponent out = Component.m_237113_("events").m_130940_(ChatFormatting.GRAY);
        for (HorrorEvent e : HorrorEvent.values())
            out.m_7220_(Component.m_237113_("\n  " + e.key()).m_130940_(ChatFormatting.AQUA));
        src.m_288197_(() -> out, false);
        return HorrorEvent.values().length;
    }
}
