/*
 * Plays one of three full-screen flipbook animations over the HUD on the client, using shared
 * static state. trigger picks the set and rewinds the playback. The START phase of each client
 * tick advances the frame. The post-GUI render hook draws the current frame until the set runs
 * out, when playing drops to false by itself (or earlier through stop). Any type other than 2 or 3
 * uses the first set.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(Dist.CLIENT)
public class CryingWomanScreamerOverlay {
    /**
     * Set 1 files are numbered from 0, so frame_0 to frame_22 sit at indices 0 to 22. Sets 2 and 3
     * are numbered from 1 and stored at i - 1, so meat_1 is index 0.
     */
    private static final ResourceLocation[] FRAMES_1 = new ResourceLocation[23];
    private static final int TOTAL_FRAMES_1 = 23;

    private static final ResourceLocation[] FRAMES_2 = new ResourceLocation[52];
    private static final int TOTAL_FRAMES_2 = 52;

    private static final ResourceLocation[] FRAMES_3 = new ResourceLocation[30];
    private static final int TOTAL_FRAMES_3 = 30;

    /**
     * The counter must reach this value before a frame advances, so with 1 each frame stays for
     * two START ticks. The first tick raises tickCounter to 1, and the second resets it and moves
     * on. Set 1 therefore lasts 46 ticks, set 2 lasts 104 and set 3 lasts 60.
     */
    private static final int TICKS_PER_FRAME = 1;

    static {
        for (int i = 0; i < TOTAL_FRAMES_1; i++) {
            FRAMES_1[i] = new ResourceLocation("evilhunter",
                    "textures/overlay/screamer/frame_" + i + ".png");
        }
        for (int i = 1; i <= TOTAL_FRAMES_2; i++) {
            FRAMES_2[i - 1] = new ResourceLocation("evilhunter",
                    "textures/overlay/screamer2/meat_" + i + ".png");
        }
        for (int i = 1; i <= TOTAL_FRAMES_3; i++) {
            FRAMES_3[i - 1] = new ResourceLocation("evilhunter",
                    "textures/overlay/screamer3/pigs_" + i + ".png");
        }
    }

    private static boolean playing = false;
    private static int currentFrame = 0;
    private static int tickCounter = 0;
    private static int currentType = 1;
    /**
     * Only trigger writes this, always to 1.0, so frames draw fully opaque.
     */
    private static float opacity = 1.0F;

    public static void trigger(int type) {
        playing = true;
        currentType = type;
        currentFrame = 0;
        tickCounter = 0;
        opacity = 1.0F;
    }

    public static void stop() {
        playing = false;
        currentFrame = 0;
        tickCounter = 0;
    }

    public static boolean isPlaying() {
        return playing;
    }

    private static int getTotalFrames() {
        if (currentType == 2) return TOTAL_FRAMES_2;
        if (currentType == 3) return TOTAL_FRAMES_3;
        return TOTAL_FRAMES_1;
    }

    private static ResourceLocation getFrame() {
        if (currentType == 2) return FRAMES_2[currentFrame];
        if (currentType == 3) return FRAMES_3[currentFrame];
        return FRAMES_1[currentFrame];
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        if (!playing) return;

        if (tickCounter >= TICKS_PER_FRAME) {
            tickCounter = 0;
            currentFrame++;

            // Reaching the set's length ends playback and rewinds to 0, so getFrame never indexes
            // past the array.
            if (currentFrame >= getTotalFrames()) {
                playing = false;
                currentFrame = 0;
            }
        } else {
            tickCounter++;
        }
    }

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiEvent.Post event) {
        if (!playing) return;
        // Keeps getFrame inside the array that currentType selects.
        if (currentFrame < 0 || currentFrame >= getTotalFrames()) return;

        Minecraft mc = Minecraft.m_91087_();
        int screenW = mc.m_91268_().m_85445_();
        int screenH = mc.m_91268_().m_85446_();

        ResourceLocation frameTex = getFrame();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, opacity);
        RenderSystem.setShaderTexture(0, frameTex);
        GuiGraphics gui = event.getGuiGraphics();
        gui.m_280163_(frameTex, 0, 0, 0.0F, 0.0F, screenW, screenH, screenW, screenH);

        // Resetting the shader colour and blending afterwards keeps the opacity and blend state
        // from affecting whatever is drawn next.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }
}
