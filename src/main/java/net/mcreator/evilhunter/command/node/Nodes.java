package net.mcreator.evilhunter.command.node;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Small helpers shared by the sub-command builders so every node reports errors the
 * same way.
 */
public final class Nodes {

    private Nodes() {
    }

    /** The caller as a player, or {@code null} after telling them why. */
    public static ServerPlayer player(CommandSourceStack src) {
        if (src.m_81373_() instanceof ServerPlayer player) return player;
        src.m_81352_(Component.m_237113_("Must be run by a player.").m_130940_(ChatFormatting.RED));
        return null;
    }

    /**
     * Gray success line, the counterpart of the red lines sent by fail and failWith.
     */
    public static void ok(CommandSourceStack src, String message) {
        src.m_288197_(() -> Component.m_237113_(message).m_130940_(ChatFormatting.GRAY), false);
    }

    public static void fail(CommandSourceStack src, String message) {
        src.m_81352_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
    }

    /** A failure followed by the command to run instead. */
    public static void failWith(CommandSourceStack src, String message, String command) {
        src.m_81352_(Component.m_237113_(message).m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_(command).m_130940_(ChatFormatting.WHITE)));
    }
}
