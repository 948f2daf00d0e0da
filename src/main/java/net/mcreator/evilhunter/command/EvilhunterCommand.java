/*
 * Registers the /evilhunter command tree when Forge fires command registration. The root literal
 * is gated by a permission check at level 2, and its children are the hunt, world, event and boss
 * nodes plus three core nodes.
 */
package net.mcreator.evilhunter.command;

import net.mcreator.evilhunter.command.node.BossCommandNode;
import net.mcreator.evilhunter.command.node.CoreCommandNode;
import net.mcreator.evilhunter.command.node.EventCommandNode;
import net.mcreator.evilhunter.command.node.HuntCommandNode;
import net.mcreator.evilhunter.command.node.WorldCommandNode;
import net.minecraft.commands.Commands;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The /evilhunter root (operator level 2) that the sub-command nodes hang from. */
@Mod.EventBusSubscriber
public class EvilhunterCommand {
	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		// The requirement sits on the root, so Brigadier withholds every sub-command from any
		// source that fails it.
		event.getDispatcher().register(Commands.m_82127_("evilhunter").requires(src -> src.m_6761_(2))
				.then(HuntCommandNode.build()).then(WorldCommandNode.build()).then(EventCommandNode.build())
				.then(BossCommandNode.build()).then(CoreCommandNode.phase()).then(CoreCommandNode.speed())
				.then(CoreCommandNode.debug()));
	}
}
