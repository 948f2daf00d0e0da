/*
 * Registers /event_timer for permission level 2 and replies with the text that
 * AtmosphericEventsProcedure.getTimerStatus builds for the calling player. The reply is sent with
 * the false flag, so it stays with the caller.
 */
package net.mcreator.evilhunter.command;

import com.mojang.brigadier.CommandDispatcher;

import net.mcreator.evilhunter.procedures.AtmosphericEventsProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Command: /event_timer
// Shows current timer status for the player who runs it.
@Mod.EventBusSubscriber
public class TimerCommand {

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
            Commands.m_82127_("event_timer")
                .requires(src -> src.m_6761_(2))
            .executes(ctx -> {
                CommandSourceStack src = ctx.getSource();
                ServerPlayer player;
                try {
                    // This call throws when the source is not a player, and the catch turns that
                    // into a failure reply with a result of 0.
                    player = src.m_81375_();
                } catch (Exception e) {
                    src.m_81352_(Component.m_237113_("§cMust be run by a player."));
                    return 0;
                }
                String status = AtmosphericEventsProcedure.getTimerStatus(player);
                src.m_288197_(() -> Component.m_237113_(status), false);
                return 1;
            })
        );
    }
}
