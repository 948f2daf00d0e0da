package net.mcreator.evilhunter.hunt;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.mcreator.evilhunter.network.SilenceTimerPacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;

/**
 * <b>The Silence Timer</b>.
 *
 * <h2>Phases</h2>
 * <ol>
 *   <li><b>COUNT</b> — 30 s countdown on the action bar while the players are
 *       blinded; the last 15 s the screen glitches.</li>
 *   <li><b>CINEMATIC_SHOT</b> — when it hits zero the silence begins, the
 *       stalker spawns hidden and is revealed in a short frozen shot.</li>
 *   <li><b>SNEAK</b> — 60 s. The stalker roams around the player. Noise,
 *       water, lava or touching him starts the chase at once; not crouching,
 *       sprinting or jumping starts it after a short warning.</li>
 *   <li><b>CHASE</b> — high-speed pursuit until contact or 10 s pass.</li>
 * </ol>
 */
public class SilenceTimerState extends HuntState {

    private static final int P_COUNT   = 600;   // 30 s
    private static final int P_GLITCH  = 300;   // 15 s
    private static final int P_SILENCE = 1200;  // 60 s
    private static final int P_STRIKE_GRACE = 40; // 2 s grace at start

    private static final double STRIKE_SPEED = 0.8;

    /** Stalking cycle: cinematic entrance, then sneak-stalking, latch, chase. */
    private static final int CINEMATIC_TICKS = 75;
    private static final int LATCH_WARN = 20;      // 1 s grace before a grab lands
    private static final int CHASE_MAX = 200;      // force the catch after 10 s of chasing
    private enum Sub { COUNT, CINEMATIC_SHOT, SNEAK, CHASE, CAUGHT }

    private static final double CATCH_RANGE = 2.4;
    private static final double CHASE_SPEED = 1.55;

    private Sub sub = Sub.COUNT;
    private int countdown = P_COUNT;
    private boolean glitching = false;
    private int cinematicTimer = CINEMATIC_TICKS;
    private int grace = P_STRIKE_GRACE;
    private int latchTimer = 0;
    private int pauseTimer = 0;
    private int chaseRepath = 0;
    private int caughtTimer = 0;
    /** Sneak-stalking waypoint — the stalker drifts between and behind. */
    private Vec3 waypoint = null;
    /** Last position the stalker was seen at — foot-fall distance tracking. */
    private Vec3 lastHunterPos = null;
    /** Footfall distance accumulator. */
    private double footfallDist = 0;
    private boolean leftFoot = false;

    public SilenceTimerState() { super(HuntPhase.SILENCE); }

