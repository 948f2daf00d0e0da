/*
 * Runs the giant hunt event on the server. onStart spawns a motionless giant about 115 blocks from
 * the nearest player. onTick then steps a small state machine from ARRIVING to APPROACH to WATCH,
 * and from there to either LEAVING or SCREAM. The giant never moves by AI: each stride is a
 * five-tick eased setPos from lurchFrom to lurchTo, and approach and retreat share this path.
 * Screen effects go out as GiantPacket actions, with DARKEN rising as steps count down and GLITCH
 * following the sight signal.
 */
package net.mcreator.evilhunter.hunt;

import net.mcreator.evilhunter.network.GiantPacket;
import net.minecraft.util.Mth;
import net.minecraft.world.level.levelgen.Heightmap;

/** Giant event: heavy steps toward the players, then it watches; stay out of its sight or be taken, otherwise it walks away. */
public class GiantState extends HuntState {

    /**
     * Approach strides; steps counts down from here, and both the darkness percent and the
     * action-bar number are computed from it.
     */
    private static final int TOTAL_STEPS = 10;
    private static final double STRIDE = 26.0;
    /**
     * Ticks counted between strides; the timer pauses while a lurch runs, so stride starts are 26
     * ticks apart (21 + 5).
     */
    private static final int STEP_PERIOD = 21;
    private static final int LURCH_TICKS = 5;

    private static final double SPAWN_DIST = 115.0;
    private static final double CATCH_RANGE = 26.0;

    /**
     * Watch length in ticks; if the signal has not filled when it runs out, the giant leaves.
     */
    private static final int WATCH_TIME = 1200;
    private static final int SIGHT_CHECK = 10;
    /**
     * The signal rises 1 per tick while seen and falls 0.62 while hidden, so from zero it takes
     * 260 seen ticks to fill, and a full bar drains in about 420 hidden ticks.
     */
    private static final float SIGNAL_UP = 1.0f;
    private static final float SIGNAL_DOWN = 0.62f;
    /**
     * Counts retreat timer expiries; the last expiry ends the state, so the giant takes seven
     * strides away.
     */
    private static final int LEAVE_STEPS = 8;
    /**
     * Ticks spent in ARRIVING, facing the target, before the first stride.
     */
    private static final int SPAWN_FADE = 170;
    private static final int SIGNAL_MAX = 260;

    private enum Sub { ARRIVING, APPROACH, WATCH, LEAVING, SCREAM }

    private Sub sub = Sub.ARRIVING;
    private int steps = TOTAL_STEPS;
    private int stepTimer = STEP_PERIOD;
    private int lurch = 0;
    private net.minecraft.world.phys.Vec3 lurchFrom = net.minecraft.world.phys.Vec3.ZERO;
    private net.minecraft.world.phys.Vec3 lurchTo = net.minecraft.world.phys.Vec3.ZERO;
    private int arriveTimer = SPAWN_FADE;
    private int watch = WATCH_TIME;
    private int sightCd = 0;
    private boolean seen = false;
    /**
     * Last GLITCH percent sent; it starts at -1 so the first watch tick always sends one.
     */
    private int sentSignal = -1;
    private float signal = 0;
    private int leaveSteps = LEAVE_STEPS;
    private int screamTimer = 0;
    private int darkBeat = 0;

    public GiantState() {
        super(HuntPhase.GIANT);
    }

    @Override
    public void onStart() {
        if (ctx.client) return;
        HuntManager.get().sync(true, phase, 0f);
        net.minecraft.server.level.ServerPlayer tgt = ctx.nearest();
        if (tgt == null) return;
        spawnGiant(tgt);
    }

    @Override
    public boolean onTick() {
        net.minecraft.server.level.ServerPlayer tgt = ctx.nearest();
        if (tgt == null) return true;
        // Returns true when there is no nearest player, or when the giant is missing or dead
        // outside SCREAM; SCREAM is exempt because takeThem discards the giant while the scream
        // timer must still run out.
        if (sub != Sub.SCREAM && (ctx.hunter == null || !ctx.hunter.isAlive())) return true;

        switch (sub) {
            case ARRIVING -> {
                face(tgt);
                arriveTimer--;
                if (arriveTimer <= 0) {
                    sub = Sub.APPROACH;
                    // The switch to walking is announced to ctx.everyone, while the later packets
                    // go to ctx.players.
                    for (net.minecraft.server.level.ServerPlayer p : ctx.everyone)
                        send(p, GiantPacket.Action.WALKING, 0);
                }
            }
            case APPROACH -> tickApproach(tgt);
            case WATCH -> { if (tickWatch(tgt)) return true; }
            case LEAVING -> { if (tickLeaving(tgt)) return true; }
            // SCREAM waits 22 ticks after the catch, then returns true.
            case SCREAM -> { if (--screamTimer <= 0) return true; }
        }
        return false;
    }

