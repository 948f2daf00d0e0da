package net.mcreator.evilhunter.client.atmos;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * "The instruments are learning to lie" - the hotbar shows its items shuffled and two slots with a breaking
 * durability bar (client-side display only, the real inventory is untouched). The row is shuffled on trigger
 * and once more at RESHUFFLE.
 *
 * <p>Also: the heart row is drawn greyed out with only FAKE_HEALTH red half-hearts on top, shivering every
 * few ticks.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class HudLie {
	private static final ResourceLocation WIDGETS = new ResourceLocation("textures/gui/widgets.png");
	private static final ResourceLocation ICONS = new ResourceLocation("textures/gui/icons.png");

	private static final int LEN = 46;
	/**
	 * LEN is 46 ticks, 2.3 s, and the second shuffle lands about halfway through.
	 */
	private static final int RESHUFFLE = 24;
	/** Red half-hearts drawn over the greyed heart row. */
	private static final int FAKE_HEALTH = 3;

	private static final RandomSource RNG = RandomSource.m_216327_();

	private static boolean active = false;
	private static int tick = 0;
	/**
	 * perm maps a displayed slot to an inventory slot. rotting is indexed by displayed slot, so a
	 * breaking bar keeps its screen position while the items move.
	 */
	private static final int[] perm = new int[9];
	private static final boolean[] rotting = new boolean[9];

	private HudLie() {
	}

	public static void trigger() {
		active = true;
		tick = 0;
		shuffle();
	}

	public static void stop() {
		active = false;
		// perm and rotting are kept: they are only read while active, and trigger reshuffles them.
		tick = 0;
	}

	public static boolean isActive() {
		return active;
	}

	@SubscribeEvent
	public static void onLogout(ClientPlayerNetworkEvent.LoggingOut e) {
		stop();
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent e) {
		if (e.phase != TickEvent.Phase.END || !active)
			return;
		if (Minecraft.m_91087_().m_91104_())
			return;
		tick++;
		if (tick == RESHUFFLE)
			shuffle();
		if (tick >= LEN)
			stop();
	}

	private static void shuffle() {
		for (int i = 0; i < 9; i++) {
			perm[i] = i;
			rotting[i] = false;
		}
		// Fisher-Yates over the nine hotbar slots
		for (int i = 8; i > 0; i--) {
			// Drawing j from 0..i at each step gives every one of the 9! orders an equal chance.
			int j = RNG.m_188503_(i + 1);
			int t = perm[i];
			perm[i] = perm[j];
			perm[j] = t;
		}
		// Two random displayed slots show a breaking bar (may land on the same slot).
		rotting[RNG.m_188503_(9)] = true;
		rotting[RNG.m_188503_(9)] = true;
	}

	/**
	 * Replaces the vanilla hotbar: frame, selection, permuted stacks and break overlays.
	 */
	@SubscribeEvent
	public static void onHotbar(RenderGuiOverlayEvent.Pre e) {
		if (!active || e.getOverlay() != VanillaGuiOverlay.HOTBAR.type())
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null)
			return;
		if (mc.f_91074_.m_5833_())
			return;

		// Cancelling keeps the normal hotbar from drawing, so only the permuted row shows.
		e.setCanceled(true);
		GuiGraphics g = e.getGuiGraphics();
		int w = g.m_280182_(), h = g.m_280206_();
		int x = w / 2 - 91, y = h - 22;
		int sel = mc.f_91074_.m_150109_().f_35977_;

		g.m_280218_(WIDGETS, x, y, 0, 0, 182, 22);
		// The frame uses the real selected slot, not the permuted one, so it can sit on a
		// different item than the one in hand.
		g.m_280218_(WIDGETS, x - 1 + sel * 20, y - 1, 0, 22, 24, 24);

		for (int slot = 0; slot < 9; slot++) {
			ItemStack shown = mc.f_91074_.m_150109_().m_8020_(perm[slot]);
			if (shown.m_41619_())
				continue;
			int ix = x + 3 + slot * 20, iy = h - 19;
			g.m_280638_(mc.f_91074_, shown, ix, iy, slot);
			g.m_280370_(mc.f_91062_, shown, ix, iy);
			if (rotting[slot])
				drawBreaking(g, ix, iy);
		}
	}

	/**
	 * A black durability bar with a flickering 1-2 pixel red remainder.
	 */
	private static void drawBreaking(GuiGraphics g, int x, int y) {
		// This is drawn fresh every frame, so the red remainder flickers between 1 and 2 pixels.
		int left = 1 + RNG.m_188503_(2);
		g.m_280509_(x + 2, y + 13, x + 2 + 13, y + 15, 0xFF000000);
		g.m_280509_(x + 2, y + 13, x + 2 + left, y + 14, 0xFFFF2A16);
	}

	/**
	 * Greys out the drawn heart row and lays a few red half-hearts over its start.
	 */
	@SubscribeEvent
	public static void onHealth(RenderGuiOverlayEvent.Post e) {
		if (!active || e.getOverlay() != VanillaGuiOverlay.PLAYER_HEALTH.type())
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null)
			return;
		if (mc.f_91074_.m_5833_())
			return;
		GuiGraphics g = e.getGuiGraphics();
		int x = g.m_280182_() / 2 - 91 , y = g.m_280206_() - 39;

		// This tint darkens the heart containers; it is reset to white below so later overlays are
		// not tinted.
		g.m_280246_(0.1f, 0.1f, 0.11f, 1f);
		for (int i = 0; i < 10; i++)
			g.m_280218_(ICONS, x + i * 8, y, 16, 0, 9, 9);
		g.m_280246_(1f, 1f, 1f, 1f);

		int halves = FAKE_HEALTH;
		// This lifts the red hearts one pixel on one tick in six.
		int jitter = (tick % 6 == 0) ? 1 : 0;
		for (int half = 0; half < halves; half++) {
			int i = half / 2;
			// With FAKE_HEALTH = 3, halves 0 and 1 make one full heart. Half 2 is even and last,
			// so heart 1 is drawn as a half.
			boolean isHalf =  (half % 2 == 0 && half + 1 >= halves);
			g.m_280218_(ICONS, x + i * 8, y - jitter, isHalf ? 61 : 52, 0, 9, 9);
		}
	}

	/** How far the effect has run, 0..1 (0 when inactive). */
	public static float progress() {
		// Example: tick 23 gives 0.5.
		return active ? Mth.m_14036_(tick / (float) LEN, 0f, 1f) : 0f;
	}
}
