/*
 * Ships a snapshot of boss thread anchors, a cut mask and a fresh flag to
 * BloodThreadRenderer.setBossThreads on the client. The anchors go out as a count followed by
 * three doubles per point, then the mask and the flag. decode reads them back in that order into a
 * new list.
 */
package net.mcreator.evilhunter.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.BloodThreadRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Снимок нитей босса: якоря, маска отрезанных нитей и флаг fresh. */
public class BossThreadPacket {
  public static final int ID = 12;

  /**
   * Each entry needs at least three values, and only indexes 0 to 2 are sent.
   */
  private final List<double[]> anchors; // {x,y,z}
  /**
   * The meaning of the bits is left to BloodThreadRenderer, which receives the mask unchanged.
   */
  private final int cutMask;
  private final boolean fresh;

  public BossThreadPacket(List<double[]> anchors, int cutMask, boolean fresh) {
    this.anchors = anchors;
    this.cutMask = cutMask;
    this.fresh = fresh;
  }

  public static void encode(BossThreadPacket m, FriendlyByteBuf b) {
    // The count comes first so that decode knows how many triples to read, and an empty list sends
    // only a zero count.
    b.m_130130_(m.anchors.size());
    for (double[] a : m.anchors) {
      b.writeDouble(a[0]);
      b.writeDouble(a[1]);
      b.writeDouble(a[2]);
    }
    // The mask uses the same write call as the count, and m_130242_ reads it back in decode.
    b.m_130130_(m.cutMask);
    b.writeBoolean(m.fresh);
  }

  public static BossThreadPacket decode(FriendlyByteBuf b) {
    int n = b.m_130242_();
    // The list is presized to the count just read, before any coordinates are read.
    List<double[]> a = new ArrayList<>(n);
    for (int i = 0; i < n; i++)
      a.add(new double[] { b.readDouble(), b.readDouble(), b.readDouble() });
    // Arguments are evaluated left to right, so the mask is read before the flag, matching encode.
    return new BossThreadPacket(a, b.m_130242_(), b.readBoolean());
  }

  public static void handle(BossThreadPacket m, Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> BloodThreadRenderer.setBossThreads(m.anchors, m.cutMask, m.fresh)));
    ctx.get().setPacketHandled(true);
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(ID, BossThreadPacket.class, BossThreadPacket::encode, BossThreadPacket::decode,
        BossThreadPacket::handle);
  }
}
