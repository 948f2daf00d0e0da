package net.mcreator.evilhunter.client.ending;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.evilhunter.init.EvilhunterModParticles;
import net.mcreator.evilhunter.network.EndingPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Blood running down from both eyes on the sky face: a few textured ribbons per eye,
 * each with its own width, wobble and scroll speed, plus tear-drop particles
 * falling from the eyes.
 */
@OnlyIn(Dist.CLIENT)
final class BloodFalls {
	private static final ResourceLocation FLOW = new ResourceLocation("evilhunter", "textures/environment/blood_flow.png");

	// Ribbons per eye and segments along each ribbon.
	private static final int RIBBONS = 3;
	private static final int SEGMENTS = 24;

	/** Full ribbon length as a multiple of the base size. */
	private static final float REACH = 5.2f;

	// Scratch vectors reused for every frame instead of allocating per vertex.
	private static final Vector3f ORIGIN = new Vector3f();
	private static final Vector3f L = new Vector3f(), R = new Vector3f(), PL = new Vector3f(), PR = new Vector3f();

	/** 1 = the ribbons run their full length, 0 = they have not begun. */
	private static float extent(EndingPacket.Stage stage, float p) {
		return switch (stage) {
			// LOCKED grows the ribbons from p = 0.55 to full at p = 1; for example, p = 0.775
			// gives 0.5.
			case LOCKED -> Mth.m_14036_((p - 0.55f) / 0.45f, 0f, 1f);
			// SHATTER_SUN shrinks them from full at p = 0 to nothing by p ≈ 0.42 (1 / 2.4).
			case SHATTER_SUN -> Mth.m_14036_(1f - p * 2.4f, 0f, 1f);
			default -> 0f;
		};
	}

	/** Game time of the last particle burst, so each tick emits at most once. */
	private static long lastDrop = -1L;

	static void render(PoseStack poseStack, EndingPacket.Stage stage, float p, float partialTick) {
		float ext = extent(stage, p);
		// Near-zero extent skips both the ribbons and the tear-drop particles.
		if (ext <= 0.01f)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91073_ == null)
			return;

		// Game ticks are scaled by 0.05, so t advances by 1 per second at 20 ticks per second.
		float t = (mc.f_91073_.m_46467_() + partialTick) * 0.05f;
		float fade = ext;

		motes(mc, ext);

		RenderSystem.setShader(GameRenderer::m_172820_);
		RenderSystem.setShaderTexture(0, FLOW);

		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
		Matrix4f m = poseStack.m_85850_().m_252922_();

		for (int eye = 0; eye < 2; eye++) {
			float[] uv = eye == 0 ? EndingSky.EYE_L : EndingSky.EYE_R;
			for (int rib = 0; rib < RIBBONS; rib++)
				ribbon(bb, m, uv, eye, rib, ext, t, fade);
		}

