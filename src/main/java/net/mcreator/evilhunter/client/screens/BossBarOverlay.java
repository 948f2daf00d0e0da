package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Кастомный вид босс-бара:
 *  • перехватывает CustomizeGuiOverlayEvent.BossEventProgress, имя которого
 *    содержит [EH-RIT] (ритуал) или Pg-00Z5 (финал);
 *  • отменяет ванильный бар и рисует свой — с рамкой из текстуры;
 *  • заливка тянется слева направо, прогресс плавно подтягивается к целевому;
 *  • пульсирующий светлый край на кромке заливки — сразу видно, куда тянется;
 *  • поверх бара — 2 деления в третях; метка [EH-RIT] из подписи скрыта.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class BossBarOverlay {

	private static final ResourceLocation FRAME_FINAL =
			new ResourceLocation("evilhunter", "textures/gui/bossbar.png");
	private static final ResourceLocation FRAME_RITUAL =
			new ResourceLocation("evilhunter", "textures/gui/ritual_bossbar.png");
	// Метка в имени босс-бара, по которой распознаётся ритуальный бар; в подписи она вырезается.
	public static final String RITUAL_MARK = "[EH-RIT]";

	// Раскладка текстуры: границы внутренней области под нарисованную рамку.
	private static final int TEX_W = 196;
	private static final int TEX_H = 49;
	private static final int CH_X0 = 8;
	private static final int CH_X1 = 188;
	private static final int CH_Y0 = 16;
	private static final int CH_Y1 = 22;

	/** ~5% уменьшение (и высоты, и ширины) относительно исходного размера бара. */
	private static final float SCALE = 0.95f;

	/** Плавно подтягиваемый экранный прогресс (для гладкой анимации заливки). */
	private static float shown = -1f;

	@SubscribeEvent
	public static void onBossBar(CustomizeGuiOverlayEvent.BossEventProgress event) {
		// Bars are recognised only by text in their display name. If both marks are present, the
		// ritual styling is used.
		String raw = event.getBossEvent().m_18861_().getString();
		boolean ritual = raw.contains(RITUAL_MARK);
		boolean finale = raw.contains("Pg-00Z5");
		if (!ritual && !finale) return; // чужие боссы рисует ванильный бар — не трогаем

		event.setCanceled(true); // убираем ванильный бар

		Minecraft mc = Minecraft.m_91087_();
		GuiGraphics g = event.getGuiGraphics();
		Font font = mc.f_91062_;

		float scale = event.getBossEvent().m_142717_();
		// A negative value means "no previous frame", so the first draw snaps straight to the
		// target. After that it moves 10% of the gap per render, which depends on frame rate: from
		// 0 toward 1 it reads 0.65 after 10 frames. A single value serves every bar this handler
		// draws.
		shown = (shown < 0f) ? scale : shown + (scale - shown) * 0.10f;

		int screenW = event.getWindow().m_85445_();
		// 196 × 0.95 = 186.2, truncated to 186. The height becomes 46.
		int w = (int) (TEX_W * SCALE);
		int h = (int) (TEX_H * SCALE);
		int x = screenW / 2 - w / 2;
		int y = event.getY() - 4;

		PoseStack pose = g.m_280168_();
		pose.m_85836_();
		// Translate, then scale. Everything until the pop is in texture pixels (0..196 × 0..49),
		// so the CH_* bounds apply directly.
		pose.m_252880_(x, y, 0f);
		pose.m_85841_(SCALE, SCALE, 1f);

		// ── ЗАЛИВКА: один поток слева направо ──
		int cl = CH_X0, cr = CH_X1, ct = CH_Y0, cb = CH_Y1;
		int channelW = cr - cl;
		g.m_280509_(cl, ct, cr, cb, 0xEE120303); // тёмно-багровый трек
		float clamp = Math.max(0f, Math.min(1f, shown));
		// The channel is 180 px wide, so a half-full bar fills 90 px.
		int fillW = (int) (channelW * clamp);
		if (fillW > 0) {
			g.m_280509_(cl, ct, cl + fillW, cb, 0xFFB41010);
			// светлая полоса сверху и тёмная снизу
			g.m_280509_(cl, ct, cl + fillW, ct + 2, 0xFFE83A2A);
			g.m_280509_(cl, cb - 2, cl + fillW, cb, 0xFF6A0505);
			// пульсирующий световой край: так сразу видно, куда тянется заливка
			long nowEdge = System.currentTimeMillis();
			// Alpha swings between 100 and 240, with one cycle taking about 880 ms.
			int pulse = (int) (170 + 70 * Math.sin(nowEdge / 140.0));
			// The pulse is placed in the top byte as alpha over a fixed RGB, so the edge
			// brightness changes without changing colour.
			g.m_280509_(cl + fillW - 2, ct, cl + fillW, cb, (pulse << 24) | 0xFFC860);
		}

		// ── ОТМЕТКИ В ТРЕТЯХ (2 деления) ──
		// Рисуются отдельным сброшенным слоем между заливкой и рамкой.
		g.m_286007_(() -> {
			for (int m = 1; m <= 2; m++) {
				// With a 180 px channel the marks land at x = 68 and 128. They compare against the
				// smoothed value, so they light up as the visible fill passes them.
				int xm = cl + (channelW * m) / 3;
				boolean ahead = shown < m / 3f;
				int tick = ahead
						? (ritual ? 0xFF4A1020 : 0xFF6B5A2E)   // впереди — тёмная отметка
						: (ritual ? 0xFFFF6A4A : 0xFFF0D28A);  // пройдена — светлая отметка
				g.m_280509_(xm - 1, ct - 2, xm + 1, cb + 2, 0xFF251408);  // тёмная тень-обрамление
				g.m_280509_(xm, ct - 1, xm + 1, cb + 1, tick);            // сама отметка
				g.m_280509_(xm - 1, ct - 3, xm + 2, ct - 2, tick);        // едва заметные «колышки»
				g.m_280509_(xm - 1, cb + 2, xm + 2, cb + 3, tick);
			}
		});

		// ── РАМКА (текстура ритуала или финала) ──
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// The frame is drawn last, over the fill and the marks, with blending. Transparent parts
		// of the texture let the channel show through.
		g.m_280398_(ritual ? FRAME_RITUAL : FRAME_FINAL, 0, 0, 0,
				0f, 0f, TEX_W, TEX_H, TEX_W, TEX_H);
		RenderSystem.disableBlend();

		// Popped before the name, so the text is drawn at unscaled screen coordinates.
		pose.m_85849_();

		// ── ИМЯ (без метки [EH-RIT] и кодов форматирования) ──
		String name = raw.replace(RITUAL_MARK, "").replace("\u00A74", "").replace("\u00A77", "").replace("\u00A7c", "").replace("\u00A7r", "").trim();
		int nameX = screenW / 2 - font.m_92895_(name) / 2;
		g.m_280056_(font, name, nameX, y - 2,
				ritual ? 0xFFFF8A6A : 0xFFE8C88A, true);

		// Следующий бар в стеке сдвигаем вниз на высоту нашего.
		event.setIncrement(h + 2);
	}

	/** Сброс плавной анимации при логауте — новая игра всегда с чистого прогресса. */
	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
		// The next session starts with a snap to the real progress, instead of sliding from the
		// old value.
		shown = -1f;
	}
}
