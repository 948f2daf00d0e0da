package net.mcreator.evilhunter.entity.ai;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Runs while "hide_search" is set and "hide_found" is not. The hunter drifts to
 * a random spot in the nearest player's general vicinity (a new spot whenever it
 * arrives or every ~4.5s, so it keeps roaming the area), digs through blocks on
 * the way and makes step sounds to give itself away. As soon as it sees a player
 * within ~12 blocks, hide_found is set.
 */
public class InvestigateVicinityGoal extends Goal {
    /**
     * Detection radius in blocks, compared against the straight-line distance to the player.
     */
    private static final double DETECT = 12.0;
    private static final int FIX_INTERVAL = 90;     // pick a new random spot every ~4.5s
    private static final double FIX_ERROR = 3.5;    // sub-area around the player, not dead-on
    private static final double ARRIVE = 2.5;

    private final PathfinderMob hunter;
    private final double speed;
    private Vec3 investigate;
    private int fixCd = 0, repathCd = 0, digCd = 0, stepCd = 0;

    public InvestigateVicinityGoal(PathfinderMob hunter, double speed) {
        this.hunter = hunter;
        this.speed = speed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return hunter.getPersistentData().m_128471_("hide_search") && !hunter.getPersistentData().m_128471_("hide_found");
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        hunter.m_21573_().m_26573_();
        investigate = null;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        // Only the nearest player within 160 blocks is used. With none, the tick returns early, so
        // the counters stop and the old spot is kept.
        Player p = hunter.m_9236_().m_45930_(hunter, 160.0);
        if (p == null) {
            return;
        }
        // Pick a new random spot near the player once the old one is reached or
        // the fix interval has elapsed, so it roams the area rather than snipe.
        boolean arrived = investigate != null && horizontalDistTo(investigate) <= ARRIVE;
        // Short-circuit: fixCd only counts down while a spot exists and is not yet reached.
        if (investigate == null || arrived || --fixCd <= 0) {
            fixCd = FIX_INTERVAL;
            // Each offset falls in [-3.5, 3.5). For example, a roll of 0.9 gives (0.4 * 2) * 3.5 =
            // 2.8 blocks.
            double ex = (hunter.m_217043_().m_188500_() - 0.5) * 2.0 * FIX_ERROR;
            double ez = (hunter.m_217043_().m_188500_() - 0.5) * 2.0 * FIX_ERROR;
            investigate = new Vec3(p.m_20185_() + ex, p.m_20186_(), p.m_20189_() + ez);
            // Zeroing repathCd makes the repath test below fire on this same tick for the new
            // spot.
            repathCd = 0;
        }
        if (--repathCd <= 0 || hunter.m_21573_().m_26571_()) {
            repathCd = 20; // regular path updates so it actually reaches the spot while moving
            hunter.m_21573_().m_26519_(investigate.f_82479_, investigate.f_82480_, investigate.f_82481_, speed);
        }
        // The hunter looks one block above the spot, not at its floor.
        hunter.m_21563_().m_24950_(investigate.f_82479_, investigate.f_82480_ + 1.0, investigate.f_82481_, 30F, 30F);

        // It drifts toward the player's area and digs through walls on the way.
        // Digging is purely movement-based: it never checks whether a player can see it.
        double dy = investigate.f_82480_ - hunter.m_20186_();
        // Only counts when the spot is more than 1.5 blocks up or down and already within 6 blocks
        // horizontally.
        boolean needsLevelChange = Math.abs(dy) > 1.5 && horizontalDistTo(investigate) < 6.0;
        if (--digCd <= 0 && (hunter.m_21573_().m_26571_() || hunter.m_21573_().m_26577_() || needsLevelChange)) {
            digCd = 10; // 10 ticks so it keeps hollowing spots in its vicinity
            // Only tunnels while still away from the spot or when it must change level.
            if (horizontalDistTo(investigate) > ARRIVE || needsLevelChange) {
                // Breaks at most one block per call, so with digCd at 10 that is at most one block
                // every 10 ticks.
                tunnelToward(hunter, investigate);
            }
        }

        // Audible movement noise near players so it is not completely silent.
        if (--stepCd <= 0 && hunter.m_20270_(p) < 26.0F) {
            // The gap is 11 to 15 ticks, since m_188503_(5) adds 0 to 4.
            stepCd = 11 + hunter.m_217043_().m_188503_(5);
            BlockPos under = hunter.m_20183_().m_7495_();
            BlockState floor = hunter.m_9236_().m_8055_(under);
            if (!floor.m_60795_()) {
                hunter.m_9236_().m_5594_(null, hunter.m_20183_(), floor.m_60827_().m_56776_(), SoundSource.HOSTILE, 1.1F, 0.75F + hunter.m_217043_().m_188501_() * 0.15F);
            }
        }

        if (sees(p)) {
            hunter.getPersistentData().m_128379_("hide_found", true);
        }
    }

