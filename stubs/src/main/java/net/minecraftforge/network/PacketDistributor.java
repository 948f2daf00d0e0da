// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

/** Where a message goes: one player's client, every client, or the server. */
public class PacketDistributor<T> {
    public enum Kind {
        PLAYER, ALL, SERVER
    }

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(Kind.PLAYER);
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(Kind.ALL);
    public static final PacketDistributor<Void> SERVER = new PacketDistributor<>(Kind.SERVER);

    private final Kind kind;

    private PacketDistributor(Kind kind) {
        this.kind = kind;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(kind, input.get());
    }

    public PacketTarget noArg() {
        return new PacketTarget(kind, null);
    }

    public static class PacketTarget {
        public final Kind kind;
        public final Object arg;

        PacketTarget(Kind kind, Object arg) {
            this.kind = kind;
            this.arg = arg;
        }
    }
}
