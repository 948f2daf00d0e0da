// Stand-in of the host's API for building and running the mod here.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;

// the server's command tree; making it posts RegisterCommandsEvent as Forge does
public class Commands {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        // the game's own commands that the jobs need: /summon <entity> [x y z], /time set <ticks>
        dispatcher.register(m_82127_("summon").requires(s -> s.m_6761_(2)).then(m_82129_("entity", StringArgumentType.word())
                .executes(c -> summon(c, c.getSource().m_81371_()))
                .then(m_82129_("x", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7)).then(m_82129_("y", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7))
                        .then(m_82129_("z", DoubleArgumentType.doubleArg(-3.0E7, 3.0E7)).executes(c -> summon(c, new Vec3(DoubleArgumentType.getDouble(c, "x"),
                                DoubleArgumentType.getDouble(c, "y"), DoubleArgumentType.getDouble(c, "z")))))))));
        // Only a bare tick count is taken here; Minecraft's /time set also accepts day, noon,
        // night, midnight and counts with d, s or t units.
        dispatcher.register(m_82127_("time").requires(s -> s.m_6761_(2)).then(m_82127_("set")
                .then(m_82129_("time", IntegerArgumentType.integer(0, Integer.MAX_VALUE)).executes(Commands::setTime))));
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
    }

    /** The entity of that registered type is added at the position, in the source's level. */
    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at) throws CommandSyntaxException {
        String id = StringArgumentType.getString(c, "entity");
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(id));
        if (type == null) throw new CommandSyntaxException("Can't find element '" + id + "'");
        Entity e = type.m_20615_(c.getSource().m_81372_());
        e.m_6034_(at.f_82479_, at.f_82480_, at.f_82481_);
        c.getSource().m_81372_().m_7967_(e);
        c.getSource().m_288197_(() -> Component.m_237110_("commands.summon.success", e.m_7755_()), true);
        return 1;
    }

    /** Every level's day time is set. */
    private static int setTime(CommandContext<CommandSourceStack> c) {
        int time = IntegerArgumentType.getInteger(c, "time");
        for (ServerLevel level : c.getSource().m_81372_().m_7654_().m_129785_()) level.m_8615_(time);
        c.getSource().m_288197_(() -> Component.m_237110_("commands.time.set", time), true);
        // The tick count is returned as given, whereas Minecraft's /time set returns the new day
        // time modulo 24000.
        return time;
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) { return LiteralArgumentBuilder.literal(name); }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    // runs "/cmd ..." or "cmd ..."; errors go to the source, the result is the command's
    public int m_230957_(CommandSourceStack source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        } catch (RuntimeException e) {
            LOGGER.error("Command exception: /{}", input, e);
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command: " + e));
            return 0;
        }
    }
}
