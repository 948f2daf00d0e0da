/*
 * The book shows a list of page textures that it fetches again on every use, and animates turning
 * between them locally without sending any packet. flip is the shared animation clock: 0 means
 * idle, and any positive value means a turn is in progress. turn starts a turn, m_181908_ advances
 * it, m_7286_ draws it, and updateArrows enables the arrows only while flip is 0. Arrow keys,
 * A/D-style codes and the two arrow buttons all go through turn. Only the search button talks to
 * the server.
 */
package net.mcreator.evilhunter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.HashMap;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.LocalizedScreens;
import net.mcreator.evilhunter.client.RitualBookClient;
import net.mcreator.evilhunter.network.BibleButtonMessage;
import net.mcreator.evilhunter.procedures.RitualBookProgress;
import net.mcreator.evilhunter.world.inventory.EvilbookRitualMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/**
 * The Evil Book itself. Takes its pages from RitualBookProgress for the ritual stage
 * known to the client (RitualBookClient) and lets the player turn through them with an
 * animated page flip.
 */
public class EvilbookRitualScreen extends AbstractContainerScreen<EvilbookRitualMenu> {
	private final static HashMap<String, Object> guistate = EvilbookRitualMenu.guistate;
	private final int x, y, z;
	private final Player entity;

	private ImageButton btnLeft, btnRight, btnSearch;
	/**
	 * This index is not reset when the stage changes; the draw code bounds it against the current
	 * page count instead.
	 */
	private int page;      // displayed page
	private int fromPage;  // leaving page during a flip
	/**
	 * turn sets flip to 0.001, because 0 is reserved to mean no turn is in progress.
	 */
	private float flip;    // 0..1 progress of the turn
	private int flipDir;   // +1 forward, -1 backward

	/**
	 * Per tick, starting at 0.001: after 11 ticks flip is 0.936, and the 12th tick reaches 1.021
	 * and resets it, so one turn lasts 12 ticks.
	 */
	private static final float FLIP_SPEED = 0.085f;
	private static final int PAGE_W = 271, PAGE_H = 180;
	private static final ResourceLocation ARROW_R = new ResourceLocation("evilhunter:textures/screens/atlas/imagebutton_arrowright.png");
	private static final ResourceLocation ARROW_L = new ResourceLocation("evilhunter:textures/screens/atlas/imagebutton_arrowleft.png");

	public EvilbookRitualScreen(EvilbookRitualMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.f_97726_ = 0;
		this.f_97727_ = 166;
		this.page = 0;
	}

	/** The page textures for the current ritual stage. */
	private ResourceLocation[] pages() {
		// Recomputed on every call, so a stage change reported by RitualBookClient shows on the
		// next frame or tick.
		return LocalizedScreens.screens(RitualBookProgress.pagesFor(RitualBookClient.stage()));
	}

