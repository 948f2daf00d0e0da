/*
 * Describes one boss visual, a LINE or a RING between point a and point b with a float r, a
 * lifetime and an RGB color, and passes it to BossFxRenderer.add on the client. encode and decode
 * handle the fields in one fixed order, and handle defers the render call to the client's main
 * thread.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.BossFxRenderer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Визуальный эффект босса (линия или кольцо) для отрисовки на клиенте. */
public class BossFxPacket {
  public static final int ID = 11;
  /**
   * LINE and RING are the type values meant for senders, but any byte passes through unchecked.
   */
  public static final byte LINE = 0;
  public static final byte RING = 1;

  private final byte type;
  /**
   * These are the start point (ax, ay, az) and end point (bx, by, bz), each sent as a full double.
   */
  private final double ax, ay, az, bx, by, bz;
  private final float r;
  private final int life, rgb;

  public BossFxPacket(byte type, double ax, double ay, double az,
      double bx, double by, double bz, float r, int life, int rgb) {
    this.type = type;
    this.ax = ax;
    this.ay = ay;
    this.az = az;
    this.bx = bx;
    this.by = by;
    this.bz = bz;
    this.r = r;
    this.life = life;
    this.rgb = rgb;
  }

  /**
   * The write order must match the read order in decode: type, the six doubles, r, life, then rgb.
   */
  public static void encode(BossFxPacket m, FriendlyByteBuf b) {
    b.writeByte(m.type);
    b.writeDouble(m.ax);
    b.writeDouble(m.ay);
    b.writeDouble(m.az);
    b.writeDouble(m.bx);
    b.writeDouble(m.by);
    b.writeDouble(m.bz);
    b.writeFloat(m.r);
    // life uses m_130130_, paired with m_130242_ in decode, while rgb goes through writeInt and
    // readInt.
    b.m_130130_(m.life);
    b.writeInt(m.rgb);
  }

  public static BossFxPacket decode(FriendlyByteBuf b) {
    // Java evaluates constructor arguments left to right, so the reads happen in the same order as
    // the writes in encode.
    return new BossFxPacket(b.readByte(), b.readDouble(), b.readDouble(), b.readDouble(),
        b.readDouble(), b.readDouble(), b.readDouble(),
        b.readFloat(), b.m_130242_(), b.readInt());
  }

  public static void handle(BossFxPacket m, Supplier<NetworkEvent.Context> ctx) {
    // All ten fields are forwarded unchanged in constructor order.
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
        () -> () -> BossFxRenderer.add(m.type, m.ax, m.ay, m.az, m.bx, m.by, m.bz, m.r, m.life, m.rgb)));
    ctx.get().setPacketHandled(true);
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(ID, BossFxPacket.class, BossFxPacket::encode, BossFxPacket::decode,
        BossFxPacket::handle);
  }
}
