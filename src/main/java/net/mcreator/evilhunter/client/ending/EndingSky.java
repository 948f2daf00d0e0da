package net.mcreator.evilhunter.client.ending;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.mcreator.evilhunter.entity.StalkerPartEntity;
import net.mcreator.evilhunter.init.EvilhunterModEntities;
import net.mcreator.evilhunter.network.EndingPacket;
import net.mcreator.evilhunter.util.Easing;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Replaces the overworld sky while an ending stage owns it. Draws, in order:
 * <ol>
 *   <li>a dark backdrop around the camera;</li>
 *   <li>the sun face, which darkens, shows its face and shatters;</li>
 *   <li>the blood falls ({@link BloodFalls});</li>
 *   <li>the giants: Him and the stalker part, rising from below the horizon.</li>
 * </ol>
 */
@OnlyIn(Dist.CLIENT)
public final class EndingSky extends DimensionSpecialEffects.OverworldEffects {
	/**
	 * Textured sun face. It fades in over the black plate in LOCKED and is the source image for
	 * every shattered cell.
	 */
	private static final ResourceLocation FACE = new ResourceLocation("evilhunter", "textures/environment/dreamcore_sun.png");

	/** Eye positions on the sun face, in face UV. */
	static final float[] EYE_L = {0.198F, 0.445F};
	static final float[] EYE_R = {0.758F, 0.432F};

	/** Bearing of the sun, degrees (+Z = 0)... */
	public static final float SUN_YAW = 0F;
	/** ...and its pitch, degrees (negative = above the horizon). */
	public static final float SUN_PITCH = -21F;

	/** Distance from the origin to the centre of the sun face. */
	private static final double SUN_DIST = 100D;
	/** Edge length of the square sun face. */
	static final float SUN_SIZE = 44F;

	/** Distance, start and end heights, and scale of Him. */
	private static final double HIM_DIST = 520D;
	/**
	 * Heights are world Y offsets from the camera. Both are below it, so Him stays partly under
	 * the horizon even when fully risen.
	 */
	private static final double HIM_BURIED = -2000D;
	private static final double HIM_RISEN = -900D;
	private static final float HIM_SCALE = 780F;
	/** Distance, start and end heights, and scale of the stalker part. */
	private static final double IT_DIST = 700D;
	private static final double IT_BURIED = -1500D;
	private static final double IT_RISEN = -560D;
	private static final float IT_SCALE = 430F;
	/** Bearing of the stalker part, in degrees from the sun's. */
	private static final float IT_BEARING_OFFSET = 15F;

	/**
	 * For yaw 0 and pitch -21 this is about (0, 0.358, 0.934), so CENTRE is about (0, 35.8, 93.4).
	 */
	private static final Vector3f DIR = dirOf(SUN_YAW, SUN_PITCH);
	/** Face U increasing. */
	static final Vector3f RIGHT = rightOf(SUN_YAW);
	/** Face V decreasing. */
	static final Vector3f UP = upOf(SUN_YAW, SUN_PITCH);
	/**
	 * The sun sits at distance 100, inside the 170-radius backdrop cylinder, so it is drawn in
	 * front of it.
	 */
	private static final Vector3f CENTRE = new Vector3f(DIR).mul((float) SUN_DIST);

	// scratch vectors; rendering happens on one thread
	private static final Vector3f TMP = new Vector3f();
	/**
	 * A, B and C are overwritten on every vertex. Each value is handed to the buffer before the
	 * next call, so sharing them is fine.
	 */
	private static final Vector3f A = new Vector3f();
	private static final Vector3f B = new Vector3f();
	private static final Vector3f C = new Vector3f();

	/** World tick each giant was last advanced on. */
	private static long himTick = -1L;
	private static long itTick = -1L;
	/**
	 * Cached across frames and ends; cleared only by forget().
	 */
	private static FinalBossEntity him;
	private static StalkerPartEntity it;

	/** Spokes the shattered face is cut into. */
	private static final int SPOKES = 14;
	/** Rings per spoke; the last one reaches the face's edge. */
	private static final int RINGS = 3;

