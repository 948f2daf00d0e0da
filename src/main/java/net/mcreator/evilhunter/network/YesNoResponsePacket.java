/*
 * Applies the player's yes or no answer on the server thread. Every answer from a real sender
 * first records THE_QUESTION. Yes then records SAID_YES and tries PortalOpening.open, falling back
 * to building a portal block in front of the player. No records SAID_NO, sends a screamer event to
 * that player alone, and moves the ritual book and phase on.
 */
package net.mcreator.evilhunter.network;

import java.util.function.Supplier;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.block.PortalBlock;
import net.mcreator.evilhunter.init.EvilhunterModBlocks;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.procedures.Achievements;
import net.mcreator.evilhunter.procedures.PhaseManager;
import net.mcreator.evilhunter.procedures.PortalOpening;
import net.mcreator.evilhunter.procedures.RitualBookProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Cliente (Sí / No) -> servidor.
 * - SÍ  : Achievement SAID_YES; se abre el portal, o si no se puede, se coloca
 *         uno real frente al jugador con el sonido de la iglesia.
 * - NO  : Achievement SAID_NO + screamer + fase 2 del ritual.
 * Achievement THE_QUESTION se concede siempre (ambos caminos).
 */
public class YesNoResponsePacket {

    public static final int ID = 19;

    /**
     * True for yes and false for no, sent as a single boolean.
     */
    private final boolean choseYes;

    public YesNoResponsePacket(boolean choseYes) {
        this.choseYes = choseYes;
    }

    public static void encode(YesNoResponsePacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.choseYes);
    }

    public static YesNoResponsePacket decode(FriendlyByteBuf buf) {
        return new YesNoResponsePacket(buf.readBoolean());
    }

    public static void handle(YesNoResponsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null)
                return;
            // This comes before the branch, so it is granted even when the later steps have no
            // effect.
            Achievements.grant(player, Achievements.THE_QUESTION);

            if (msg.choseYes) {
                Achievements.grant(player, Achievements.SAID_YES);
                // A false return from open is the only trigger for the manual placement below. A
                // successful open places nothing here.
                if (!PortalOpening.open(player)) {
                    // Fallback: coloca el portal real a 2 bloques frente al jugador,
                    // mirando hacia él.
                    if (player.m_9236_() instanceof ServerLevel sl) {
                        Vec3 look = player.m_20154_();
                        // The vertical part is passed as zero, so the facing comes from where the
                        // player looks horizontally, and the portal stays at the player's block
                        // height.
                        Direction facing = Direction.m_122372_((float) look.f_82479_, 0.0f, (float) look.f_82481_);
                        // The portal goes two blocks along that facing. For example, a player at
                        // (0, 64, 0) looking mostly along +X gets it at (2, 64, 0).
                        BlockPos portalPos = player.m_20183_().m_5484_(facing, 2);
                        sl.m_46597_(portalPos,
                                EvilhunterModBlocks.PORTAL.get().m_49966_().m_61124_(PortalBlock.FACING, facing.m_122424_()));
                        // The church sound plays only in this fallback branch.
                        sl.m_5594_(null, portalPos, EvilhunterModSounds.CHURCH_PORTAL.get(), SoundSource.HOSTILE, 2.5f, 1.0f);
                    }
                }
            } else {
                // screamer + Achievement + fase 2 del ritual.
                Achievements.grant(player, Achievements.SAID_NO);
                // The target is just the answering player, so no one else receives the screamer.
                PacketDistributor.PacketTarget dist = PacketDistributor.PLAYER.with(() -> player);
                EvilhunterMod.PACKET_HANDLER.send(dist,
                        new GenericClientEventPacket(GenericClientEventPacket.EventType.SHOW_SCREAMER));
                // The screamer and SAID_NO are already sent by this point, so they still happen
                // when the ritual steps are skipped.
                if (player.m_9236_() instanceof ServerLevel sl) {
                    // Book progress is recorded before the phase advance.
                    RitualBookProgress.set(sl, RitualBookProgress.SHE, RitualBookProgress.FX_RED, true);
                    // Avanza a la Fase 2.
                    PhaseManager.advanceToPhase2(sl);
                }
            }
        });
        // This runs at once, while the answer itself is applied later when the queued task
        // executes.
        ctx.get().setPacketHandled(true);
    }

    public static void register() {
        EvilhunterMod.addNetworkMessage(ID, YesNoResponsePacket.class,
                YesNoResponsePacket::encode, YesNoResponsePacket::decode, YesNoResponsePacket::handle);
    }
}
