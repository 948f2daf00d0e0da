/*
 * Defines the mod's custom render types by subclassing RenderType, which lets the static builders
 * use the inherited state-shard constants unqualified. The solid-colour and glow types are built
 * once at class load and shared. The portal type is rebuilt on every call, always under the same
 * name.
 */
package net.mcreator.evilhunter.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderStateShard;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class EvilhunterRenderTypes extends RenderType {
	public EvilhunterRenderTypes(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
			boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
		super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, setupState, clearState);
	}

	/** Кастомные текстуры для портала */
	public static final ResourceLocation CUSTOM_PORTAL_SKY = new ResourceLocation("evilhunter",
			"textures/environment/portal_sky.png");
	public static final ResourceLocation CUSTOM_PORTAL_EFFECT = new ResourceLocation("evilhunter",
			"textures/entity/portal_effect.png");

	/**
	 * Quads with a 256 buffer and sorting on upload. Glow differs only in using f_110136_ in place
	 * of f_110139_ and in adding an m_110663_ stage with f_110113_.
	 */
	private static final RenderType SOLID_COLOR = RenderType.m_173215_("evilhunter_solid_color",
			DefaultVertexFormat.f_85815_, VertexFormat.Mode.QUADS, 256, false, true,
			RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110685_(f_110139_).m_110661_(f_110110_)
					.m_110687_(f_110115_).m_110691_(false));

	public static RenderType solidColor() {
		return SOLID_COLOR;
	}

	private static final RenderType GLOW = RenderType.m_173215_("evilhunter_glow", DefaultVertexFormat.f_85815_,
			VertexFormat.Mode.QUADS, 256, false, true,
			RenderType.CompositeState.m_110628_().m_173292_(f_173104_).m_110685_(f_110136_).m_110661_(f_110110_)
					.m_110663_(f_110113_).m_110687_(f_110115_).m_110691_(false));

	public static RenderType glow() {
		return GLOW;
	}

	/**
	 * Портальный RenderType с двумя текстурами: небо и эффект портала
	 */
	public static RenderType customEndPortal() {
		// The sky texture is added before the effect texture, so the two take the first and second
		// texture slots in that order. Sorting on upload is off here, unlike the other two types.
		return RenderType.m_173215_("evilhunter_custom_end_portal", DefaultVertexFormat.f_85814_,
				VertexFormat.Mode.QUADS, 256, false, false,
				RenderType.CompositeState.m_110628_().m_173292_(f_173093_)
						.m_173290_(RenderStateShard.MultiTextureStateShard.m_173127_()
								.m_173132_(CUSTOM_PORTAL_SKY, false, false).m_173132_(CUSTOM_PORTAL_EFFECT, false,
										false)
								.m_173131_())
						.m_110691_(false));
	}
}
