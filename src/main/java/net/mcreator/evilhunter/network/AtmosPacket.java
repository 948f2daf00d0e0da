/*
 * Carries one Hallucination value from server to client and fires the matching client effect's
 * trigger(). encode and decode mirror each other on the kind field. handle defers the switch
 * through enqueueWork and DistExecutor, so client effect classes are only touched on the client.
 * register binds all three to EvilhunterMod's channel under ID 33.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.BrokenRealityOverlay;
import net.mcreator.evilhunter.client.atmos.Afterimage;
import net.mcreator.evilhunter.client.atmos.CrimsonFlood;
import net.mcreator.evilhunter.client.atmos.EarWhisper;
import net.mcreator.evilhunter.client.atmos.EuclidDrift;
import net.mcreator.evilhunter.client.atmos.Eyelid;
import net.mcreator.evilhunter.client.atmos.HudLie;
import net.mcreator.evilhunter.client.atmos.PeripheralFigure;
import net.mcreator.evilhunter.client.atmos.ShatterEffect;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class AtmosPacket {
  /**
   * This is the ID passed to addNetworkMessage, and each packet class shown here uses a different
   * value.
   */
  public static final int ID = 33;

  /**
   * Each constant is mapped to one client effect in handle, and a constant added without a case
   * there is silently ignored.
   */
  public enum Hallucination {
    PARANOIA, EUCLID, HUD, PERIPHERAL, SHATTER, AFTERIMAGE, BLINK, CRIMSON, TEAR
  }

  private final Hallucination kind;

  public AtmosPacket(Hallucination kind) {
    this.kind = kind;
  }

  public static void encode(AtmosPacket m, FriendlyByteBuf b) {
    // encode writes with m_130068_ and decode reads with m_130066_ given Hallucination.class, so
    // the two calls must change together.
    b.m_130068_(m.kind);
  }

  public static AtmosPacket decode(FriendlyByteBuf b) {
    return new AtmosPacket(b.m_130066_(Hallucination.class));
  }

  public static void handle(AtmosPacket m, Supplier<NetworkEvent.Context> ctx) {
    // enqueueWork moves the effect onto the main thread, and the nested supplier keeps client-only
    // effect classes from loading on a dedicated server.
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
      switch (m.kind) {
        case PARANOIA -> EarWhisper.trigger();
        case EUCLID -> EuclidDrift.trigger();
        case HUD -> HudLie.trigger();
        case PERIPHERAL -> PeripheralFigure.trigger();
        case SHATTER -> ShatterEffect.trigger();
        case AFTERIMAGE -> Afterimage.trigger();
        case BLINK -> Eyelid.trigger();
        case CRIMSON -> CrimsonFlood.trigger();
        case TEAR -> BrokenRealityOverlay.trigger();
      }
    }));
    // The packet is marked handled at once, before the queued work has run.
    ctx.get().setPacketHandled(true);
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(ID, AtmosPacket.class, AtmosPacket::encode, AtmosPacket::decode,
        AtmosPacket::handle);
  }
}
