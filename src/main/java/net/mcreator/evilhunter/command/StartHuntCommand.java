/*
 * Registers /starthunt for permission level 2, which starts a hunt on the player who runs it. It
 * calls HunterSpawnProcedure.activate and then spawnNow on that player and confirms with a red
 * "§c" message. Any source that is not a ServerPlayer entity, such as the server console, gets a
 * failure message and a result of 0 instead.
 */
package net.mcreator.evilhunter.command;

import com.mojang.brigadier.CommandDispatcher;

import net.mcreator.evilhunter.procedures.HunterSpawnProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class StartHuntCommand {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("starthunt")
                        .requires(source -> source.m_6761_(2)) // op level 2
                        .executes(ctx -> {
                            CommandSourceStack source = ctx.getSource();
                            // This is the entity behind the source, so a command run for another
                            // entity targets that entity rather than the typist.
                            Entity entity = source.m_81373_();
                            
                            if (entity instanceof ServerPlayer player) {
                                // activate runs before spawnNow, so the spawn takes place with the
                                // hunt already switched on.
                                HunterSpawnProcedure.activate(player);
                                HunterSpawnProcedure.spawnNow(player);
                                source.m_288197_(() -> Component.m_237113_("§cThe hunt has begun."), false);
                                return 1;
                            } else {
                                source.m_81352_(Component.m_237113_("Must be run by a player."));
                                return 0;
                            }
                        })
        );
    }
}
