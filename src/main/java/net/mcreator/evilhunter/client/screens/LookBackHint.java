package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;

import net.mcreator.evilhunter.client.RunChaseEffect;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// "Look back" hint shown while RunChaseEffect is active:
//   1. fades + scales up from 0.7 → 1.0 over HOLD_START ticks
//   2. holds at full opacity
//   3. fades out with a slight scale-down.
@Mod.EventBusSubscriber(Dist.CLIENT)
public class LookBackHint {

    private static final ResourceLocation BUTTON =
            new ResourceLocation("evilhunter", "textures/screens/press_r_button.png");

    /**
     * Phase boundaries in client ticks: rise while ticks is 0..15, hold 16..139, fade out
     * 140..159, and nothing is drawn from 160 on.
     */
    private static final int HOLD_START = 16;
    private static final int HOLD_END   = 140;
    private static final int HOLD_GONE  = 160;   // draw window end (must align with OUT phase)

    private static boolean wasActive = false;
    private static int ticks = 0;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        boolean active = RunChaseEffect.isActive();
        // A rising edge of the chase resets the counter, so each new chase replays the whole
        // animation.
        if (active && !wasActive) ticks = 0;   // restart animation on each new chase
        // The counter stops at HOLD_GONE, so the hint plays once per chase and stays hidden until
        // the chase ends and starts again.
        if (active && ticks < HOLD_GONE) ticks++;
        wasActive = active;
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        // wasActive is the state seen at the last tick end, so the hint can appear or vanish up to
        // one tick after the chase changes.
        if (!wasActive || ticks >= HOLD_GONE) return;

        float alpha;
        float scale;
        if (ticks < HOLD_START) {
            // rising: cubic ease-out
            float p = ticks / (float) HOLD_START;
            // Example: at ticks 8, p is 0.5, ease is 0.875 and scale is 0.9625.
            float ease = 1.0F - (float) Math.pow(1.0F - p, 3);
            alpha = ease;
            scale = 0.7F + 0.3F * ease;
        } else if (ticks < HOLD_END) {
            // holding at full
            alpha = 1.0F;
            scale = 1.0F;
        } else {
            // fading out with a slight scale-down
            float p = (ticks - HOLD_END) / (float) (HOLD_GONE - HOLD_END);
            alpha = 1.0F - p;
            scale = 1.0F - 0.15F * p;
        }
        if (alpha <= 0.01F) return;

        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        GuiGraphics g = event.getGuiGraphics();
        int sw = event.getWindow().m_85445_();
        int sh = event.getWindow().m_85446_();

        String text = Component.m_237115_("evilhunter.hint.look_back").getString();
        int iconW = 28, iconH = 30;     // source PNG is 32x34; drawn at 28x30
        int textW = font.m_92895_(text);

        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(sw / 2f, sh / 2f, 0);
        g.m_280168_().m_85841_(scale, scale, 1f);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShaderColor(1f, 1f, 1f, alpha);
        // png is 32x34 — the whole texture is sampled into the icon rectangle
        g.m_280411_(BUTTON, -iconW / 2, -iconH - 4, iconW, iconH, 0, 0, 32, 34, 32, 34);
        // Reset the tint so later GUI drawing is not faded.
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        RenderSystem.disableBlend();

        // Alpha goes into the top byte of the ARGB colour. For example, alpha 0.5 gives 127, so
        // the colour is 0x7FFFFFFF.
        int alphaByte = (int) (alpha * 255);
        g.m_280056_(font, text, -textW / 2, 6, (alphaByte << 24) | 0xFFFFFF, true);
        g.m_280168_().m_85849_();
    }
}
