/*
 * Sends one SILENCE action together with an integer to the client, which passes both unchanged to
 * SilenceClient.receive. Encode writes the action and then the value, and decode reads them back
 * in that same order, so the two methods must change together. Nothing is checked or acted on
 * here. Each action's meaning, including how value is read, is decided on the client side.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.hunt.SilenceClient;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Acciones de la mecánica de SILENCIO con un valor entero asociado; en el
 *  cliente se delegan a {@link SilenceClient#receive}. */
public class SilenceTimerPacket {

    public static final int ID = 30;

    private final Action action;
    private final int value;

    public enum Action {
        GLITCH,
        SILENCE,
        RELEASE,
        HIDE_ENTITY,
        REVEAL,
        CINEMATIC,
        CINEMATIC_END,
        PANIC,
        PANIC_OFF,
        ABORT
    }

    public SilenceTimerPacket(Action action, int value) {
        this.action = action;
        this.value = value;
    }

    public static void encode(SilenceTimerPacket m, FriendlyByteBuf b) {
        // Must stay in step with decode: the action comes first, the integer second.
        b.m_130068_(m.action);
        b.m_130130_(m.value);
    }

    public static SilenceTimerPacket decode(FriendlyByteBuf b) {
        return new SilenceTimerPacket(b.m_130066_(Action.class), b.m_130242_());
    }

    public static void handle(SilenceTimerPacket m, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SilenceClient.receive(m.action, m.value)));
        // The packet is marked handled as soon as the task is queued, and SilenceClient.receive
        // runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }

    public static void register() {
        EvilhunterMod.addNetworkMessage(ID, SilenceTimerPacket.class,
                SilenceTimerPacket::encode, SilenceTimerPacket::decode, SilenceTimerPacket::handle);
    }
}
