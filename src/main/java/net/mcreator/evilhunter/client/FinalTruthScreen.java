/*
 * Full-screen cutscene that types out nineteen translated story lines over a black background and
 * a talking face. It then plays a sound, closes itself and starts Phase5ChaosSystem's memory burn.
 * The tick method owns all timing through tickCount, currentLine, charIndex and finished. The
 * render method only reads them to pick the face image and the visible prefix of the current line,
 * and drawStory scales and centres that prefix. Once tickCount reaches 1720, a numbered face
 * animation replaces the static faces.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class FinalTruthScreen extends Screen {

    private static final float BASE_SCALE  = 1.5F;
    private static final float TEXT_WIDTH  = 0.86F;

    private static final ResourceLocation FACE1 =
            new ResourceLocation("evilhunter:textures/screens/face1.png");
    private static final ResourceLocation FACE2 =
            new ResourceLocation("evilhunter:textures/screens/face2.png");

    private final Component[] story = {
            Component.m_237115_("evilhunter.story.line1"),
            Component.m_237115_("evilhunter.story.line2"),
            Component.m_237115_("evilhunter.story.line3"),
            Component.m_237115_("evilhunter.story.line4"),
            Component.m_237115_("evilhunter.story.line5"),
            Component.m_237115_("evilhunter.story.line6"),
            Component.m_237115_("evilhunter.story.line7"),
            Component.m_237115_("evilhunter.story.line8"),
            Component.m_237115_("evilhunter.story.line9"),
            Component.m_237115_("evilhunter.story.line10"),
            Component.m_237115_("evilhunter.story.line11"),
            Component.m_237115_("evilhunter.story.line12"),
            Component.m_237115_("evilhunter.story.line13"),
            Component.m_237115_("evilhunter.story.line14"),
            Component.m_237115_("evilhunter.story.line15"),
            Component.m_237115_("evilhunter.story.line16"),
            Component.m_237115_("evilhunter.story.line17"),
            Component.m_237115_("evilhunter.story.line18"),
            Component.m_237115_("evilhunter.story.line19"),
    };

    private int currentLine = 0;
    private int charIndex   = 0;
    private int tickCount   = 0;
    private boolean finished = false;
    private int endDelay = 0;

    public FinalTruthScreen() {
        super(Component.m_237115_("screen.evilhunter.final_truth"));
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
    }

    @Override
    public void m_86600_() {
        super.m_86600_();
        tickCount++;

        // After the last line, the first finished tick plays NICE once, but only if a player
        // exists. The screen closes on the 41st finished tick, when endDelay exceeds 40.
        if (finished) {
            endDelay++;
            if (endDelay == 1 && Minecraft.m_91087_().f_91074_ != null) {
                Minecraft.m_91087_().f_91074_.m_5496_(EvilhunterModSounds.NICE.get(), 1.0f, 0.8f);
            }
            if (endDelay > 40) {
                Minecraft.m_91087_().m_91152_(null);
                Phase5ChaosSystem.startMemoryBurn();
            }
            return;
        }

        // Typing advances one character every other tick, and a fully typed line waits for the
        // next tick that is a multiple of 60. A 10-character line started at tick 0 is complete at
        // tick 20 and gives way at tick 60. A line of 30 or more characters started at tick 0
        // waits until tick 120.
        if (tickCount % 2 == 0) {
            if (currentLine < story.length) {
                if (charIndex < story[currentLine].getString().length()) {
                    charIndex++;
                } else {
                    if (tickCount % 60 == 0) {
                        currentLine++;
                        charIndex = 0;
                        if (currentLine >= story.length) finished = true;
                    }
                }
            }
        }
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        guiGraphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);

        ResourceLocation currentFace = FACE1;
        // From tick 1720 the frame index grows by 0.625 per tick and holds at 224. For example,
        // 100 ticks in gives frame 62, and the cap is reached 359 ticks in.
        int animTick = tickCount - 1720;
        if (animTick >= 0) {
            int frame = (int) (animTick * 0.625f);
            if (frame > 224) frame = 224;
            currentFace = new ResourceLocation("evilhunter:textures/screens/face_anim/frame_" + frame + ".png");
            RenderSystem.setShaderTexture(0, currentFace);
            RenderSystem.enableBlend();
            guiGraphics.m_280163_(currentFace, 0, 0, 0, 0, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
            RenderSystem.disableBlend();
        } else if (!finished) {
            boolean isTyping = currentLine < story.length && charIndex < story[currentLine].getString().length();
            // While a line is still typing, the face alternates every four ticks, showing FACE2
            // when tickCount / 4 is odd, as on ticks 4 to 7.
            if (isTyping && (tickCount / 4) % 2 != 0) currentFace = FACE2;
            RenderSystem.setShaderTexture(0, currentFace);
            RenderSystem.enableBlend();
            guiGraphics.m_280163_(currentFace, 0, 0, 0, 0, this.f_96543_, this.f_96544_, this.f_96543_, this.f_96544_);
            RenderSystem.disableBlend();
        }

        if (currentLine < story.length) {
            String fullString = story[currentLine].getString();
            if (charIndex > fullString.length()) charIndex = fullString.length();
            drawStory(guiGraphics, fullString.substring(0, charIndex));
        }
    }

    private void drawStory(GuiGraphics gui, String text) {
        if (text.isEmpty()) return;

        // Dividing 86% of the width by 1.5 means the wrapped text fills at most 86% of the screen
        // once drawn at scale 1.5. At width 480 the wrap width is 275 units.
        int wrapWidth = (int) (this.f_96543_ * TEXT_WIDTH / BASE_SCALE);
        List<FormattedCharSequence> lines =
                this.f_96547_.m_92923_(Component.m_237113_(text), wrapWidth);

        // Starting at 1 keeps the scale division from dividing by zero.
        int widest = 1;
        for (FormattedCharSequence l : lines)
            widest = Math.max(widest, this.f_96547_.m_92724_(l));

        // A line wider than the wrap width, such as a long unbroken word, lowers the scale so it
        // still fits in 86% of the width. A widest line of 400 at width 480 gives 412.8 / 400,
        // about 1.03.
        float scale = Math.min(BASE_SCALE, (this.f_96543_ * TEXT_WIDTH) / widest);
        float sw    = this.f_96543_ / scale;
        float sh    = this.f_96544_ / scale;

        int lineHeight = 9 + 3;
        // sw and sh are the screen size in scaled units, which is why centring uses them. With
        // three lines and 12-unit spacing, top is half of sh minus 12.
        int top        = (int)(sh / 2.0f) - ((lines.size() - 1) * lineHeight / 2);

        gui.m_280168_().m_85836_();
        gui.m_280168_().m_85841_(scale, scale, scale);

        for (int i = 0; i < lines.size(); i++) {
            FormattedCharSequence l = lines.get(i);
            gui.m_280649_(this.f_96547_, l,
                    (int)(sw / 2.0f) - this.f_96547_.m_92724_(l) / 2,
                    top + i * lineHeight,
                    0xFFFFFFFF,
                    true);
        }

        gui.m_280168_().m_85849_();
    }

    @Override
    public boolean m_6913_() { return false; }
}
