/*
 * Shows the client screen for EvilbookRitual2Menu. It draws a base texture and a 271x180 localized
 * page image, plus three buttons created in m_7856_. Each button's handler sends a packet to the
 * server and then calls the matching handleButtonAction locally with the menu's x, y, z. The left
 * and right arrows use EvilbookRitual2ButtonMessage with ids 0 and 1. The search button reuses
 * BibleButtonMessage with id 0, the same message the Bible screen sends. Each button is also
 * stored in guistate, a static map shared with EvilbookRitual2Menu.
 */
package net.mcreator.evilhunter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.LocalizedScreens;
import net.mcreator.evilhunter.network.BibleButtonMessage;
import net.mcreator.evilhunter.network.EvilbookRitual2ButtonMessage;
import net.mcreator.evilhunter.world.inventory.EvilbookRitual2Menu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EvilbookRitual2Screen extends AbstractContainerScreen<EvilbookRitual2Menu> {
	private final static HashMap<String, Object> guistate = EvilbookRitual2Menu.guistate;
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	ImageButton imagebutton_arrowleft;
	ImageButton imagebutton_arrowright;
	ImageButton imagebutton_das;

	public EvilbookRitual2Screen(EvilbookRitual2Menu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.f_97726_ = 0;
		this.f_97727_ = 166;
	}

	private static final ResourceLocation texture = new ResourceLocation("evilhunter:textures/screens/evilbook_ritual_2.png");

	@Override
	public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		this.m_280273_(guiGraphics);
		super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
		this.m_280072_(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void m_7286_(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		RenderSystem.setShaderColor(1, 1, 1, 1);
		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		guiGraphics.m_280163_(texture, this.f_97735_, this.f_97736_, 0, 0, this.f_97726_, this.f_97727_, this.f_97726_, this.f_97727_);

		// The page sits at -137,-7 and is 271 wide, so it spans x from -137 to 134 around the
		// origin.
		guiGraphics.m_280163_(LocalizedScreens.screen("textures/screens/page2.png"), this.f_97735_ + -137, this.f_97736_ + -7, 0, 0, 271, 180, 271, 180);

		RenderSystem.disableBlend();
	}

	@Override
	public boolean m_7933_(int key, int b, int c) {
		// Key 256 calls m_6915_ on f_96541_.f_91074_ and returns true, which keeps it from the
		// base handler.
		if (key == 256) {
			this.f_96541_.f_91074_.m_6915_();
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
		// The left arrow at -124,148 sends id 0; its 27x32 texture holds two 16-pixel rows, and 16
		// is the offset to the second row.
		imagebutton_arrowleft = new ImageButton(this.f_97735_ + -124, this.f_97736_ + 148, 27, 16, 0, 0, 16,
				new ResourceLocation("evilhunter:textures/screens/atlas/imagebutton_arrowleft.png"), 27, 32, e -> {
			EvilhunterMod.PACKET_HANDLER.sendToServer(new EvilbookRitual2ButtonMessage(0, x, y, z));
			EvilbookRitual2ButtonMessage.handleButtonAction(entity, 0, x, y, z);
		});
		guistate.put("button:imagebutton_arrowleft", imagebutton_arrowleft);
		this.m_142416_(imagebutton_arrowleft);
		// The right arrow sends id 1 and sits at y 147, one pixel above the left arrow.
		imagebutton_arrowright = new ImageButton(this.f_97735_ + 95, this.f_97736_ + 147, 27, 16, 0, 0, 16,
				new ResourceLocation("evilhunter:textures/screens/atlas/imagebutton_arrowright.png"), 27, 32, e -> {
			EvilhunterMod.PACKET_HANDLER.sendToServer(new EvilbookRitual2ButtonMessage(1, x, y, z));
			EvilbookRitual2ButtonMessage.handleButtonAction(entity, 1, x, y, z);
		});
		guistate.put("button:imagebutton_arrowright", imagebutton_arrowright);
		this.m_142416_(imagebutton_arrowright);
		// The search button sends BibleButtonMessage rather than this screen's own message, so the
		// server handles it the same way as the Bible button.
		imagebutton_das = new ImageButton(this.f_97735_ + -47, this.f_97736_ + 170, 92, 20, 0, 0, 20,
				LocalizedScreens.searchButton(), 92, 40,
				e -> {
			EvilhunterMod.PACKET_HANDLER.sendToServer(new BibleButtonMessage(0, x, y, z));
			BibleButtonMessage.handleButtonAction(entity, 0, x, y, z);
		});
		guistate.put("button:imagebutton_das", imagebutton_das);
		this.m_142416_(imagebutton_das);
	}
}