	@Override
	public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float pt) {
		this.m_280273_(g);
		super.m_88315_(g, mouseX, mouseY, pt);
		this.m_280072_(g, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics g, float pt, int gx, int gy) {
		ResourceLocation[] pages = pages();
		// With no pages nothing is drawn, and the shader colour and blend state are left
		// untouched.
		if (pages.length == 0)
			return;
		int px = this.f_97735_ + -137;
		int py = this.f_97736_ + -7;
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		if (flip <= 0f) {
			// Bounded to 0..pages.length-1 so that a page count that shrank since the last turn
			// cannot index past the array.
			blitPage(g, pages[Mth.m_14045_(page, 0, pages.length - 1)], px, py);
		} else {
			// Worked example with t = 0.5: angle is ±47.5 degrees and fade is 0.825; at t = 1,
			// fade bottoms out at 0.65.
			float t = Mth.m_14036_(flip, 0f, 1f);
			ResourceLocation leaving = pages[Mth.m_14045_(fromPage, 0, pages.length - 1)];
			ResourceLocation entering = pages[Mth.m_14045_(page, 0, pages.length - 1)];
			// the new page is revealed beneath the page that is lifting away.
			blitPage(g, entering, px, py);
			// the leaf turns about the page centre and narrows as it turns.
			g.m_280168_().m_85836_();
			float cx = px + PAGE_W / 2.0f;
			float cy = py + PAGE_H / 2.0f;
			// Translating to the centre, rotating and scaling, then translating back makes both
			// transforms pivot on the page centre rather than the screen corner.
			g.m_280168_().m_252880_(cx, cy, 0f);
			// Forward turns rotate by negative angles and backward turns by positive ones, so the
			// leaf swings in the direction of travel.
			float angle = (flipDir > 0 ? -t : t) * 95f;
			// The 0.15 base keeps the horizontal scale at 0.15 or more, so the leaf never
			// collapses to zero width.
			float squash = 0.15f + 0.85f * Math.abs(Mth.m_14089_((float) Math.toRadians(angle)));
			g.m_280168_().m_252781_(Axis.f_252436_.m_252977_(angle));
			g.m_280168_().m_85841_(squash, 1f, 1f);
			g.m_280168_().m_252880_(-cx, -cy, 0f);
			float fade = 1f - t * 0.35f;
			RenderSystem.setShaderColor(1, 1, 1, fade);
			blitPage(g, leaving, px, py);
			// The alpha is restored before the pose is popped, so later draws such as the buttons
			// are not faded.
			RenderSystem.setShaderColor(1, 1, 1, 1);
			g.m_280168_().m_85849_();
		}
		RenderSystem.disableBlend();
	}

	private static void blitPage(GuiGraphics g, ResourceLocation tex, int px, int py) {
		g.m_280163_(tex, px, py, 0, 0, PAGE_W, PAGE_H, PAGE_W, PAGE_H);
	}

	@Override
	public void m_181908_() {
		super.m_181908_();
		// flip only advances once a turn has made it positive, and it snaps back to 0 at 1 or
		// above; the animation moves in tick steps, not per frame.
		if (flip > 0f) {
			flip += FLIP_SPEED;
			if (flip >= 1f) {
				flip = 0f;
			}
		}
		// Called every tick, so the arrows reappear once flip returns to 0 and follow any change
		// in the page count.
		updateArrows();
	}

	/** Begin a page turn in the given direction, if the new page exists and no flip is in progress. */
	private void turn(int dir) {
		ResourceLocation[] pages = pages();
		// A second turn requested mid-animation is dropped, not queued.
		if (pages.length <= 1 || flip > 0f) {
			return;
		}
		int next = page + dir;
		if (next < 0 || next >= pages.length) {
			return;
		}
		fromPage = page;
		page = next;
		flipDir = dir;
		flip = 0.001f;
		// Plays a sound from SimpleSoundInstance.m_119752_ with SoundEvents.f_11713_ at 1.0f, only
		// once a turn has actually started.
		this.f_96541_.m_91106_().m_120367_(SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0f));
	}

	private void updateArrows() {
		ResourceLocation[] pages = pages();
		// Both arrows are hidden during a turn or when there is one page or none. For 3 pages idle
		// on page 0, both are shown, left is inactive and right is active.
		boolean multi = pages.length > 1 && flip <= 0f;
		// The buttons are null until m_7856_ creates them, and ticks may call this before that.
		if (btnLeft != null) {
			btnLeft.f_93624_ = multi;
			btnLeft.f_93623_ = multi && page > 0;
		}
		if (btnRight != null) {
			btnRight.f_93624_ = multi;
			btnRight.f_93623_ = multi && page < pages.length - 1;
		}
	}

	@Override
	public boolean m_7933_(int key, int b, int c) {
		if (key == 256) {
			this.f_96541_.f_91074_.m_6915_();
			return true;
		}
		// Returns true even when turn declines, so these keys never reach the base handler on this
		// screen.
		if (key == 262 || key == 68) {
			turn(1);
			return true;
		}
		if (key == 263 || key == 65) {
			turn(-1);
			return true;
		}
		return super.m_7933_(key, b, c);
	}

	@Override
	protected void m_280003_(GuiGraphics guiGraphics, int mouseX, int mouseY) {
	}

	@Override
	public void m_7856_() {
		super.m_7856_();
		// Unlike the numbered ritual screens, the arrows here call turn directly and send no
		// packet.
		btnRight = new ImageButton(this.f_97735_ + 95, this.f_97736_ + 147, 27, 16, 0, 0, 16, ARROW_R, 27, 32, e -> turn(1));
		btnLeft = new ImageButton(this.f_97735_ + -124, this.f_97736_ + 148, 27, 16, 0, 0, 16, ARROW_L, 27, 32, e -> turn(-1));
		btnSearch = new ImageButton(this.f_97735_ + -47, this.f_97736_ + 170, 92, 20, 0, 0, 20,
				LocalizedScreens.searchButton(), 92, 40, e -> {
					EvilhunterMod.PACKET_HANDLER.sendToServer(new BibleButtonMessage(0, x, y, z));
					BibleButtonMessage.handleButtonAction(entity, 0, x, y, z);
				});
		guistate.put("button:imagebutton_arrowright", btnRight);
		guistate.put("button:imagebutton_arrowleft", btnLeft);
		guistate.put("button:imagebutton_das", btnSearch);
		this.m_142416_(btnRight);
		this.m_142416_(btnLeft);
		this.m_142416_(btnSearch);
		// Sets the arrow state at creation rather than waiting for the first tick.
		updateArrows();
	}
}
