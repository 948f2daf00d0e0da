/*
 * Black full-screen view that types report lines one character at a time with a key click,
 * stopping music on every tick. tick advances paragraph, chars and the tick counters. Render only
 * reads them to draw the visible prefix, with Latin letters in the alt font. After the full report
 * it writes a marker file and crashes the client. When the marker exists, wasSeen leads to dots
 * mode, where "..." loops.
 */
package net.mcreator.evilhunter.client;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import net.minecraft.CrashReport;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class Report254Screen extends Screen {
	// латинские буквы рисуются глиф-шрифтом alt, всё остальное - обычным
	private static final ResourceLocation GLYPH_FONT = new ResourceLocation("minecraft", "alt");
	private static final String[] REPORT = {"Report 254", "Interesting..", "Very interesting..",
			"It came alive and asks for attention", "IT wants to talk to me, how unusual",
			"Something feeds it, something gives it a mind", "Why? How? Even I am not capable of that",
			"It.. created itself", "Right now it has the mind of a 3 year old child", "How amusing..",
			"Maybe I should use this", "Right, Adam?", "End of record"};
	// сокращённый режим после первого прочтения
	private static final String[] DOTS = {"..."};
	private static final Random RNG = new Random();
	private final String[] paragraphs;
	private final boolean dotsMode;
	/**
	 * paragraph indexes paragraphs; chars is how much of it is shown; typeTick and holdTick count
	 * toward the next character and next paragraph.
	 */
	private int paragraph = 0, chars = 0, typeTick = 0, holdTick = 0;
	private boolean finished = false;
	private int endTick = 0;

	public Report254Screen(boolean alreadySeen) {
		super(Component.m_237113_("254"));
		this.dotsMode = alreadySeen;
		this.paragraphs = alreadySeen ? DOTS : REPORT;
	}

	@Override
	public boolean m_6913_() { // Esc не закрывает экран
		return false;
	}

	@Override
	public void m_280273_(GuiGraphics g) { // без стандартного фона
	}

	@Override
	public void m_86600_() {
		Minecraft mc = Minecraft.m_91087_();
		mc.m_91397_().m_120186_(); // глушим музыку
		if (finished) {
			endTick++;
			if (dotsMode) { // многоточие повторяется по кругу
				// The ellipsis rests for 81 ticks after finishing, then retypes from its first
				// character.
				if (endTick > 80) {
					paragraph = 0;
					chars = 0;
					finished = false;
					endTick = 0;
				}
			} else if (endTick > 60) { // дочитал до конца: запоминаем и роняем игру
				markSeen();
				Minecraft.m_91332_(CrashReport.m_127521_(new IllegalStateException("ono prosnulos"), "Report 254"));
			}
			return;
		}
		String p = paragraphs[paragraph];
		if (chars < p.length()) {
			// The full report reveals one character every 2 ticks; "..." takes 3 × 14 = 42 ticks.
			if (++typeTick >= (dotsMode ? 14 : 2)) { // многоточие печатается медленнее
				typeTick = 0;
				chars++;
				// chars was already incremented, so chars - 1 is the character just revealed.
				char c = p.charAt(chars - 1);
				if (c != ' ') // пробелы без звука
					mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(SoundEvents.f_12170_.m_203334_(),
							0.22f + RNG.nextFloat() * 0.35f, 0.45f)); // приглушённый щелчок клавиш

			}
		} else if (++holdTick > 35) { // пауза между абзацами
			// A completed line stays on screen for 36 ticks before the next begins.
			holdTick = 0;
			chars = 0;
			paragraph++;
			if (paragraph >= paragraphs.length) {
				// Clamping back to the last line keeps it fully drawn while endTick counts, and
				// keeps indexing in bounds.
				paragraph = paragraphs.length - 1;
				chars = paragraphs[paragraph].length();
				finished = true;
			}
		}
	}

	@Override
	public void m_88315_(GuiGraphics g, int mx, int my, float pt) {
		g.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
		String full = paragraphs[Math.min(paragraph, paragraphs.length - 1)];
		String shown = full.substring(0, Math.min(chars, full.length()));
		// chars is 0 at each paragraph start, so the screen is plain black between lines.
		if (shown.isEmpty())
			return;
		// крупный серый текст по центру экрана
		Component shownLine = composeGlyphLine(shown);
		float scale = 1.6f;
		g.m_280168_().m_85836_();
		g.m_280168_().m_85841_(scale, scale, 1f);
		// The pose is scaled by 1.6, so the center is divided by it; width 480 gives 150, which
		// lands at 240 on screen.
		int cx = (int) (this.f_96543_ / scale / 2), cy = (int) (this.f_96544_ / scale / 2);
		g.m_280653_(this.f_96547_, shownLine, cx, cy, 0xFF9E9E9E);
		g.m_280168_().m_85849_();
	}

	// собирает строку из кусков: латинские буквы - глиф-шрифтом,
	// всё остальное (цифры, пробелы, знаки) - обычным шрифтом
	private static Component composeGlyphLine(String s) {
		MutableComponent out = Component.m_237119_();
		StringBuilder run = new StringBuilder();
		boolean runLetter = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			boolean letter = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
			// The first character sets the run type; each later switch flushes the run, so "Hi 2"
			// becomes glyph "Hi" plus plain " 2".
			if (i == 0)
				runLetter = letter;
			else if (letter != runLetter) {
				out.m_7220_(styledRun(run.toString(), runLetter));
				run.setLength(0);
				runLetter = letter;
			}
			run.append(c);
		}
		// Flushes the final run, which the loop never emits.
		if (run.length() > 0)
			out.m_7220_(styledRun(run.toString(), runLetter));
		return out;
	}

	private static Component styledRun(String s, boolean letter) {
		return letter ? Component.m_237113_(s).m_6270_(Style.f_131099_.m_131150_(GLYPH_FONT))
				: Component.m_237113_(s);
	}

	private static void markSeen() {
		try {
			// Errors are swallowed; if the marker isn't written, the full report plays again next
			// time.
			File dir = new File(Minecraft.m_91087_().f_91069_, "omega");
			if (!dir.exists())
				dir.mkdirs();
			Files.write(new File(dir, ".report254").toPath(), new byte[]{0});
		} catch (Exception ignored) {
		}
	}

	public static boolean wasSeen() {
		// Only existence matters; the single byte written is never read.
		return new File(Minecraft.m_91087_().f_91069_, "omega/.report254").exists();
	}
}
