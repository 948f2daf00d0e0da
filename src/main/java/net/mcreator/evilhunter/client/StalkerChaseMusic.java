/*
 * Each client tick's end phase, the stalkers inside the player's bounding box grown by 48 blocks
 * are checked for one that is hunting. While one is, a single looping sound instance is kept
 * playing, and a new one starts when none exists or the last has stopped. Once none is hunting,
 * the current instance is told to fade and its reference is dropped, so it fades out on its own
 * while any later hunt starts a fresh loop. Fading takes volume from 0.9 down by 0.06 per sound
 * tick, reaching zero and stopping after about 15 ticks.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Loops the chase track while a hunting stalker is within range of the player,
 * and fades it out once none is.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class StalkerChaseMusic {
    private static final double RANGE = 48.0D;
    private static Loop current = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        boolean hunted = false;
        if (mc.f_91074_ != null && mc.f_91073_ != null) {
            //any hunting stalker in range counts
            for (TwixStalkerEntity stalker : mc.f_91073_.m_45976_(
                    TwixStalkerEntity.class, mc.f_91074_.m_20191_().m_82400_(RANGE))) {
                if (stalker.isHunting()) {
                    hunted = true;
                    break;
                }
            }
        }
        if (hunted) {
            // A loop that has stopped is not reused; a fresh instance is made and passed to the
            // sound manager.
            if (current == null || current.m_7801_()) {
                current = new Loop();
                mc.m_91106_().m_120367_(current);
            }
        } else if (current != null) {
            current.fadeOut();
            // Clearing the reference here means a hunt that resumes mid-fade gets a new loop
            // rather than reviving the fading one.
            current = null;
        }
    }

    private static class Loop extends AbstractTickableSoundInstance {
        private boolean stopping = false;

        Loop() {
            super(EvilhunterModSounds.STALKER_LOST.get(), SoundSource.HOSTILE, RandomSource.m_216327_());
            this.f_119578_ = true;
            // Looping with no delay between passes, so the track repeats without a gap.
            this.f_119579_ = 0;
            this.f_119573_ = 0.9F;
            //Follow her so it does not get quieter as she walks away from where it started
            this.f_119582_ = true;
        }

        void fadeOut() {
            this.stopping = true;
        }

        @Override
        public void m_7788_() {
            if (this.stopping) {
                // The volume only drops after fadeOut; before that this tick leaves the volume at
                // 0.9.
                this.f_119573_ -= 0.06F;
                if (this.f_119573_ <= 0.0F) {
                    this.f_119573_ = 0.0F;
                    this.m_119609_();
                }
            }
        }
    }
}