    /**
     * Y is ignored, so standing above or below the spot still counts as arrived.
     */
    private double horizontalDistTo(Vec3 v) {
        double dx = v.f_82479_ - hunter.m_20185_();
        double dz = v.f_82481_ - hunter.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private boolean sees(Player p) {
        if (hunter.m_20270_(p) > DETECT) {
            return false;
        }
        if (!hunter.m_21574_().m_148306_(p)) {
            return false;
        }
        Vec3 view = hunter.m_20252_(1F);
        Vec3 to = p.m_146892_().m_82546_(hunter.m_146892_()).m_82541_();
        // Unit vectors, so a dot above 0.2 means the player is within roughly 78 degrees of the
        // view direction.
        return view.m_82526_(to) > 0.2;
    }

    // ---- shared tunneling helpers ----
    //
    // A large height difference first tries the floor below (goal lower) or the
    // block above the head (goal higher). Otherwise it breaks toward the goal
    // horizontally: the block ahead at feet height, then head height, then the
    // floor ahead. Each call breaks at most one block and returns. Doors,
    // unbreakable blocks and blocks with hardness 50 or more are never broken.

    public static void tunnelToward(Mob h, Vec3 target) {
        Level l = h.m_9236_();
        double dy = target.f_82480_ - h.m_20186_();

        // Large height difference: open the floor or the space above the head first.
        if (dy < -1.5) {
            if (tryBreak(l, h.m_20183_().m_7495_())) {
                return;
            }
        } else if (dy > 1.5) {
            // Two blocks above the feet block, the first space over a two-tall body.
            if (tryBreak(l, h.m_20183_().m_6630_(2))) {
                return;
            }
        }

        Vec3 flat = new Vec3(target.f_82479_ - h.m_20185_(), 0, target.f_82481_ - h.m_20189_());
        // Target straight above or below: there is no horizontal direction to normalize, so it
        // stops here.
        if (flat.m_82556_() < 1.0E-4) {
            return;
        }
        // Steps 1.1 blocks from the feet toward the goal. For example, at (0.5, 64, 0.5) heading
        // east this gives (1.6, 64, 0.5), which is block (1, 64, 0).
        BlockPos ahead = BlockPos.m_274446_(h.m_20182_().m_82549_(flat.m_82541_().m_82490_(1.1)));
        if (tryBreak(l, ahead))       // forward wall at feet height -> horizontal tunnel
            return;
        if (tryBreak(l, ahead.m_7494_())) // head height in case it faces a higher ledge
            return;
        tryBreak(l, ahead.m_7495_());     // floor fallback / descend
    }

    public static void tunnelToward(Mob h, Entity target) {
        if (target != null) {
            tunnelToward(h, target.m_20182_());
        }
    }

    private static boolean tryBreak(Level l, BlockPos p) {
        BlockState st = l.m_8055_(p);
        if (st.m_60795_() || st.m_60734_() instanceof DoorBlock) {
            return false;
        }
        float hard = st.m_60800_(l, p);
        // Negative hardness means unbreakable.
        if (hard < 0 || hard >= 50) {
            return false;
        }
        // Destroyed without dropping items.
        l.m_46961_(p, false);
        l.m_5594_(null, p, st.m_60827_().m_56775_(), SoundSource.HOSTILE, 1.1F, 0.8F);
        // Particles are only sent from the server level.
        if (l instanceof ServerLevel sl) {
            sl.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, st), p.m_123341_() + 0.5, p.m_123342_() + 0.5, p.m_123343_() + 0.5, 18, 0.3, 0.3, 0.3, 0.08);
        }
        return true;
    }
}
