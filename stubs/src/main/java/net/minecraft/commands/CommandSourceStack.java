// Stand-in of the host's API for building and running the mod here.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import host.Out;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// who runs a command: an entity (or the server when null), where, and with which permission level
public class CommandSourceStack {
    private final Entity entity;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permission;
    private final String textName;
    private final boolean silent;

    public CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permission, String textName) {
        this(entity, position, level, permission, textName, false);
    }

    private CommandSourceStack(Entity entity, Vec3 position, ServerLevel level, int permission, String textName, boolean silent) {
        this.entity = entity; this.position = position; this.level = level;
        this.permission = permission; this.textName = textName; this.silent = silent;
    }

    public ServerLevel m_81372_() { return level; }
    public Vec3 m_81371_() { return position; }
    public Entity m_81373_() { return entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) return p;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean m_6761_(int level) { return permission >= level; }

    public CommandSourceStack m_81325_(int level) { return new CommandSourceStack(entity, position, this.level, level, textName, silent); }
    public CommandSourceStack m_81324_() { return new CommandSourceStack(entity, position, level, permission, textName, true); }

    /**
     * The broadcast flag is ignored in this stub; in Minecraft a true value also relays the
     * message to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        if (!silent) tell(message.get());
    }

    public void m_81352_(Component message) {
        if (!silent) tell(Component.m_237119_().m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void tell(Component message) {
        if (entity != null) entity.m_213846_(message);
        else Out.line("[server] " + message.getString());
    }

    @Override
    public String toString() { return "CommandSourceStack[" + textName + "]"; }
}