	@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class Install {
		@SubscribeEvent
		public static void register(RegisterDimensionSpecialEffectsEvent event) {
			// Registering under the overworld key replaces its sky effects for the whole session.
			// renderSky returns false to fall back to the vanilla sky.
			event.register(new ResourceLocation("minecraft", "overworld"), new EndingSky());
		}
	}

	/** Drops the cached giants so the next ending creates fresh ones. */
	public static void forget() {
		him = null;
		it = null;
	}

	@Override
	public boolean renderSky(ClientLevel level, int ticks, float partialTick, PoseStack poseStack, Camera camera,
			Matrix4f projectionMatrix, boolean isFoggy, Runnable setupFog) {
		EndingPacket.Stage stage = EndingClient.stage();
		if (!owns(stage)) {
			return false; // vanilla sky
		}
		Minecraft mc = Minecraft.m_91087_();
		float progress = EndingClient.progress(partialTick);

		// No fog on the sky geometry; restored below.
		float fogStart = RenderSystem.getShaderFogStart();
		float fogEnd = RenderSystem.getShaderFogEnd();
		RenderSystem.setShaderFogStart(Float.MAX_VALUE);
		RenderSystem.setShaderFogEnd(Float.MAX_VALUE);

		RenderSystem.enableBlend();
		RenderSystem.defaultBlendFunc();
		// Depth writes stay off so the world draws over the sky. Because of that, later draws
		// simply paint over earlier ones, which is why the order below matters.
		RenderSystem.depthMask(false);
		// Culling is off so the cylinder shows from inside and shattered cells show whatever their
		// winding.
		RenderSystem.disableCull();

		backdrop(poseStack, stage, progress);
		sun(poseStack, stage, progress);
		BloodFalls.render(poseStack, stage, progress, partialTick);
		giants(poseStack, mc, stage, progress, partialTick);

		RenderSystem.enableCull();
		RenderSystem.depthMask(true);
		RenderSystem.disableBlend();
		RenderSystem.setShaderFogStart(fogStart);
		RenderSystem.setShaderFogEnd(fogEnd);
		return true;
	}

	private static boolean owns(EndingPacket.Stage stage) {
		return switch (stage) {
			case FREE, LOCKED, SHATTER_SUN, RISE, GLITCH -> true;
			default -> false;
		};
	}

	/** A dark open cylinder around the camera, fainter at its bottom; its
	 *  strength depends on the stage. */
	private static void backdrop(PoseStack poseStack, EndingPacket.Stage stage, float progress) {
		float cover = switch (stage) {
			case FREE -> blackness(progress) * 0.66F;
			case LOCKED -> 0.7F;
			// Rises from 0.74 to 0.86 over the stage.
			case SHATTER_SUN -> 0.74F + progress * 0.12F;
			default -> 0.88F;
		};
		// Skips the draw while the backdrop would be invisible, e.g. early in FREE.
		if (cover <= 0.01F) {
			return;
		}

		RenderSystem.setShader(GameRenderer::m_172811_);
		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		Matrix4f m = poseStack.m_85850_().m_252922_();

		int seg = 16;
		float r = 170F;
		float lo = -140F;
		float hi = 210F;
		for (int i = 0; i < seg; i++) {
			double a0 = i * Math.PI * 2D / seg;
			double a1 = (i + 1) * Math.PI * 2D / seg;
			float x0 = (float) (Math.cos(a0) * r);
			float z0 = (float) (Math.sin(a0) * r);
			float x1 = (float) (Math.cos(a1) * r);
			float z1 = (float) (Math.sin(a1) * r);
			// The bottom edge gets 45% of the top's alpha, so the backdrop thins toward the
			// ground.
			bb.m_252986_(m, x0, lo, z0).m_85950_(0, 0, 0, cover * 0.45F).m_5752_();
			bb.m_252986_(m, x1, lo, z1).m_85950_(0, 0, 0, cover * 0.45F).m_5752_();
			bb.m_252986_(m, x1, hi, z1).m_85950_(0, 0, 0, cover).m_5752_();
			bb.m_252986_(m, x0, hi, z0).m_85950_(0, 0, 0, cover).m_5752_();
		}
		tess.m_85914_();
	}