    private void tickApproach(net.minecraft.server.level.ServerPlayer tgt) {
        // Every tenth tick DARKEN is resent at the current level, besides the send on each
        // landing; with 4 steps left the level is 100 × (1 − 4/10) = 60.
        if (++darkBeat >= 10) {
            darkBeat = 0;
            int level = (int) (100f * (1f - (float) Math.max(0, steps) / TOTAL_STEPS));
            for (net.minecraft.server.level.ServerPlayer p : ctx.players)
                send(p, GiantPacket.Action.DARKEN, level);
        }
        for (net.minecraft.server.level.ServerPlayer p : ctx.players)
            p.displayClientMessage(net.minecraft.network.chat.Component
                    .translatable("event.evilhunter.giant.steps", Math.max(0, steps)), true);

        // While a stride is in flight the giant neither turns nor counts down the step timer.
        if (lurch > 0) { advanceLurch(); return; }
        face(tgt);
        if (--stepTimer > 0) return;
        stepTimer = STEP_PERIOD;
        beginLurch(tgt);
    }

    private void beginLurch(net.minecraft.server.level.ServerPlayer tgt) {
        net.minecraft.world.phys.Vec3 at = ctx.hunter.position();
        net.minecraft.world.phys.Vec3 flat = new net.minecraft.world.phys.Vec3(
                tgt.getX() - at.x, 0, tgt.getZ() - at.z);
        double d = flat.length();
        // A zero-length offset would divide by zero, so a target straight below falls back to the
        // +Z direction.
        net.minecraft.world.phys.Vec3 dir = d < 1e-3
                ? new net.minecraft.world.phys.Vec3(0, 0, 1)
                : flat.scale(1.0 / d);
        // Spreads the distance beyond catch range over the strides left, clamped to 6–26 blocks.
        // At 115 blocks with 10 steps this gives (115 − 26) / 10 = 8.9; at 60 blocks with 1 step,
        // 34 is cut to 26; inside catch range the stride is still 6.
        double need = Math.max(0, d - CATCH_RANGE) / Math.max(1, steps);
        double travel = Mth.clamp(need, 6.0, STRIDE);
        double nx = at.x + dir.x * travel;
        double nz = at.z + dir.z * travel;
        // The landing height is the heightmap top, leaves ignored, at the new column, so strides
        // follow the terrain.
        double ny = ctx.serverLevel().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                net.minecraft.core.BlockPos.containing(nx, at.y, nz)).getY();
        lurchFrom = at;
        lurchTo = new net.minecraft.world.phys.Vec3(nx, ny, nz);
        lurch = LURCH_TICKS;
    }

    private void advanceLurch() {
        lurch--;
        // Smoothstep easing: with LURCH_TICKS 5 the first call gives t = 0.2 and e = 0.104, and
        // the call that brings lurch to 0 gives e = 1, landing exactly on lurchTo.
        double t = 1.0 - (double) lurch / LURCH_TICKS;
        double e = t * t * (3 - 2 * t);
        net.minecraft.world.phys.Vec3 p = lurchFrom.add(lurchTo.subtract(lurchFrom).scale(e));
        ctx.hunter.setPos(p.x, p.y, p.z);
        // Zeroing velocity every tick keeps physics from adding drift to the scripted position.
        ctx.hunter.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);
        if (lurch > 0) return;
        land();
    }

    private void land() {
        // Landings during LEAVING also decrement steps below zero; the Math.max clamp holds the
        // darkness level at 100 then.
        steps--;
        int level = (int) (100f * (1f - (float) Math.max(0, steps) / TOTAL_STEPS));
        for (net.minecraft.server.level.ServerPlayer p : ctx.players) {
            send(p, GiantPacket.Action.STEP, 0);
            send(p, GiantPacket.Action.DARKEN, level);
            p.level().playSound(null, p.blockPosition(),
                    net.mcreator.evilhunter.init.EvilhunterModSounds.HUNTER_IMPACT.get(),
                    net.minecraft.sounds.SoundSource.HOSTILE, 3f, 0.25f);
        }
        // Only the tenth approach landing switches to WATCH; the sub check keeps retreat landings
        // from entering it again.
        if (sub == Sub.APPROACH && steps <= 0) {
            sub = Sub.WATCH;
            for (net.minecraft.server.level.ServerPlayer p : ctx.players) {
                send(p, GiantPacket.Action.FREEZE, 0);
                p.level().playSound(null, p.blockPosition(),
                        net.mcreator.evilhunter.init.EvilhunterModSounds.IT_IS_COMING.get(),
                        net.minecraft.sounds.SoundSource.HOSTILE, 1.6f, 0.5f);
            }
        }
    }

    private boolean tickWatch(net.minecraft.server.level.ServerPlayer tgt) {
        for (net.minecraft.server.level.ServerPlayer p : ctx.players)
            p.displayClientMessage(net.minecraft.network.chat.Component
                    .translatable("event.evilhunter.giant.hide"), true);
        // sightCd starts at 0, so sight is checked on the first watch tick and then every 10
        // ticks; seen keeps its value in between.
        if (--sightCd <= 0) {
            sightCd = SIGHT_CHECK;
            // Being seen needs both an unblocked sight line and no shelter reported by
            // ShelterCheck.
            seen = hasLineOfSight(tgt) && !hasRoof(tgt);
        }
        signal = Mth.clamp(signal + (seen ? SIGNAL_UP : -SIGNAL_DOWN), 0, SIGNAL_MAX);
        // Converted to a whole percent, so signal 130 gives 50; GLITCH is sent only when that
        // percent changes.
        int level = (int) ((signal / SIGNAL_MAX) * 100f);
        if (level != sentSignal) {
            sentSignal = level;
            for (net.minecraft.server.level.ServerPlayer p : ctx.players)
                send(p, GiantPacket.Action.GLITCH, level);
        }
        // A full signal catches the target, and the watch countdown stops because the state is now
        // SCREAM.
        if (signal >= SIGNAL_MAX) {
            takeThem(tgt);
            return false;
        }
        if (--watch <= 0) beginLeaving();
        return false;
    }

    private void takeThem(net.minecraft.server.level.ServerPlayer tgt) {
        sub = Sub.SCREAM;
        screamTimer = 22;
        for (net.minecraft.server.level.ServerPlayer p : ctx.players)
            send(p, GiantPacket.Action.SCREAMER, 0);
        net.mcreator.evilhunter.hunt.HuntCatch.caught(tgt, ctx.hunter);
        // The giant is discarded here, and the SCREAM exemption in onTick lets the state run on
        // without it.
        if (ctx.hunter != null && ctx.hunter.isAlive()) ctx.hunter.discard();
    }

    private void beginLeaving() {
        sub = Sub.LEAVING;
        leaveSteps = LEAVE_STEPS;
        stepTimer = STEP_PERIOD;
        for (net.minecraft.server.level.ServerPlayer p : ctx.players) {
            send(p, GiantPacket.Action.GLITCH, 0);
            send(p, GiantPacket.Action.FADE_OUT, 0);
            p.level().playSound(null, p.blockPosition(),
                    net.mcreator.evilhunter.init.EvilhunterModSounds.STALKER_ESCAPED.get(),
                    net.minecraft.sounds.SoundSource.HOSTILE, 1f, 0.7f);
        }
    }

    private boolean tickLeaving(net.minecraft.server.level.ServerPlayer tgt) {
        for (net.minecraft.server.level.ServerPlayer p : ctx.players)
            p.displayClientMessage(net.minecraft.network.chat.Component.empty(), true);
        if (lurch > 0) { advanceLurch(); return false; }
        // Same timing as the approach: the timer only counts between strides.
        if (--stepTimer > 0) return false;
        stepTimer = STEP_PERIOD;
        // leaveSteps drops before each stride, so starting from 8 there are seven strides and the
        // eighth expiry returns true.
        if (--leaveSteps <= 0) return true;
        net.minecraft.world.phys.Vec3 at = ctx.hunter.position();
        // The direction points from the target to the giant, so each 26-block stride carries it
        // straight away.
        net.minecraft.world.phys.Vec3 away = new net.minecraft.world.phys.Vec3(
                at.x - tgt.getX(), 0, at.z - tgt.getZ());
        double len = away.horizontalDistance();
        net.minecraft.world.phys.Vec3 dir = len < 1e-3
                ? new net.minecraft.world.phys.Vec3(0, 0, 1)
                : away.scale(1.0 / len);
        double nx = at.x + dir.x * STRIDE;
        double nz = at.z + dir.z * STRIDE;
        double ny = ctx.serverLevel().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                net.minecraft.core.BlockPos.containing(nx, at.y, nz)).getY();
        lurchFrom = at;
        lurchTo = new net.minecraft.world.phys.Vec3(nx, ny, nz);
        lurch = LURCH_TICKS;
        // Uses the same atan2 − 90 yaw conversion as face, but turned toward the walking direction
        // instead of the target.
        float yaw = (float) (Math.toDegrees(Math.atan2(dir.z, dir.x)) - 90.0);
        ctx.hunter.setYRot(Mth.wrapDegrees(yaw));
        ctx.hunter.setYBodyRot(ctx.hunter.getYRot());
        return false;
    }

    private boolean hasLineOfSight(net.minecraft.server.level.ServerPlayer p) {
        // Sight line starts high above the giant's feet, at its eyes.
        double hy = ctx.hunter.getY() + 115.92000000000002;
        net.minecraft.world.phys.Vec3 eyes = new net.minecraft.world.phys.Vec3(
                ctx.hunter.getX(), hy, ctx.hunter.getZ());
        // Clips against block collision shapes, ignores fluids and excludes the giant; a MISS
        // means nothing lay between the raised eye point and the player's eyes.
        net.minecraft.world.phys.HitResult hit = ctx.level.clip(new net.minecraft.world.level
                .ClipContext(eyes, p.getEyePosition(),
                net.minecraft.world.level.ClipContext.Block.COLLIDER,
                net.minecraft.world.level.ClipContext.Fluid.NONE, ctx.hunter));
        return hit.getType() == net.minecraft.world.phys.HitResult.Type.MISS;
    }

    private boolean hasRoof(net.minecraft.server.level.ServerPlayer p) {
        return net.mcreator.evilhunter.hunt.ShelterCheck.isSheltered(p, 1.4, 0.6f, 32.0);
    }

    private void face(net.minecraft.server.level.ServerPlayer tgt) {
        net.minecraft.world.phys.Vec3 at = ctx.hunter.position();
        // Minecraft yaw is measured from +Z, hence the −90: a target due +Z gives atan2 = 90 and
        // yaw 0.
        float yaw = (float) (Math.toDegrees(Math.atan2(tgt.getZ() - at.z, tgt.getX() - at.x)) - 90.0);
        ctx.hunter.setYRot(Mth.wrapDegrees(yaw));
        ctx.hunter.setYBodyRot(ctx.hunter.getYRot());
        ctx.hunter.setYHeadRot(ctx.hunter.getYRot());
    }

    private void spawnGiant(net.minecraft.server.level.ServerPlayer tgt) {
        net.mcreator.evilhunter.entity.EvilHunterEntity h =
                net.mcreator.evilhunter.init.EvilhunterModEntities.EVIL_HUNTER.get()
                        .create(ctx.serverLevel());
        // On failure no giant is assigned, and onTick returns true whenever ctx.hunter is null.
        if (h == null) return;
        // A random angle on a circle of radius SPAWN_DIST around the target, with the height taken
        // from the heightmap so the giant stands on the surface.
        double a = ctx.level.random.nextDouble() * Math.PI * 2.0;
        double x = tgt.getX() + Math.cos(a) * SPAWN_DIST;
        double z = tgt.getZ() + Math.sin(a) * SPAWN_DIST;
        double y = ctx.serverLevel().getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                net.minecraft.core.BlockPos.containing(x, tgt.getY(), z)).getY();
        h.moveTo(x, y, z, 0, 0);
        // All goals are removed and base speed is set to 0, so the giant moves only through the
        // scripted setPos in advanceLurch.
        h.goalSelector.removeAllGoals(g -> true);
        h.targetSelector.removeAllGoals(g -> true);
        h.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MOVEMENT_SPEED)
                .setBaseValue(0);
        h.setSilent(true);
        // Persistence keeps it from despawning during the long event.
        h.setPersistenceRequired();
        h.setGiant(true);
        ctx.serverLevel().addFreshEntity(h);
        ctx.hunter = h;
        for (net.minecraft.server.level.ServerPlayer p : ctx.players) {
            // START carries the giant's entity id.
            send(p, GiantPacket.Action.START, h.getId());
            p.level().playSound(null, p.blockPosition(),
                    net.mcreator.evilhunter.init.EvilhunterModSounds.HUNTER_IMPACT.get(),
                    net.minecraft.sounds.SoundSource.MASTER, 4f, 0.1f);
            p.level().playSound(null, p.blockPosition(),
                    net.mcreator.evilhunter.init.EvilhunterModSounds.RISER.get(),
                    net.minecraft.sounds.SoundSource.MASTER, 1.2f, 0.4f);
        }
    }

    private void send(net.minecraft.server.level.ServerPlayer p,
                      GiantPacket.Action action, int value) {
        // Each packet goes to a single player through the PLAYER distributor.
        net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.send(
                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> p),
                new GiantPacket(action, value));
    }

    @Override
    public void onStop() {
        if (ctx.client) return;
        // END goes to ctx.everyone, the same group as the WALKING send, and the action bar is
        // cleared.
        for (net.minecraft.server.level.ServerPlayer p : ctx.everyone) {
            send(p, GiantPacket.Action.END, 0);
            p.displayClientMessage(net.minecraft.network.chat.Component.empty(), true);
        }
        if (ctx.hunter != null && ctx.hunter.isAlive()) ctx.hunter.discard();
    }
}
