/*
 * Runs the hide-and-seek event: a 30-second prep while players are blinded and barred from
 * breaking or placing blocks, then a 90-second search by a spawned hunter. onTick counts the prep
 * down in ctx.prepTicksLeft and calls beginSearch when it hits zero. It then moves the hunter
 * through SEARCH, FOUND, TURN and DASH. SEARCH hands off to the scripted stages once the hunter's
 * persistent data holds hide_found, and DASH always ends in a catch.
 */
package net.mcreator.evilhunter.hunt;

import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;

/**
 * Hide-and-seek. Players are blinded and cannot break or place blocks
 * while they prepare; then the hunter searches. When it finds someone
 * it stops, stares, turns the player's camera to it, then charges.
 */
public class HideState extends HuntState {

    /**
     * Both durations are in ticks: 600 (30 s) and 1800 (90 s).
     */
    private static final int PREP   = 20 * 30;
    private static final int HUNT   = 20 * 90;

    /**
     * A payload at or beyond this value gives no vignette; see vignetteTarget.
     */
    private static final double VIGNETTE_RANGE = 24.0;
    private static final double CATCH_RANGE    = 3.2;
    /**
     * After this, TURN holds for 12 ticks and DASH lasts up to 100.
     */
    private static final int    FOUND_TICKS    = 26; // stop + face you

    private enum Sub { SEARCH, FOUND, TURN, DASH }

    private Sub sub = Sub.SEARCH;
    private int subTimer = 0;
    private int breakCd  = 0;

    public HideState() { super(HuntPhase.HIDE); }

    @Override
    public void onStart() {
        if (ctx.client) return;

        ctx.prepTicksLeft = PREP;
        ctx.huntTicksLeft = HUNT;

        for (ServerPlayer p : ctx.players) {
            net.mcreator.evilhunter.hunt.HuntBlockGuard.forbid(p.getUUID());
            // 999999-tick blindness with the ambient and visibility flags off; it lasts until
            // beginSearch or onStop removes it.
            p.addEffect(new MobEffectInstance(
                    MobEffects.BLINDNESS, 999999, 0, false, false));
        }
        net.mcreator.evilhunter.hunt.HuntManager.get()
                .sync(true, phase, 0f);
    }

    @Override
    public boolean onTick() {
        ServerPlayer tgt = ctx.nearest();
        if (tgt == null) return true;

        // ── PREP ─────────────────────────────────────────────────────
        if (ctx.prepTicksLeft > 0) {
            // Rounded up to whole seconds: 600 ticks shows 31, 599 shows 30, and the last 19 ticks
            // show 1.
            int secs = ctx.prepTicksLeft / 20 + 1;
            for (ServerPlayer p : ctx.players)
                p.displayClientMessage(net.minecraft.network.chat.Component
                        .translatable("event.evilhunter.hide.prep", secs), true);

            // The search begins on the tick the counter reaches exactly zero; that tick still
            // returns false, so the first SEARCH tick is the next one.
            if (--ctx.prepTicksLeft == 0) beginSearch(tgt);
            net.mcreator.evilhunter.hunt.HuntManager.get()
                    .sync(true, phase, 0f);
            return false;
        }

        // ── Hunter gone? Then it's over. ─────────────────────────────
        if (ctx.hunter == null || !ctx.hunter.isAlive()) return true;

        // ── Breaking and placing blocks allowed again ────────────────
        for (ServerPlayer p : ctx.players)
            net.mcreator.evilhunter.hunt.HuntBlockGuard.allow(p.getUUID());

        // Distance is measured once per tick before the switch, so DASH compares the distance from
        // before this tick's drive.
        double d = tgt.distanceTo(ctx.hunter);

        switch (sub) {
            case SEARCH -> {
                // When the clock runs out the state ends without a catch.
                if (--ctx.huntTicksLeft <= 0) return true;

                int secs = ctx.huntTicksLeft / 20 + 1;
                for (ServerPlayer p : ctx.players)
                    p.displayClientMessage(net.minecraft.network.chat.Component
                            .translatable("event.evilhunter.hide.active", secs), true);

                // Distance goes out as the sync payload only on every third tick.
                if (ctx.huntTicksLeft % 3 == 0)
                    net.mcreator.evilhunter.hunt.HuntManager.get().sync(true, phase, (float) d);

                // The search goal raises this flag when it finds someone —
                // from here we take over, stop it dead, and stare.
                if (ctx.hunter.getPersistentData().getBoolean("hide_found")) {
                    sub = Sub.FOUND;
                    subTimer = FOUND_TICKS;
                    // Navigation is stopped at once here, and freeze keeps stopping it on every
                    // tick after.
                    ctx.hunter.getNavigation().stop();

                    for (ServerPlayer p : ctx.players) {
                        net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.send(
                                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> p),
                                new net.mcreator.evilhunter.network.FoundYouPacket(FOUND_TICKS));
                    }
                    ctx.level.playSound(null, tgt.blockPosition(),
                            net.mcreator.evilhunter.init.EvilhunterModSounds.SUMMON.get(),
                            SoundSource.HOSTILE, 1.2f, 0.6f);
                    net.mcreator.evilhunter.hunt.HuntManager.get().sync(true, phase, (float) d);
                }
            }

            case FOUND -> {
                // Don't just stop — STOP DEAD incl. physics, then look at them.
                freeze(tgt);
                if (--subTimer <= 0) {
                    sub = Sub.TURN;
                    subTimer = 12;
                    // Force player's camera to ITS face.
                    for (ServerPlayer p : ctx.players) {
                        net.mcreator.evilhunter.EvilhunterMod.PACKET_HANDLER.send(
                                net.minecraftforge.network.PacketDistributor.PLAYER.with(() -> p),
                                new net.mcreator.evilhunter.network.ForcedTurnPacket(
                                        ctx.hunter.getId()));
                    }
                }
            }

            case TURN -> {
                // Holds still, looking at you, then releases.
                freeze(tgt);
                if (--subTimer <= 0) {
                    sub = Sub.DASH;
                    subTimer = 20 * 5;
                    // Speed rises from the search value of 0.47 to 2.4 for the dash.
                    ctx.hunter.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(2.4);
                    // One hard leap toward the target.
                    net.minecraft.world.phys.Vec3 leap = tgt.position()
                            .subtract(ctx.hunter.position()).normalize();
                    ctx.hunter.setDeltaMovement(leap.x * 3.1, 0.34, leap.z * 3.1);
                    // Flags the new velocity so it is sent to clients right away.
                    ctx.hunter.hasImpulse = true;
                    ctx.level.playSound(null, ctx.hunter.blockPosition(),
                            net.mcreator.evilhunter.init.EvilhunterModSounds.SCARE.get(),
                            SoundSource.HOSTILE, 0.9f, 1.35f);
                }
            }

            case DASH -> {
                // ChargeDrive pushes the hunter toward the target every tick with factor 1.55.
                net.mcreator.evilhunter.hunt.ChargeDrive.driveAt(ctx.hunter, tgt, 1.55);

                // Either the hunter gets within 3.2 blocks, or after 100 ticks it teleports onto
                // the target; both paths call HuntCatch.caught and end the state.
                if (d <= CATCH_RANGE || --subTimer <= 0) {
                    if (d > CATCH_RANGE) ctx.hunter.teleportTo(tgt.getX(), tgt.getY(), tgt.getZ());
                    net.mcreator.evilhunter.hunt.HuntCatch.caught(tgt, ctx.hunter);
                    return true;
                }
            }
        }