		tess.m_85914_();
	}

	/** Spawns tear-drop particles at both eyes every second game tick. */
	private static void motes(Minecraft mc, float ext) {
		long gt = mc.f_91073_.m_46467_();
		// render can run several times per tick, so lastDrop keeps bursts to one per tick. Odd
		// ticks are skipped, so each eye gets two drops every other tick.
		if (gt == lastDrop || gt % 2 != 0)
			return;
		lastDrop = gt;
		Vec3 cam = mc.f_91063_.m_109153_().m_90583_();
		RandomSource rng = mc.f_91073_.f_46441_;
		for (float[] uv : new float[][] {EndingSky.EYE_L, EndingSky.EYE_R}) {
			EndingSky.onFace(ORIGIN, uv[0], uv[1]);
			for (int i = 0; i < 2; i++) {
				float w = 0.88f; // spawn spread around the eye
				mc.f_91073_.m_7106_(EvilhunterModParticles.TEAR_DROP.get(), cam.f_82479_ + ORIGIN.x + (rng.m_188500_() - 0.5) * w, cam.f_82480_ + ORIGIN.y + (rng.m_188500_() - 0.5) * w,
								cam.f_82481_ + ORIGIN.z + (rng.m_188500_() - 0.5) * w, (rng.m_188500_() - 0.5) * 0.03, -0.02 - rng.m_188500_() * 0.03, (rng.m_188500_() - 0.5) * 0.03);
			}
		}
	}

	private static void ribbon(BufferBuilder bb, Matrix4f m, float[] eye, int eyeIndex, int rib, float ext, float t, float fade) {
		// A fixed seed keeps each ribbon's wobble phase stable across frames; eye 1, ribbon 2
		// gives 33.
		int seed = eyeIndex * 7 + rib * 13;
		// Widths are 0.88, 1.364 and 1.848 for ribbons 0, 1 and 2.
		float baseW = 44f * (0.020f + rib * 0.011f);
		float speed = 0.85f + rib * 0.42f; // each ribbon scrolls at a slightly different rate
		float drift = 0.55f + rib * 0.37f;
		float lead = rib * 0.08f; // later ribbons start growing later
		// Each ribbon maps the remaining extent onto its own 0..1. Ribbon 2 (lead 0.16) starts at
		// ext 0.16 and is full at ext 1. The 0.05 floor keeps the divisor above zero.
		float run = Mth.m_14036_((ext - lead) / Math.max(0.05f, 1f - lead), 0f, 1f);
		if (run <= 0.001f)
			return;
		// At run = 1 the length is 44 × 5.2 = 228.8.
		float length = 44f * REACH * run;

		EndingSky.onFace(ORIGIN, eye[0], eye[1]);

		// A quad is emitted only from the second sample on, so SEGMENTS + 1 samples give SEGMENTS
		// quads.
		boolean started = false;
		for (int s = 0; s <= SEGMENTS; s++) {
			float f = s / (float) SEGMENTS; // 0 at the eye, 1 at the tip
			float drop = length * f;
			// Thickness swells and tapers along the ribbon.
			float beads = Mth.m_14031_(f * 3.1415927f * 0.85f + 0.35f);
			float half = baseW * (0.45f + beads * 1.15f) * (1f - f * 0.25f);
			// Sideways wobble, growing toward the tip.
			float wob = Mth.m_14031_(t * drift + f * 6.2f + seed) * baseW * 2.2f * f;

			edge(L, ORIGIN, wob - half, drop);
			edge(R, ORIGIN, wob + half, drop);

			// V scrolls with time so the texture flows along the ribbon.
			float v0 = f * 3.4f - t * speed;
			float a = fade * (0.9f - f * 0.28f); // weaker toward the tip

			if (started) {
				// This equals the previous sample's v0, so the texture stays continuous across
				// quad joins.
				float vPrev = v0 - (3.4f / SEGMENTS);
				vtx(bb, m, PL, 0f, vPrev, a);
				vtx(bb, m, L, 0f, v0, a);
				vtx(bb, m, R, 1f, v0, a);
				vtx(bb, m, PR, 1f, vPrev, a);
			}

			// PL and PR are shared static scratch vectors, so one ribbon must finish before the
			// next call reuses them.
			PL.set(L);
			PR.set(R);
			started = true;
		}
	}

	private static void edge(Vector3f out, Vector3f from, float side, float drop) {
		out.set(from).add(EndingSky.RIGHT.x() * side, EndingSky.RIGHT.y() * side, EndingSky.RIGHT.z() * side);
		// The drop is always along world Y, whatever the orientation of the face.
		out.y -= drop;
	}

	private static void vtx(BufferBuilder bb, Matrix4f m, Vector3f p, float u, float v, float a) {
		bb.m_252986_(m, p.x, p.y, p.z).m_7421_(u, v)
				// Dark red tint.
				.m_85950_(0.42f, 0.015f, 0.025f, a).m_5752_();
	}
}
