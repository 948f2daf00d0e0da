/*
 * Builds the world sub-command with four literal branches. Each branch resolves the calling
 * player, hands them to one world-event manager's entry point, then confirms in gray chat text. A
 * non-player source makes every branch return 0 after Nodes.player has reported the reason. After
 * that, only peek can fail, when TwixPeekManager cannot place its watcher.
 */
package net.mcreator.evilhunter.command.node;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.evilhunter.procedures.ChurchTrapManager;
import net.mcreator.evilhunter.procedures.DarkForestManager;
import net.mcreator.evilhunter.procedures.NegativeVoidManager;
import net.mcreator.evilhunter.procedures.TwixPeekManager;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

/**
 * {@code /evilhunter world <church|forest|void|peek>} -- enters one of the four world
 * events on demand through its regular entry point.
 */
public final class WorldCommandNode {

    private WorldCommandNode() {
    }

    public static LiteralArgumentBuilder<CommandSourceStack> build() {
        // The literal void is routed to the negative handler; the literals are what players type,
        // not the method names.
        return Commands.m_82127_("world")
                .then(Commands.m_82127_("church").executes(WorldCommandNode::church))
                .then(Commands.m_82127_("forest").executes(WorldCommandNode::forest))
                .then(Commands.m_82127_("void").executes(WorldCommandNode::negative))
                .then(Commands.m_82127_("peek").executes(WorldCommandNode::peek));
    }

    private static int church(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer p = Nodes.player(ctx.getSource());
        if (p == null) return 0;
        // Oriented along the horizontal direction the player is looking.
        Vec3 look = p.m_20154_();
        // Y is zeroed so the nearest-direction lookup only weighs the horizontal parts of the look
        // vector. The player's current block position is passed for both position arguments.
        ChurchTrapManager.begin(p, p.m_20183_(),
                Direction.m_122372_((float) look.f_82479_, 0, (float) look.f_82481_),
                p.m_20183_());
        Nodes.ok(ctx.getSource(), "The church closes behind you.");
        return 1;
    }

    private static int forest(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer p = Nodes.player(ctx.getSource());
        if (p == null) return 0;
        DarkForestManager.enterForest(p);
        Nodes.ok(ctx.getSource(), "Into the trees.");
        return 1;
    }

    private static int negative(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer p = Nodes.player(ctx.getSource());
        if (p == null) return 0;
        NegativeVoidManager.enter(p);
        Nodes.ok(ctx.getSource(), "The negative takes hold.");
        return 1;
    }

    private static int peek(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer p = Nodes.player(ctx.getSource());
        if (p == null) return 0;
        // The boolean from trySpawnPeeker decides the outcome: false becomes the red reply and
        // result 0, with no confirmation sent.
        if (!TwixPeekManager.trySpawnPeeker((ServerLevel) p.m_9236_(), p)) {
            ctx.getSource().m_81352_(Component.m_237113_("Nowhere here for it to watch you from.")
                    .m_130940_(ChatFormatting.RED));
            return 0;
        }
        Nodes.ok(ctx.getSource(), "Something is looking at you.");
        return 1;
    }
}