        return false;
    }

    /* Dead stop: nav, velocity, look-at-target. No drift, no sliding. */
    private void freeze(ServerPlayer tgt) {
        // Stopping on every tick keeps the remaining goals, such as the vicinity search, from
        // starting a new path.
        ctx.hunter.getNavigation().stop();
        // Vertical velocity is kept so gravity still acts; only horizontal motion is cancelled.
        ctx.hunter.setDeltaMovement(0, ctx.hunter.getDeltaMovement().y, 0);
        ctx.hunter.getLookControl().setLookAt(tgt, 30f, 30f);
    }

    private void beginSearch(ServerPlayer tgt) {
        // Blindness is lifted before the spawn attempt, so it goes even if creation fails and the
        // next tick ends the state.
        for (ServerPlayer p : ctx.players)
            p.removeEffect(MobEffects.BLINDNESS);

        EvilHunterEntity h = net.mcreator.evilhunter.init.EvilhunterModEntities
                .EVIL_HUNTER.get().create(ctx.serverLevel());
        if (h == null) return;

        // Spawn off to one side of the target, closer when underground.
        boolean deep = net.mcreator.evilhunter.hunt.SpawnGround.underground(tgt);
        // The offset runs along X only, to a random side: 18 blocks on the surface or 9
        // underground; SpawnGround.near then picks the actual block.
        double side = (ctx.level.random.nextBoolean() ? 1 : -1) * (deep ? 9 : 18);
        BlockPos pos = net.mcreator.evilhunter.hunt.SpawnGround.near(
                ctx.serverLevel(), tgt.getX() + side, tgt.getY(), tgt.getZ(), deep);
        h.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, 0, 0);

        h.getPersistentData().putBoolean("hide_search", true);

        h.goalSelector.removeAllGoals(g -> true);
        h.targetSelector.removeAllGoals(g -> true);

        // Goal priorities: floating at 0, opening and breaking doors at 1, the vicinity search at
        // 2.
        h.goalSelector.addGoal(0, new FloatGoal(h));
        h.goalSelector.addGoal(1, new OpenDoorGoal(h, true));
        // It KNOCKS DOWN DOORS to reach you.
        h.goalSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.BreakDoorGoal(h, d -> true));
        h.goalSelector.addGoal(2, new net.mcreator.evilhunter.entity.ai.InvestigateVicinityGoal(h, 1.0));
        h.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.47);

        ctx.serverLevel().addFreshEntity(h);
        ctx.hunter = h;

        for (ServerPlayer p : ctx.players)
            p.playNotifySound(
                    net.mcreator.evilhunter.init.EvilhunterModSounds.SUMMON.get(),
                    SoundSource.HOSTILE, 1.2f, 0.5f);
    }

    @Override
    public void onStop() {
        if (ctx.client) return;
        // Cleanup covers ctx.everyone, so anyone locked or blinded during the event is released.
        for (ServerPlayer p : ctx.everyone) {
            net.mcreator.evilhunter.hunt.HuntBlockGuard.allow(p.getUUID());
            p.removeEffect(MobEffects.BLINDNESS);
        }
        if (ctx.hunter != null && ctx.hunter.isAlive()) ctx.hunter.discard();
    }

    public float vignetteTarget() {
        // Zero during prep; after that it is 1 − payload / 24 clamped to 0–1, so a payload of 6
        // gives 0.75 and 24 or more gives 0.
        return ctx.prepTicksLeft > 0 ? 0f :
                (float) net.minecraft.util.Mth.clamp(1.0 - (ctx.payload / VIGNETTE_RANGE), 0, 1);
    }
}