    @Override
    public void onStart() {
        // Everything below touches server-side players and entities, so a client-side instance
        // does nothing.
        if (ctx.client) return;
        // Each forbid here is paired with an allow in onStop; blindness is removed when the
        // countdown ends or in onStop.
        for (ServerPlayer sp : ctx.players) {
            HuntBlockGuard.forbid(sp.getUUID());
            // Blind the player for the countdown.
            sp.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 999999, 0, false, false));
        }
        // Distance 0 because no stalker exists yet during the countdown.
        HuntManager.get().sync(true, phase, 0);
    }

    @Override
    public boolean onTick() {
        // With no player left the state ends at once, so the helpers below never see a null
        // target.
        ServerPlayer target = ctx.nearest();
        if (target == null) return true;

        switch (sub) {
            case COUNT -> tickCountdown(target);
            case CINEMATIC_SHOT -> tickCinematic();
            case SNEAK -> { if (tickSneak(target)) return true; }
            case CHASE -> { if (tickChase(target)) return true; }
            // CAUGHT reuses caughtTimer as a 20-tick linger before the state ends.
            case CAUGHT -> { if (--caughtTimer <= 0) return true; }
        }
        return false;
    }

    // ---- cinematic entrance --------------------------------------------

    /** The stalker materialises freeze-framed, then is released to sneak. */
    private void tickCinematic() {
        // Velocity is zeroed every tick so the stalker stays frozen through the whole shot;
        // vertical speed is kept so gravity still applies.
        if (ctx.hunter != null && ctx.hunter.isAlive()) {
            ctx.hunter.getNavigation().stop();
            ctx.hunter.setDeltaMovement(0, ctx.hunter.getDeltaMovement().y, 0);
        }
        if (--cinematicTimer > 0) return;

        sub = Sub.SNEAK;
        // The 60 s sneak clock starts only after the cinematic, not when the countdown reaches
        // zero.
        ctx.huntTicksLeft = P_SILENCE;
        // Resetting here keeps the first footstep from counting the distance covered during the
        // cinematic.
        lastHunterPos = ctx.hunter != null ? ctx.hunter.position() : null;
        for (ServerPlayer sp : ctx.players) {
            send(sp, SilenceTimerPacket.Action.CINEMATIC_END, 0);
            send(sp, SilenceTimerPacket.Action.RELEASE, 0);
            NoiseWatch.listen(sp.getUUID());
        }
    }

    // ---- countdown ------------------------------------------------------

    private void tickCountdown(ServerPlayer target) {
        // Decrement comes first, so the first shown value is 599 / 20 + 1 = 30 and the last plain
        // one, at 301, is 16.
        countdown--;
        if (!glitching && countdown <= P_GLITCH) {
            glitching = true;
            for (ServerPlayer sp : ctx.players) {
                send(sp, SilenceTimerPacket.Action.GLITCH, P_GLITCH);
                // Clears the action bar; the number is not shown while the screen glitches.
                sp.displayClientMessage(Component.empty(), true);
            }
        }
        if (!glitching) {
            int sec = countdown / 20 + 1;
            for (ServerPlayer sp : ctx.players)
                sp.displayClientMessage(Component.translatable("event.evilhunter.silence.count", sec), true);
            return;
        }
        // Glitch phase tick-down.
        if (countdown <= 0) {
            // Silence begins.
            for (ServerPlayer sp : ctx.players) {
                send(sp, SilenceTimerPacket.Action.SILENCE, 0);
                sp.removeEffect(MobEffects.BLINDNESS);
                sp.displayClientMessage(Component.empty(), true);
            }
            if (target != null) spawnStalker(target);
            sub = Sub.CINEMATIC_SHOT;
            cinematicTimer = CINEMATIC_TICKS;
            // Materialise cinematically: hidden now, revealed in the shot.
            if (ctx.hunter != null) {
                for (ServerPlayer sp : ctx.players)
                    send(sp, SilenceTimerPacket.Action.CINEMATIC, ctx.hunter.getId());
            }
        }
    }

    // ---- sneak-stalking during silence ---------------------------------

    /**
     * Hidden stalker drifting around the player, waiting. One loud thing and
     * he grabs you.
     *
     * @return true when the stalk is over: survived, or the stalker is gone
     */
    private boolean tickSneak(ServerPlayer target) {
        // Surviving ends the state directly; there is no chase.
        if (--ctx.huntTicksLeft <= 0) { survived(target); return true; }

        // 1200 ticks left, decremented once, shows 1199 / 20 + 1 = 60.
        int sec = ctx.huntTicksLeft / 20 + 1;
        for (ServerPlayer sp : ctx.players)
            sp.displayClientMessage(Component.translatable("event.evilhunter.silence.sneak", sec), true);

        // Ends the state if the stalker failed to spawn or died.
        if (ctx.hunter == null || !ctx.hunter.isAlive()) return true;
        roam(target);
        tickFootsteps();

        // Short grace after release before anything counts.
        if (grace > 0) { grace--; HuntManager.get().sync(true, phase, target.distanceTo(ctx.hunter)); return false; }

        if (gaveSelfAway(target)) {
            punish(target);
            return false;
        }
        // Breaking the sneak gets a short warning before the grab lands.
        if (broke(target)) {
            // PANIC and the breath sound fire only on the first broken tick, not on every one.
            if (latchTimer == 0) {
                for (ServerPlayer sp : ctx.players)
                    send(sp, SilenceTimerPacket.Action.PANIC, LATCH_WARN);
                ctx.level.playSound(null, target.blockPosition(), EvilhunterModSounds.BREATHE.get(),
                        SoundSource.PLAYERS, 1.5f, 1.35f);
            }
            // The player must stay broken for 20 consecutive ticks; one correct tick below resets
            // the count.
            if (++latchTimer >= LATCH_WARN) {
                punish(target);
                return false;
            }
        } else if (latchTimer > 0) {
            latchTimer = 0;
            for (ServerPlayer sp : ctx.players)
                send(sp, SilenceTimerPacket.Action.PANIC_OFF, 0);
        }
        HuntManager.get().sync(true, phase, target.distanceTo(ctx.hunter));
        return false;
    }

    /** A heard noise, being in water or lava, or touching the stalker gives
     *  the player away at once. */
    private boolean gaveSelfAway(ServerPlayer p) {
        if (NoiseWatch.consume(p.getUUID())) return true;       // deliberate
        if (p.isInWater() || p.isInLava()) return true;         // splashing = noise
        if (ctx.hunter != null && p.getBoundingBox().inflate(0.15).intersects(ctx.hunter.getBoundingBox()))
            return true;                                        // face-to-face
        return false;
    }

    /** Not crouching, sprinting or jumping breaks the silence. */
    private boolean broke(ServerPlayer p) {
        if (!p.isCrouching()) return true;
        if (p.isSprinting()) return true;
        // Only rising faster than 0.1 counts as a jump; falling or standing on the ground does
        // not.
        return !p.onGround() && p.getDeltaMovement().y > 0.1;
    }

    // ---- the grab: short warning, then a leaping chase -----------------

    /** Reveals the stalker and throws him at the player. */
    private void punish(ServerPlayer target) {
        sub = Sub.CHASE;
        // caughtTimer serves as the chase limit here: 200 ticks until the catch is forced.
        caughtTimer = CHASE_MAX;
        for (ServerPlayer sp : ctx.players) {
            send(sp, SilenceTimerPacket.Action.REVEAL, 0);
            send(sp, SilenceTimerPacket.Action.PANIC_OFF, 0);
            sp.displayClientMessage(Component.empty(), true);
        }
        ctx.hunter.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(3.2);
        Vec3 fwd = target.position().subtract(ctx.hunter.position()).normalize();
        ctx.hunter.setDeltaMovement(fwd.x * 3.1, 0.34, fwd.z * 3.1);
        // Flags the velocity change so the leap reaches clients instead of being overwritten.
        ctx.hunter.hasImpulse = true;
        ctx.level.playSound(null, ctx.hunter.blockPosition(), EvilhunterModSounds.STALKER_HERE.get(),
                SoundSource.HOSTILE, 1.8f, 1.0f);
    }

    private boolean tickChase(ServerPlayer target) {
        if (ctx.hunter == null || !ctx.hunter.isAlive()) return true;
        ChargeDrive.driveAt(ctx.hunter, target, CHASE_SPEED);
        tickFootsteps();
        double d = target.distanceTo(ctx.hunter);
        HuntManager.get().sync(true, phase, (float) d);
        // A catch happens either inside 2.4 blocks or when the 200-tick limit expires, whichever
        // comes first.
        if (d <= CATCH_RANGE || --caughtTimer <= 0) {
            // Out of time: the stalker closes the gap instantly.
            if (d > CATCH_RANGE) ctx.hunter.teleportTo(target.getX(), target.getY(), target.getZ());
            HuntCatch.caught(target, ctx.hunter);
            sub = Sub.CAUGHT;
            caughtTimer = 20;
        }
        return false;
    }

    // ---- sneak-stalking movement ----------------------------------------

    /** Waypoint roaming: walks to a point, pauses, then picks the next one —
     *  sometimes just beyond the player, mostly at a random spot around them. */
    private void roam(ServerPlayer target) {
        PathNavigation nav = ctx.hunter.getNavigation();
        if (pauseTimer > 0) { pauseTimer--; nav.stop(); return; }
        // A fresh state (no waypoint) picks a point at once; reaching or sticking on a waypoint
        // first spends one tick setting up a pause.
        boolean arrived = waypoint == null
                || nav.isDone() || nav.isStuck();
        if (!arrived) return;
        if (waypoint != null) {                       // just arrived: pause here
            waypoint = null;
            // Pause lasts 8 to 29 ticks.
            pauseTimer = 8 + ctx.level.random.nextInt(22);
            return;
        }
        // Choose the next point: sometimes pace in front of her (shadow
        // that circles ahead), mostly drift at a wide angle around her.
        double tx, tz;
        // One time in four the point goes 6 blocks past the player, along the line from stalker to
        // player.
        if (ctx.level.random.nextInt(4) == 0) {
            Vec3 toward = target.position().subtract(ctx.hunter.position());
            double len = toward.horizontalDistance();
            // Falls back to +Z when stalker and player share a column, avoiding a division by
            // zero.
            Vec3 dir = len < 0.001 ? new Vec3(0, 0, 1) : toward.scale(1.0 / len);
            tx = target.getX() + dir.x * 6.0;     // out ahead of the player
            tz = target.getZ() + dir.z * 6.0;
        } else {
            double ang = ctx.level.random.nextDouble() * Math.PI * 2;
            // Drift radius is 5 to just under 14 blocks.
            double dist = 5 + ctx.level.random.nextDouble() * 9;
            tx = target.getX() + Math.cos(ang) * dist;
            tz = target.getZ() + Math.sin(ang) * dist;
        }
        BlockPos loc = SpawnGround.near(ctx.serverLevel(), tx, target.getY(), tz,
                SpawnGround.underground(target));
        waypoint = new Vec3(loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5);
        nav.moveTo(waypoint.x, waypoint.y, waypoint.z, 1.0);
    }

    /** Each half-stride, a knot of dust and a step sound under the feet —
     *  the only trace the hidden stalker leaves. */
    private void tickFootsteps() {
        Vec3 now = ctx.hunter.position();
        if (lastHunterPos == null) { lastHunterPos = now; return; }
        double dx = now.x - lastHunterPos.x, dz = now.z - lastHunterPos.z;
        footfallDist += Math.sqrt(dx * dx + dz * dz);
        lastHunterPos = now;
        // A step fires every 0.9 blocks of horizontal travel; the accumulator resets even when
        // airborne, so distance covered in the air is dropped.
        if (footfallDist < 0.9) return;       // half a walking stride
        footfallDist = 0;
        if (!ctx.hunter.onGround()) return;

        net.minecraft.server.level.ServerLevel sl = ctx.serverLevel();
        // Probes 0.2 below the feet so the block stood on is read, not the one the feet are
        // inside.
        BlockPos floor = net.minecraft.core.BlockPos.containing(now.x, now.y - 0.2, now.z);
        net.minecraft.world.level.block.state.BlockState under = sl.getBlockState(floor);
        if (under.isAir()) return;

        // Alternate feet — offset left/right of the direction of travel.
        double hx = dx, hz = dz;
        double hl = Math.sqrt(hx * hx + hz * hz);
        // (-dz, dx) normalised is the perpendicular to travel; when the stalker barely moved this
        // tick the offset is zero and both feet land in the centre.
        double sx = hl > 1e-4 ? -hz / hl : 0, sz = hl > 1e-4 ? hx / hl : 0;
        double side = leftFoot ? 0.22 : -0.22;
        // Feet alternate only when a step is actually emitted.
        leftFoot = !leftFoot;
        double px = now.x + sx * side, pz = now.z + sz * side, py = floor.getY() + 1.02;
        sl.sendParticles(new net.minecraft.core.particles.BlockParticleOption(
                        ParticleTypes.BLOCK, under), px, py, pz, 26, 0.16, 0.04, 0.16, 0.09);
        sl.sendParticles(new net.minecraft.core.particles.DustParticleOptions(
                        new org.joml.Vector3f(0.80f, 0.77f, 0.73f), 1.6f),
                px, py + 0.05, pz, 10, 0.18, 0.05, 0.18, 0.0);
        sl.playSound(null, net.minecraft.core.BlockPos.containing(px, py, pz),
                under.getSoundType().getStepSound(), SoundSource.HOSTILE, 1.5f,
                0.7f + ctx.level.random.nextFloat() * 0.15f);
    }

    // ---- spawn ----------------------------------------------------------

    private void spawnStalker(ServerPlayer target) {
        EvilHunterEntity hunter = EvilhunterModEntities.EVIL_HUNTER.get()
                .create(ctx.serverLevel());
        if (hunter == null) return;
        double ang = ctx.level.random.nextDouble() * Math.PI * 2;
        // Materialise nine blocks away at a random angle.
        BlockPos loc = SpawnGround.near(ctx.serverLevel(),
                target.getX() + Math.cos(ang) * 9, target.getY(),
                target.getZ() + Math.sin(ang) * 9,
                SpawnGround.underground(target));
        // 0.8 is the base speed for sneaking; punish raises it to 3.2 for the chase.
        hunter.moveTo(loc.getX() + 0.5, loc.getY(), loc.getZ() + 0.5, 0, 0);
        // Strip the normal AI; movement is driven by this state.
        hunter.goalSelector.removeAllGoals(g -> true);
        // FloatGoal is kept so the stalker can still swim while every other goal is stripped.
        hunter.targetSelector.removeAllGoals(g -> true);
        hunter.goalSelector.addGoal(0, new FloatGoal(hunter));
        hunter.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED)
                .setBaseValue(STRIKE_SPEED);
        // Silenced so the only sounds it makes are the ones this state plays.
        hunter.setSilent(true);
        ctx.serverLevel().addFreshEntity(hunter);
        ctx.hunter = hunter;
        lastHunterPos = hunter.position();
        // Hidden from clients until the cinematic reveals it.
        for (ServerPlayer sp : ctx.players)
            send(sp, SilenceTimerPacket.Action.HIDE_ENTITY, hunter.getId());
        ctx.level.playSound(null, target.blockPosition(),
                EvilhunterModSounds.IT_IS_COMING.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    private void survived(ServerPlayer target) {
        ctx.level.playSound(null, target.blockPosition(),
                EvilhunterModSounds.STALKER_ESCAPED.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
    }

    private void send(ServerPlayer sp, SilenceTimerPacket.Action a, int v) {
        // PacketDistributor.PLAYER delivers the packet to this one player only.
        EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> sp), new SilenceTimerPacket(a, v));
    }

    @Override
    public void onStop() {
        if (ctx.client) return;
        // Cleanup runs over everyone, not only the active players, so anyone touched by the phase
        // is restored.
        for (ServerPlayer sp : ctx.everyone) {
            HuntBlockGuard.allow(sp.getUUID());
            NoiseWatch.stop(sp.getUUID());
            sp.removeEffect(MobEffects.BLINDNESS);
            sp.displayClientMessage(Component.empty(), true);   // clear the countdown
            send(sp, SilenceTimerPacket.Action.ABORT, 0);
        }
        // Despawns the stalker so it never outlives the phase.
        if (ctx.hunter != null && ctx.hunter.isAlive()) ctx.hunter.discard();
    }
}
