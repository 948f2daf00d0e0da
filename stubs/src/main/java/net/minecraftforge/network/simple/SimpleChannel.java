// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Messages go in-process: encoded into a buffer with their id byte, decoded by the id's decoder and handed to the
 * handler, as the receiving side would.
 */
public class SimpleChannel {
    private record Codec<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Codec<?>> byId = new HashMap<>();
    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255)
            throw new IllegalArgumentException("Message index out of range: " + index);
        Codec<M> c = new Codec<>(index, messageType, encoder, decoder, messageConsumer);
        if (byId.containsKey(index))
            throw new IllegalArgumentException("Message index " + index + " on " + name + " is already taken by " + byId.get(index).type().getSimpleName()
                    + ", cannot register " + messageType.getSimpleName());
        byId.put(index, c);
        byType.put(messageType, c);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        PacketDistributor.Kind kind = target.kind;
        if (kind == PacketDistributor.Kind.SERVER) {
            sendToServer(message);
            return;
        }
        // ALL reaches only the one local client here, and a PLAYER target that is not that client
        // gets nothing, where Forge sends to each connected player it names.
        if (kind == PacketDistributor.Kind.PLAYER && !isLocalClient((ServerPlayer) target.arg))
            return;
        host.Out.line("[packet->client] " + message.getClass().getSimpleName());
        // The handler runs inside this call, so it finishes, and any exception it throws reaches
        // the caller, before send returns; Forge instead writes the packet to the connection and
        // the receiver handles it later.
        deliver(message, null);
    }

    public <M> void sendToServer(M message) {
        deliver(message, serverPlayerOfClient());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, ServerPlayer sender) {
        Codec<M> out = (Codec<M>) byType.get(message.getClass());
        if (out == null)
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on " + name);
        ByteBuf raw = Unpooled.buffer();
        raw.writeByte(out.id());
        out.encoder().accept(message, new FriendlyByteBuf(raw));
        Codec<Object> in = (Codec<Object>) byId.get((int) raw.readUnsignedByte());
        Object decoded = in.decoder().apply(new FriendlyByteBuf(raw));
        NetworkEvent.Context ctx = new NetworkEvent.Context(sender);
        in.handler().accept(decoded, () -> ctx);
    }

    /** The one client here is the client of the player it is logged in as, while that player's connection is open. */
    private static boolean isLocalClient(ServerPlayer target) {
        if (target == null || target.m_9232_())
            return false;
        Minecraft mc = Minecraft.m_91087_();
        return mc == null || mc.f_91074_ == null || mc.f_91074_.m_20148_().equals(target.m_20148_());
    }

    private static ServerPlayer serverPlayerOfClient() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        Minecraft mc = Minecraft.m_91087_();
        if (server == null || mc == null || mc.f_91074_ == null)
            return null;
        return server.m_6846_().m_11259_(mc.f_91074_.m_20148_());
    }
}
