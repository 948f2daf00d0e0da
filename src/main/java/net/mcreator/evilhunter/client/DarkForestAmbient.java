/*
 * Loops a forest ambience sound on the client while the player's level is the
 * evilhunter:dark_forest dimension, and fades it out on leaving. The END phase of each client tick
 * compares the level key. It starts a new Loop when none is held or the held one reports m_7801_
 * as true. On leaving, it sets the loop's fadeOut flag and drops the reference.
 */
package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class DarkForestAmbient {

    private static final ResourceKey<Level> DARK_FOREST = ResourceKey.m_135785_(Registries.f_256858_,
            new ResourceLocation("evilhunter", "dark_forest"));

    private static Loop current = null;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END)
            return;

        Minecraft mc = Minecraft.m_91087_();
        boolean inForest = mc.f_91073_ != null && mc.f_91073_.m_46472_().equals(DARK_FOREST);

        if (inForest) {
            if (current == null || current.m_7801_()) {
                current = new Loop();
                mc.m_91106_().m_120367_(current);
            }
        } else {
            // The old loop keeps running its fade after the reference is cleared, so coming
            // straight back starts a fresh Loop alongside it.
            if (current != null) {
                current.fadeOut();
                current = null;
            }
        }
    }

    private static class Loop extends AbstractTickableSoundInstance {
        private boolean stopping = false;

        Loop() {
            super(EvilhunterModSounds.FOREST_AMBIENT.get(), SoundSource.AMBIENT, RandomSource.m_216327_());
            this.f_119578_ = true;
            this.f_119579_ = 0;
            this.f_119573_ = 0.8f;
            this.f_119582_ = true;
        }

        void fadeOut() {
            stopping = true;
        }

        @Override
        public void m_7788_() {
            if (stopping) {
                // Starting from 0.8, the value falls by 0.05 per call, so it takes about sixteen
                // calls to reach zero. It is then clamped to 0 so it never goes negative before
                // m_119609_ is called.
                f_119573_ -= 0.05f;
                if (f_119573_ <= 0f) {
                    f_119573_ = 0f;
                    m_119609_();
                }
            }
        }
    }
}