	/** Unit direction for a bearing (yaw) and pitch in degrees, negative
	 *  pitch being above the horizon. */
	private static Vector3f dirOf(float yawDeg, float pitchDeg) {
		double yaw = Math.toRadians(yawDeg);
		double pitch = Math.toRadians(pitchDeg);
		double cp = Math.cos(pitch);
		return new Vector3f((float) (-Math.sin(yaw) * cp), (float) -Math.sin(pitch), (float) (Math.cos(yaw) * cp));
	}

	/** Horizontal right axis for a bearing; independent of pitch. */
	private static Vector3f rightOf(float yawDeg) {
		double yaw = Math.toRadians(yawDeg);
		// For yaw 0 this is (-1, 0, 0). It stays perpendicular to dirOf for any pitch.
		return new Vector3f((float) -Math.cos(yaw), 0F, (float) -Math.sin(yaw));
	}

	/** Unit up axis of the face plane for a bearing and pitch. */
	private static Vector3f upOf(float yawDeg, float pitchDeg) {
		double yaw = Math.toRadians(yawDeg);
		double pitch = Math.toRadians(pitchDeg);
		double sp = Math.sin(pitch);
		double cp = Math.cos(pitch);
		// Perpendicular to dirOf for the same angles. For yaw 0, pitch -21 it is about (0, 0.934,
		// -0.358), and the dot product with DIR is 0.
		return new Vector3f((float) (-Math.sin(yaw) * sp), (float) cp, (float) (Math.cos(yaw) * sp)).normalize();
	}

	/** World position of face UV (u,v in 0..1, V down the face). */
	static Vector3f onFace(Vector3f out, float u, float v) {
		// u = 1 moves 22 units along RIGHT; v = 0 moves 22 units along UP, the top edge.
		float a = (u - 0.5F) * SUN_SIZE;
		float b = (0.5F - v) * SUN_SIZE;
		return out.set(CENTRE).add(RIGHT.x() * a, RIGHT.y() * a, RIGHT.z() * a)
				.add(UP.x() * b, UP.y() * b, UP.z() * b);
	}

	/** Eased 0..1 darkening over the FREE stage. */
	private static float blackness(float progress) {
		return Easing.smoothstep(progress);
	}

	private static void sun(PoseStack poseStack, EndingPacket.Stage stage, float progress) {
		if (stage == EndingPacket.Stage.SHATTER_SUN) {
			shatter(poseStack, progress);
			return;
		}
		// after the shatter the face stays broken
		if (stage == EndingPacket.Stage.RISE || stage == EndingPacket.Stage.GLITCH) {
			shatter(poseStack, 1F);
			return;
		}
		if (stage == EndingPacket.Stage.FREE) {
			// the white sun fades into a black one
			float black = blackness(progress);
			// The alphas of the two plates sum to 1, so the white sun crossfades into the black
			// one.
			plate(poseStack, null, 0.99F, 0.98F, 0.93F, 1F - black);
			plate(poseStack, null, 0.012F, 0.008F, 0.012F, black);
			return;
		}
		// black sun with the face fading in over it
		plate(poseStack, null, 0.012F, 0.008F, 0.012F, 1F);
		// The face is fully visible once progress reaches 1/2.2, about 0.45.
		plate(poseStack, FACE, 1F, 1F, 1F, Mth.m_14036_(progress * 2.2F, 0F, 1F));
	}

