/*
 * Drives the crying-woman client effects. An action code plus one int of extra data selects a
 * screamer, camera-lock or kill-text call. Both ints are always written and read, and the
 * one-argument constructor fills the extra data with 0. handle dispatches on the action on the
 * client's main thread, and unknown codes do nothing.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.CryingWomanCameraLock;
import net.mcreator.evilhunter.client.CryingWomanKillText;
import net.mcreator.evilhunter.client.CryingWomanScreamerOverlay;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class CryingWomanPacket {

  public static final int ID = 15;

  /* типы действий */
  public static final int ACTION_TRIGGER_SCREAMER = 0;
  public static final int ACTION_STOP_SCREAMER = 1;
  public static final int ACTION_LOCK_CAMERA = 2;
  public static final int ACTION_UNLOCK_CAMERA = 3;
  public static final int ACTION_SHOW_KILL_TEXT = 4;
  public static final int ACTION_HIDE_KILL_TEXT = 5;

  /**
   * This shares CryingWomanKillText with the kill-text action but passes true to show.
   */
  public static final int ACTION_SHOW_GLITCH_TEXT = 6;

  private final int action;
  /**
   * The meaning depends on the action: a loop count for the screamer, an entity id for the camera
   * lock, and ignored for the other actions.
   */
  private final int extraData;

  public CryingWomanPacket(int action) {
    // Actions that need no extra data send 0, which the screamer case treats as one loop.
    this(action, 0);
  }

  public CryingWomanPacket(int action, int extraData) {
    this.action = action;
    this.extraData = extraData;
  }

  public static void register() {
    EvilhunterMod.addNetworkMessage(
        ID,
        CryingWomanPacket.class,
        CryingWomanPacket::encode,
        CryingWomanPacket::decode,
        CryingWomanPacket::handle);
  }

  public static void encode(CryingWomanPacket msg,
      FriendlyByteBuf buf) {
    // Extra data is written even when unused, so decode can always read exactly two ints.
    buf.writeInt(msg.action);
    buf.writeInt(msg.extraData);
  }

  public static CryingWomanPacket decode(FriendlyByteBuf buf) {
    return new CryingWomanPacket(buf.readInt(), buf.readInt());
  }

  public static void handle(CryingWomanPacket msg,
      Supplier<NetworkEvent.Context> ctx) {
    ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
        Dist.CLIENT,
        () -> () -> {
          // This is a plain int switch with no default, so codes outside 0 to 6 do nothing.
          switch (msg.action) {
            case ACTION_TRIGGER_SCREAMER -> {
              // Zero or negative counts become 1, so extraData 0 still triggers once, while 3 is
              // passed as 3.
              int loops = msg.extraData > 0 ? msg.extraData : 1;
              CryingWomanScreamerOverlay.trigger(loops);
            }
            case ACTION_STOP_SCREAMER -> CryingWomanScreamerOverlay.stop();
            // For this action extraData is read as the target entity id.
            case ACTION_LOCK_CAMERA -> CryingWomanCameraLock.lockOnEntity(msg.extraData);
            case ACTION_UNLOCK_CAMERA -> CryingWomanCameraLock.unlock();
            case ACTION_SHOW_KILL_TEXT -> CryingWomanKillText.show(false);
            case ACTION_HIDE_KILL_TEXT -> CryingWomanKillText.hide();
            case ACTION_SHOW_GLITCH_TEXT -> CryingWomanKillText.show(true);
          }
        }));
    ctx.get().setPacketHandled(true);
  }
}
