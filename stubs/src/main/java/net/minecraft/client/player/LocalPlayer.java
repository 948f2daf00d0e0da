// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The client's player. One JVM holds both sides, so it mirrors the server's player of the same UUID:
 * each sync takes what the server changed and hands the server what client code changed (turns,
 * moves, selected slot, sprinting, sneaking), as the real client does with its movement packets.
 */
public class LocalPlayer extends Player {
    public final Input f_108618_ = new Input();
    private double lx, ly, lz;
    private float lyRot, lxRot, lHead;
    private Vec3 lMotion = Vec3.f_82478_;
    private int lSlot;
    private boolean lSprint, lShift, synced;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, BlockPos.f_121853_, server.m_146908_(), server.m_36316_());
    }

    /** The server's player that this one mirrors (found again after a respawn). */
    private ServerPlayer server() {
        var s = ServerLifecycleHooks.getCurrentServer();
        return s == null ? null : s.m_6846_().m_11259_(m_20148_());
    }

    /** Exchanges state with the server's player (the client tick calls this at its start and end). */
    public void sync() {
        ServerPlayer s = server();
        if (s == null) return;
        boolean moved = synced && (m_20185_() != lx || m_20186_() != ly || m_20189_() != lz);
        if (moved) s.m_6034_(m_20185_(), m_20186_(), m_20189_());
        else {
            f_19854_ = s.f_19854_;
            f_19855_ = s.f_19855_;
            f_19856_ = s.f_19856_;
            m_6034_(s.m_20185_(), s.m_20186_(), s.m_20189_());
        }
        if (synced && m_146908_() != lyRot) s.m_146922_(m_146908_());
        else { f_19859_ = s.f_19859_; m_146922_(s.m_146908_()); }
        if (synced && m_146909_() != lxRot) s.m_146926_(m_146909_());
        else { f_19860_ = s.f_19860_; m_146926_(s.m_146909_()); }
        if (synced && f_20885_ != lHead) s.f_20885_ = f_20885_;
        else { f_20886_ = s.f_20886_; f_20885_ = s.f_20885_; }
        if (synced && !m_20184_().equals(lMotion)) s.m_20256_(m_20184_());
        else m_20256_(s.m_20184_());
        if (synced && m_150109_().f_35977_ != lSlot) s.m_150109_().f_35977_ = m_150109_().f_35977_;
        else m_150109_().f_35977_ = s.m_150109_().f_35977_;
        if (synced && m_20142_() != lSprint) s.m_6858_(m_20142_());
        else m_6858_(s.m_20142_());
        if (synced && m_6047_() != lShift) s.m_20260_(m_6047_());
        else m_20260_(s.m_6047_());
        for (int i = 0; i < s.m_150109_().m_6643_(); i++) m_150109_().m_6836_(i, s.m_150109_().m_8020_(i));
        m_21153_(s.m_21223_());
        f_19797_ = s.f_19797_;
        m_6853_(s.m_20096_());
        lx = m_20185_(); ly = m_20186_(); lz = m_20189_();
        lyRot = m_146908_(); lxRot = m_146909_(); lHead = f_20885_;
        lMotion = m_20184_(); lSlot = m_150109_().f_35977_; lSprint = m_20142_(); lShift = m_6047_();
        synced = true;
    }

    /** A client tick of the player: player tick events and the movement input, whose sneak key crouches it (moving is the server's). */
    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        f_108618_.f_108573_ = Minecraft.m_91087_().f_91066_.f_92090_.m_90857_();
        MinecraftForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, f_108618_));
        m_20260_(f_108618_.f_108573_);
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** hurtTo: the health the client shows until the server's next word. */
    public void m_6053_(float health) {
        m_21153_(health);
    }

    /** closeContainer: the server's player closes its menu too (doCloseContainer), then clientSideCloseContainer. */
    @Override
    public void m_6915_() {
        ServerPlayer s = server();
        if (s != null) s.doCloseContainer();
        clientSideCloseContainer();
    }

    /** clientSideCloseContainer: the client's menu goes back to the inventory's, and the screen closes. */
    public void clientSideCloseContainer() {
        super.m_6915_();
        net.minecraft.client.Minecraft.m_91087_().m_91152_(null);
    }
}
