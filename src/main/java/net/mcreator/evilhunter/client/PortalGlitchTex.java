/*
 * Builds a 64×64 grayscale noise texture and repaints it on every unpaused client tick, but only
 * after something has asked for its id. id() creates and registers the texture on the first call
 * and paints the first frame. After that, onTick advances age and calls paint. paint rolls new
 * tear and block events, redraws every pixel from a hash of position and age, overlays the active
 * block, and counts down the event lifetimes. The tear and block fields are static state that
 * carries from one frame to the next.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// динамическая текстура глитча: шум, скан-линии, разрывы и блоки мусора
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class PortalGlitchTex {
	/**
	 * S must stay a power of two, because coordinates wrap with & (S - 1) rather than modulo.
	 */
	private static final int S = 64;
	private static final ResourceLocation ID = new ResourceLocation("evilhunter", "dynamic/portal_glitch");
	private static final RandomSource RNG = RandomSource.m_216327_();

	private static DynamicTexture tex;
	private static int age;
	// текущее состояние глитча (живут несколько тиков)
	private static int tearY = -1, tearH, tearLife;
	private static int blockX, blockY, blockLife;

	private PortalGlitchTex() {
	}

	// id обновляемой текстуры (создаётся лениво при первом запросе)
	public static ResourceLocation id() {
		ensure();
		return ID;
	}

	/**
	 * tex doubles as the "already created" flag, so registration and the first paint happen once.
	 */
	private static void ensure() {
		if (tex != null)
			return;
		tex = new DynamicTexture(S, S, true);
		tex.m_117960_(false, false);
		Minecraft.m_91087_().m_91097_().m_118495_(ID, tex);
		paint(true); // сразу рисуем первый кадр
	}

	@SubscribeEvent
	public static void onTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END)
			return;
		if (Minecraft.m_91087_().m_91104_())
			return; // на паузе текстура не обновляется
		if (tex == null)
			return; // текстура ещё не создана
		// age only starts advancing once the texture exists, so the animation always begins at
		// frame 0.
		age++;
		paint(false);
	}

	private static void paint(boolean first) {
		NativeImage img = tex.m_117991_();
		if (img == null)
			return;

		// редкие события глитча
		if (tearLife <= 0 && RNG.m_188503_(first ? 1 : 14) == 0) {
			tearY = RNG.m_188503_(S);
			tearH = 1 + RNG.m_188503_(5);
			tearLife = 3 + RNG.m_188503_(8);
		}
		if (blockLife <= 0 && RNG.m_188503_(first ? 1 : 18) == 0) {
			// The origin stays below S - 8 = 56, but a block up to 13 wide can still cross the
			// edge; its writes wrap via & (S - 1).
			blockX = RNG.m_188503_(S - 8);
			blockY = RNG.m_188503_(S - 8);
			blockLife = 2 + RNG.m_188503_(6);
		}

		int scroll = age * 3; // сдвиг скан-линий

		for (int y = 0; y < S; y++) {
			// горизонтальный разрыв
			int xOff = 0;
			if (tearLife > 0 && y >= tearY && y < tearY + tearH)
				xOff = ((age * 7 + y * 3) & 0xF) - 7;
			// Every fourth row is darkened, and the pattern moves one row for each 4/3 tick of
			// age.
			boolean scan = ((y + scroll / 4) & 3) == 0;

			for (int x = 0; x < S; x++) {
				// Adding S before masking keeps negative shifts in range: x 0 with shift -7 reads
				// column 57.
				int sx = (x + xOff + S) & (S - 1);
				int n = hash(sx, y, age);
				int v = 0;
				// Low byte under 6 gives bright 18..33, 6..17 gives dark 4..11, and every other
				// pixel stays black.
				if ((n & 0xFF) < 6)
					v = 18 + (n & 0xF); // редкие яркие зубцы
				else if ((n & 0xFF) < 18)
					v = 4 + (n & 7); // тёмная пыль
				if (scan)
					v = Math.max(0, v - 6); // затемнённые скан-линии
				// полоса, бегущая по экрану
				float band = Mth.m_14031_((y + age * 0.7F) * 0.35F) * 0.5F + 0.5F;
				if (band > 0.92F && (n & 31) < 10)
					v = Math.max(v, 28 + (n & 31)); // редкие яркие пиксели
				img.m_84988_(x, y, abgr(v, v, v, 0xFF));
			}
		}

		// блок шума со сдвинутым источником
		if (blockLife > 0) {
			// The source moves 2 pixels per tick across and 1 down while the block itself stays
			// put, so its content slides.
			int srcX = (blockX + age * 2) & (S - 1), srcY = (blockY + age) & (S - 1);
			// The hashes use a fixed t, so size depends only on the origin: 6..13 wide, 4..10
			// tall.
			int bw = 6 + (hash(blockX, blockY, 0) & 7), bh = 4 + (hash(blockY, blockX, 1) & 7);
			for (int dy = 0; dy < bh; dy++)
				for (int dx = 0; dx < bw; dx++) {
					int n = hash(srcX + dx, srcY + dy, age);
					// n & 40 keeps bits 8 and 32, so odd n gives 8, 16, 40 or 48, and the bright
					// case gives 55..95.
					int v = (n & 1) == 0 ? 0 : 8 + (n & 40);
					if ((n & 0xFF) < 12)
						v = 55 + (n & 40);
					int px = (blockX + dx) & (S - 1), py = (blockY + dy) & (S - 1);
					img.m_84988_(px, py, abgr(v, v, Math.max(0, v - 4), 0xFF));
				}
			// Lifetimes drop after drawing, so a life of 3 shows on three frames.
			blockLife--;
		}
		if (tearLife > 0)
			tearLife--;

		// редкая вспышка случайных пикселей
		if (!first && RNG.m_188503_(40) == 0)
			for (int i = 0; i < 80; i++) {
				int x = RNG.m_188503_(S), y = RNG.m_188503_(S), v = RNG.m_188503_(70);
				img.m_84988_(x, y, abgr(v, v, v, 0xFF));
			}

		tex.m_117985_();
	}

	private static int hash(int x, int y, int t) {
		// Mixing age in gives a fresh pattern each frame; int overflow simply wraps.
		int h = x * 374761393 + y * 668265263 + t * 1274126177;
		h = (h ^ (h >> 13)) * 1274126177;
		return h ^ (h >> 16);
	}

	// ABGR - формат пикселей NativeImage
	private static int abgr(int r, int g, int b, int a) {
		// Red goes in the low byte: abgr(255, 0, 0, 255) is 0xFF0000FF.
		return (a << 24) | (b << 16) | (g << 8) | r;
	}
}
