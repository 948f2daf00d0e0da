package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * The Omega "BIOS" boot splash. Fully black, with the OMEGA logo lit up, a
 * "starting..." line and a looping loading bar. Plays the terminal power-on
 * sound when opened, then fades out and opens the terminal. Any input skips
 * straight to the terminal.
 */
@OnlyIn(Dist.CLIENT)
public class BootScreen extends Screen {

	// Timeline
	private static final int HOLD = 46, FADE = 12, LENGTH = HOLD + FADE; // ~58 ticks ≈ 2.9 s

	/**
	 * ARGB with full alpha; dim() keeps the result opaque.
	 */
	private static final int COL_LOGO = 0xFFE8E8E8, COL_SUB = 0xFF6A6A6A, COL_TRACK = 0xFF1E1E1E, COL_CELL = 0xFFC8C8C8;
	private static final float LOGO_SCALE = 4f;

	private static final int BAR_W = 132, BAR_H = 6;
	private static final int CELLS = 3, CELL_W = 12, CELL_GAP = 5;

	/**
	 * Only passed through to the terminal screen.
	 */
	private final boolean adminAccess;
	private int tick = 0;

	public BootScreen(boolean adminAccess) {
		super(Component.m_237115_("evilhunter.bios.title"));
		this.adminAccess = adminAccess;
		// Terminal power-on sound as the boot screen opens.
		Minecraft.m_91087_().m_91106_()
				.m_120367_(SimpleSoundInstance.m_119755_(EvilhunterModSounds.TERMINAL_ON.get(), 1.0F, 0.8F));
	}

	@Override
	public boolean m_7043_() {
		return false;
	}

	@Override
	public boolean m_6913_() {
		return false;
	}

	@Override
	public void m_86600_() {
		super.m_86600_();
		// At 20 ticks per second, 58 ticks opens the terminal after about 2.9 s.
		if (++tick >= LENGTH)
			done(); // straight to the terminal
	}

	@Override
	public boolean m_7933_(int key, int scan, int mods) {
		// Every key, Escape included, leads to the terminal. Returning true consumes the event.
		done(); // skip ahead
		return true;
	}

	@Override
	public boolean m_6375_(double x, double y, int button) {
		done(); // skip ahead
		return true;
	}

	private void done() {
		Minecraft mc = Minecraft.m_91087_();
		mc.m_91152_(new TerminalScreen(adminAccess));
	}

	@Override
	public void m_88315_(GuiGraphics gui, int mouseX, int mouseY, float partial) {
		gui.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xFF000000);
		float t = tick + partial;

		// Full brightness while time <= HOLD, then a soft fade to pure black before the
		// terminal.
		float lit = t <= HOLD ? 1f : Mth.m_14036_(1f - (t - HOLD) / (float) FADE, 0f, 1f);
		// The black fill above is still drawn, so the screen stays black during the last frames.
		if (lit <= 0.01f)
			return;

		int cx = this.f_96543_ / 2, cy = this.f_96544_ / 2;

		// OMEGA logo, scaled up.
		String logo = "OMEGA";
		gui.m_280168_().m_85836_();
		gui.m_280168_().m_252880_(cx, cy - 34, 0);
		gui.m_280168_().m_85841_(LOGO_SCALE, LOGO_SCALE, 1f);
		gui.m_280056_(this.f_96547_, logo, -this.f_96547_.m_92895_(logo) / 2, 0, dim(COL_LOGO, lit), false);
		gui.m_280168_().m_85849_();

		// "starting..." – just under the logo, greyed.
		Component sub = Component.m_237115_("evilhunter.bios.starting");
		// Placed 9 × 4 + 8 = 44 px below the top of the scaled logo.
		gui.m_280614_(this.f_96547_, sub, cx - this.f_96547_.m_92852_(sub) / 2, cy - 34 + (int) (9 * LOGO_SCALE) + 8, dim(COL_SUB, lit), false);

		// Bar track + grey cells that slide left→right in a loop, clipped to the bar.
		int barX = cx - BAR_W / 2, barY = cy + 26;
		gui.m_280509_(barX, barY, barX + BAR_W, barY + BAR_H, dim(COL_TRACK, lit));
		// skeleton-loader shimmer cycle
		int TRAVEL = CELL_W * CELLS + CELL_GAP * (CELLS - 1);
		// One sweep every 34 ticks, about 1.7 s.
		float cycle = (t % 34f) / 34f;
		// TRAVEL = 12×3 + 5×2 = 46. lead runs from -46 to 132, so the cell group enters fully from
		// the left and leaves fully past the right end.
		int lead = (int) (cycle * (BAR_W + TRAVEL)) - TRAVEL;
		gui.m_286007_(() -> {
			for (int cell = 0; cell < CELLS; cell++) {
				int x = barX + lead + cell * (CELL_W + CELL_GAP);
				// Each cell is clipped by hand to the bar span. Cells wholly outside give b ≤ a
				// and are skipped.
				int a = Math.max(x, barX), b = Math.min(x + CELL_W, barX + BAR_W);
				if (b > a)
					gui.m_280509_(a, barY, b, barY + BAR_H, dim(COL_CELL, lit));
			}
		});
	}

	/** Scale an RGB colour by {@code f} towards black; the result is opaque. */
	private static int dim(int rgb, float f) {
		// Truncates per channel: 0xE8 (232) at f=0.5 becomes 116.
		int r = (int) (((rgb >> 16) & 0xFF) * f);
		int g = (int) (((rgb >> 8) & 0xFF) * f);
		int b = (int) ((rgb & 0xFF) * f);
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
