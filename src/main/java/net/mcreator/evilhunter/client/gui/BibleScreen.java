/*
 * Shows the client screen for BibleMenu. It draws a base texture at the screen origin and a
 * localized image offset up and to the left, with one button under it. The constructor copies the
 * menu's world, position and player. m_7856_ builds the button on each call and stores it in
 * guistate, a static map shared with BibleMenu. A click sends a BibleButtonMessage with id 0 to
 * the server and runs the same handleButtonAction locally.
 */
package net.mcreator.evilhunter.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.client.LocalizedScreens;
import net.mcreator.evilhunter.network.BibleButtonMessage;
import net.mcreator.evilhunter.world.inventory.BibleMenu;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ImageButton;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BibleScreen extends AbstractContainerScreen<BibleMenu> {
	/**
	 * Static and shared with BibleMenu, so each m_7856_ call on any instance replaces the entry
	 * under the same key.
	 */
	private final static HashMap<String, Object> guistate = BibleMenu.guistate;
	private final Level world;
	private final int x, y, z;
	private final Player entity;
	ImageButton imagebutton_das;

	public BibleScreen(BibleMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.world = container.world;
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		this.f_97726_ = 0;
		this.f_97727_ = 166;
	}

	private static final ResourceLocation texture = new ResourceLocation("evilhunter:textures/screens/bible.png");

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

		// A 140x180 image placed at -71,-17 from the origin, so it spans x from -71 to 69.
		guiGraphics.m_280163_(LocalizedScreens.screen("textures/screens/d5qld50-4b77b07b-aae6-4a0b-883c-5fa3a60be7a4_kopiia.png"), this.f_97735_ + -71, this.f_97736_ + -17, 0, 0, 140, 180, 140, 180);

		RenderSystem.disableBlend();
	}

	@Override
	public boolean m_7933_(int key, int b, int c) {
		// Key 256 is consumed here: m_6915_ is called on f_96541_.f_91074_ and true is returned,
		// so the base handler never sees that key.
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
		// The 92x20 button at -47,170 spans x from -47 to 45, under the image; its 92x40 texture
		// holds two 20-pixel rows, and 20 is the offset to the second row.
		imagebutton_das = new ImageButton(this.f_97735_ + -47, this.f_97736_ + 170, 92, 20, 0, 0, 20,
				LocalizedScreens.searchButton(), 92, 40,
				e -> {
			EvilhunterMod.PACKET_HANDLER.sendToServer(new BibleButtonMessage(0, x, y, z));
			// Runs the same action on the client with the same id and coordinates as the packet
			// just sent.
			BibleButtonMessage.handleButtonAction(entity, 0, x, y, z);
		});
		guistate.put("button:imagebutton_das", imagebutton_das);
		this.m_142416_(imagebutton_das);
	}
}