	/** One quad covering the sun face; untextured when {@code tex} is null. */
	private static void plate(PoseStack poseStack, ResourceLocation tex, float r, float g, float b, float a) {
		if (a <= 0.003F) {
			return;
		}
		RenderSystem.setShader(tex == null ? GameRenderer::m_172811_ : GameRenderer::m_172820_);
		if (tex != null) {
			RenderSystem.setShaderTexture(0, tex);
		}
		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, tex == null ? DefaultVertexFormat.f_85815_ : DefaultVertexFormat.f_85819_);
		Matrix4f m = poseStack.m_85850_().m_252922_();
		// Corners in order: top-left, bottom-left, bottom-right, top-right.
		float[][] uv = {{0F, 0F}, {0F, 1F}, {1F, 1F}, {1F, 0F}};
		for (float[] c : uv) {
			onFace(TMP, c[0], c[1]);
			VertexConsumer vtx = bb.m_252986_(m, TMP.x, TMP.y, TMP.z);
			if (tex != null) {
				vtx = vtx.m_7421_(c[0], c[1]);
			}
			vtx.m_85950_(r, g, b, a).m_5752_();
		}
		tess.m_85914_();
	}

	/** Angle of a spoke, jittered per spoke by up to a fraction of one spoke's width. */
	private static float spokeAngle(int i) {
		float base = i / (float) SPOKES * (float) (Math.PI * 2D);
		// 0.44879895 is 2π/14, one spoke's width. The jitter stays within about ±0.36 of it, so
		// neighbouring angles stay at least 0.28 widths apart and keep their order. For example, i
		// = 1 gives (3/17 - 0.5) · 0.449 · 0.72 ≈ -0.105 rad.
		float jitter = (((i * 37) % 17) / 17F - 0.5F) * 0.44879895F * 0.72F;
		return base + jitter;
	}

	/** Inner ring boundary along a spoke, as a fraction of the reach to the
	 *  face's edge, jittered per spoke and ring. */
	private static float ringRadius(int ring, int spoke) {
		float base = (ring + 1F) / RINGS;
		// The jitter factor spans 0.72 to about 1.24. Ring 0 then falls in 0.24..0.41 and ring 1
		// in 0.48..0.83, so the rings never cross.
		float jit = (0.72F + ((spoke * 23 + ring * 11) % 19) / 19F * 0.55F);
		return base * jit;
	}

	/** Distance from the face centre to the edge of the unit square along a direction. */
	private static float squareReach(float cos, float sin) {
		// The clamps stop division by zero on the axes. Reach is 0.5 along an axis and about 0.707
		// on a diagonal.
		float ac = Math.max(0.0001F, Math.abs(cos));
		float as = Math.max(0.0001F, Math.abs(sin));
		return Math.min(0.5F / ac, 0.5F / as);
	}

	private static float easeOutCubic(float t) {
		return Easing.outCubic(t);
	}

	/** Cuts the face into spokes by rings and pushes each cell outward and
	 *  down as {@code anim} goes from 0 to 1, each with its own delay. */
	private static void shatter(PoseStack poseStack, float anim) {
		RenderSystem.setShader(GameRenderer::m_172820_);
		RenderSystem.setShaderTexture(0, FACE);
		Tesselator tess = Tesselator.m_85913_();
		BufferBuilder bb = tess.m_85915_();
		bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85819_);
		Matrix4f m = poseStack.m_85850_().m_252922_();

		for (int s = 0; s < SPOKES; s++) {
			float a0 = spokeAngle(s);
			float a1 = spokeAngle((s + 1) % SPOKES);
			// Only the last spoke wraps back to spoke 0's angle; adding 2π keeps a1 > a0.
			if (a1 <= a0) {
				a1 += (float) (Math.PI * 2);
			}
			float c0 = Mth.m_14089_(a0), n0 = Mth.m_14031_(a0);
			float c1 = Mth.m_14089_(a1), n1 = Mth.m_14031_(a1);
			float edge0 = squareReach(c0, n0), edge1 = squareReach(c1, n1);
			float prev0 = 0F, prev1 = 0F;
			for (int ring = 0; ring < RINGS; ring++) {
			// Each spoke boundary's radius depends only on that boundary's spoke index. Adjacent
			// cells therefore share edges exactly while at rest. The outer ring is pinned to the
			// edge.
			float r0 = ring == RINGS - 1 ? 1F : ringRadius(ring, s);
			float r1 = ring == RINGS - 1 ? 1F : ringRadius(ring, (s + 1) % SPOKES);
			// per-cell delay before it starts moving
			int seed = s * 31 + ring * 17;
			// Delay ranges from 0 to 0.4 of the animation.
			float stag = (seed * 7 % 29) / 70F;
			// The division makes every cell reach t = 1 exactly at anim = 1, the fully broken
			// state that RISE and GLITCH draw.
			float t = easeOutCubic((anim - stag) / Math.max(0.05F, 1F - stag));
			// The factor runs from 0.55 to about 1.93. At t = 1 this gives a push of roughly 20.6
			// to 72 units along the cell's mid-angle.
			float push = (0.55F + (seed * 13 % 23) / 16F) * t * SUN_SIZE * 0.85F;
			// The drop grows with t², reaching 15.4 units at t = 1.
			float hang = t * t * SUN_SIZE * 0.35F;
			float ddx = Mth.m_14089_((a0 + a1) * 0.5F) * push;
			float ddy = Mth.m_14031_((a0 + a1) * 0.5F) * push - hang;
			float alpha = 1F - t * 0.18F;
			// The inner edge starts at 0 for ring 0, so the innermost cells are triangles meeting
			// at the centre.
			quadCell(bb, m, c0 * edge0 * prev0, n0 * edge0 * prev0, c1 * edge1 * prev1, n1 * edge1 * prev1, c1 * edge1 * r1, n1 * edge1 * r1, c0 * edge0 * r0, n0 * edge0 * r0, ddx, ddy, alpha);
			prev0 = r0;
			prev1 = r1;
			}
		}

		tess.m_85914_();
	}

	/** One cell, as two triangles sharing the same offset. */
	private static void quadCell(BufferBuilder bb, Matrix4f m,
			float ax, float ay, float bx, float by, float cx, float cy, float dx, float dy,
			float ddx, float ddy, float alpha) {
		emit(bb, m, ax, ay, bx, by, cx, cy, ddx, ddy, alpha);
		emit(bb, m, ax, ay, cx, cy, dx, dy, ddx, ddy, alpha);
	}

	private static void emit(BufferBuilder bb, Matrix4f m,
			float ax, float ay, float bx, float by, float cx, float cy, float ddx, float ddy, float alpha) {
		// Skipped only when B and C both coincide with A.
		if (Math.abs(ax - bx) + Math.abs(ay - by) + Math.abs(ax - cx) + Math.abs(ay - cy) < 0.0001F) {
			return;
		}
		vert(bb, m, A, ax, ay, ddx, ddy, alpha);
		vert(bb, m, B, bx, by, ddx, ddy, alpha);
		vert(bb, m, C, cx, cy, ddx, ddy, alpha);
		// The buffer is in QUADS mode, so each triangle is sent as a quad with its last vertex
		// repeated.
		vert(bb, m, C, cx, cy, ddx, ddy, alpha); // degenerate 4th closes the quad
	}

	private static void vert(BufferBuilder bb, Matrix4f m, Vector3f scratch, float x, float y, float ddx, float ddy, float alpha) {
		// x and y are centred on the face with y up. The UV is taken before the offset, so a cell
		// keeps its piece of the image while it moves.
		float u = x + 0.5F, v = 0.5F - y;
		onFace(scratch, u, v);
		scratch.add(RIGHT.x() * ddx, RIGHT.y() * ddx, RIGHT.z() * ddx)
				.add(UP.x() * ddy, UP.y() * ddy, UP.z() * ddy);
		bb.m_252986_(m, scratch.x, scratch.y, scratch.z)
				.m_7421_(u, v).m_85950_(1F, 1F, 1F, alpha).m_5752_();
	}

	/** Him rises during RISE and stays up in GLITCH; the stalker part rises during GLITCH. */
	private static void giants(PoseStack poseStack, Minecraft mc, EndingPacket.Stage stage, float progress, float partialTick) {
		if (mc.f_91073_ == null) {
			return;
		}
		float hisRise = switch (stage) {
			// Him is fully risen at progress 1/1.35, about 0.74.
			case RISE -> Mth.m_14036_(progress * 1.35F, 0F, 1F);
			case GLITCH -> 1F;
			default -> 0F;
		};
		if (hisRise > 0.01F) {
			drawHim(poseStack, mc, hisRise, partialTick);
		}
		float itsRise = stage == EndingPacket.Stage.GLITCH
				? Mth.m_14036_(progress * 1.1F, 0F, 1F) : 0F;
		if (itsRise > 0.01F) {
			drawIt(poseStack, mc, itsRise, partialTick);
		}
		if (hisRise > 0.01F || itsRise > 0.01F) {
			// Draws the giants' queued geometry now, once for both, while the sky's render state
			// is set.
			mc.m_91269_().m_110104_().m_109911_();
		}
	}

	private static void drawHim(PoseStack poseStack, Minecraft mc, float rise, float partialTick) {
		if (him == null) {
			him = EvilhunterModEntities.FINAL_BOSS.get().m_20615_(mc.f_91073_);
			if (him == null) {
				return;
			}
			him.getPersistentData().m_128379_("eh_sky_effigy", true);
		}
		// The entity's age is advanced here, one step per world tick.
		if (mc.f_91073_.m_46467_() != himTick) { // once per world tick, no matter how many frames
			himTick = mc.f_91073_.m_46467_();
			him.f_19797_++;
		}
		float eased = Easing.outQuad(rise);
		// Y = HIM_BURIED + e · (HIM_RISEN - HIM_BURIED), where e is the eased rise. For e = 0.75
		// that is -1175.
		place(poseStack, mc, him, 0F, HIM_DIST,
				Mth.m_14139_(eased, HIM_BURIED, HIM_RISEN), HIM_SCALE, partialTick, null);
	}

	private static void drawIt(PoseStack poseStack, Minecraft mc, float rise, float partialTick) {
		if (it == null) {
			it = EvilhunterModEntities.STALKER_PART.get().m_20615_(mc.f_91073_);
			if (it == null) {
				return;
			}
			it.setPart((byte) 0);
			it.setOffset(0F, 21F, -2.49F);
		}
		if (mc.f_91073_.m_46467_() != itTick) {
			itTick = mc.f_91073_.m_46467_();
			it.f_19797_++;
		}
		float eased = Easing.outQuad(rise);
		place(poseStack, mc, it, IT_BEARING_OFFSET, IT_DIST,
				Mth.m_14139_(eased, IT_BURIED, IT_RISEN), IT_SCALE, partialTick, it);
	}

	/** Renders an entity at the given bearing, distance and height, scaled
	 *  and turned to face the camera, at full brightness. */
	private static void place(PoseStack poseStack, Minecraft mc, Entity body,
			float bearingOffset, double dist, double y, float scale, float partialTick, StalkerPartEntity part) {
		double yaw = Math.toRadians(SUN_YAW + bearingOffset);
		Vector3f at = new Vector3f((float) (-Math.sin(yaw) * dist), (float) y, (float) (Math.cos(yaw) * dist));
		// face the camera at the origin
		Vector3f toCam = new Vector3f(at).negate().normalize();
		// Inverts the bearing convention of dirOf, so the yaw points back at the camera. The clamp
		// keeps asin's argument within range against float error.
		float lookYaw = (float) Math.toDegrees(Math.atan2(-toCam.x(), toCam.z()));
		float lookPitch = (float) Math.toDegrees(Math.asin(Mth.m_14036_(-toCam.y(), -1F, 1F)));

		poseStack.m_85836_();
		poseStack.m_252880_(at.x(), at.y(), at.z());
		// The entity is drawn at the origin of this scaled pose, so the translation above places
		// it.
		poseStack.m_85841_(scale, scale, scale);

		if (part != null) {
			part.setFacing(lookYaw);
			part.setPitch(lookPitch);
		} else if (body instanceof LivingEntity living) {
			// set every yaw so interpolation has nothing to blend across
			living.m_146922_(lookYaw);
			living.m_5618_(lookYaw);
			living.m_5616_(lookYaw);
			living.f_20884_ = lookYaw;
			living.f_20886_ = lookYaw;
		}

		EntityRenderDispatcher dispatcher = mc.m_91290_();
		dispatcher.m_114468_(false);
		MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
		// 0xF000F0 packs block and sky light at 15 each, i.e. full brightness.
		dispatcher.m_114384_(body, 0D, 0D, 0D, lookYaw, partialTick, poseStack, buffers, 0xF000F0);
		dispatcher.m_114468_(true);
		poseStack.m_85849_();
	}

}
