/*
 * Liquid drop particle whose update method m_5989_ runs in one of two modes chosen by splatLife.
 * In flight it lets the superclass move it, then checks for a landing or a stall. Once splatted it
 * pins its position and counts splatLife down until it removes itself. m_5744_ reads the same
 * splatLife and velocity fields to size one camera-facing quad. The four nested providers differ
 * only in the randomised size, gravity, lifetime, colour and stretch cap they pass in.
 */
package net.mcreator.evilhunter.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Lightweight liquid particle (gravity and drag done by vanilla's engine).
 * Drawn as a single camera-facing quad that is stretched along its velocity
 * (speed streak). When it lands or stops falling it "splats": freezes,
 * flattens and lingers as a pool.
 */
@OnlyIn(Dist.CLIENT)
public class FluidDropParticle extends TextureSheetParticle {

	/**
	 * Stretch cap used by the 13-argument constructor, which Blood and Tear call; Vomit and
	 * SpitBlood pass 1.45F and 1.4F instead.
	 */
	private static final float MAX_STRETCH = 3.4F;
	private final float baseSize;
	private final float maxStretch;
	/**
	 * Frozen updates left after splatting; -1 means still in flight, and both m_5989_ and m_5744_
	 * branch on splatLife >= 0.
	 */
	private int splatLife = -1;

	protected FluidDropParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
			float size, float gravity, int life, float r, float g, float b) {
		this(level, x, y, z, vx, vy, vz, size, gravity, life, r, g, b, MAX_STRETCH);
	}

	protected FluidDropParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
			float size, float gravity, int life, float r, float g, float b, float maxStretch) {
		super(level, x, y, z);
		this.f_107215_ = vx;
		this.f_107216_ = vy;
		this.f_107217_ = vz;
		// baseSize keeps the spawn size for m_5744_, separate from f_107663_, which starts at the
		// same value.
		this.baseSize = size;
		this.maxStretch = maxStretch;
		this.f_107663_ = size;
		this.f_107226_ = gravity;
		this.f_107225_ = life;
		this.f_107219_ = true;
		this.f_172258_ = 0.98F;
		m_107253_(r, g, b);
		m_107250_(size * 0.5F, size * 0.5F);
	}

	public ParticleRenderType m_7556_() {
		return ParticleRenderType.f_107431_;
	}

	@Override
	public void m_5989_() {
		// Copying the second set of position fields into the first makes the two values m_5744_
		// passes with pt identical, so the pool stays put between frames.
		if (splatLife >= 0) {
			this.f_107209_ = this.f_107212_;
			this.f_107210_ = this.f_107213_;
			this.f_107211_ = this.f_107214_;
			// Pre-decrement: a splatLife of 60 removes the particle on the 60th frozen update.
			if (--splatLife <= 0)
				m_107274_();
			return;
		}
		// The superclass update runs only in flight, so a splatted drop gets no further movement
		// from it.
		super.m_5989_();
		// Counts as stopped when the fields m_5744_ uses for py differ by under 1.0E-5, but only
		// once f_107224_ exceeds 2, so a drop spawned at rest is not splatted at once.
		boolean stopped = Math.abs(this.f_107213_ - this.f_107210_) < 1.0E-5 && this.f_107224_ > 2;
		if (this.f_107218_ || stopped) {
			// Splat lasts 40 plus m_188503_(40) updates. Zeroing the three fields set from vx, vy,
			// vz stops motion, and the alpha vertex() writes becomes 0.85F.
			this.splatLife = 40 + this.f_107223_.m_188503_(40);
			this.f_107215_ = 0.0D;
			this.f_107216_ = 0.0D;
			this.f_107217_ = 0.0D;
			this.f_107230_ = 0.85F;
		}
	}

	public void m_5744_(VertexConsumer buffer, Camera camera, float pt) {
		// Speed is the length of the velocity vector from the three fields set from vx, vy, vz.
		float speed = (float) Math.sqrt(this.f_107215_ * this.f_107215_ + this.f_107216_ * this.f_107216_
				+ this.f_107217_ * this.f_107217_);
		float halfW = this.baseSize * 0.5F;
		// In flight the height factor is 1 + 7 * speed, kept between 1 and maxStretch. At speed
		// 0.2 that gives 2.4, so halfH = 2.4 * halfW. At speed 0.5 the raw factor of 4.5 is capped
		// at 3.4 for Blood.
		float halfH = this.splatLife >= 0 ? this.baseSize * 0.22F
				: halfW * Mth.m_14036_(1.0F + speed * 7.0F, 1.0F, this.maxStretch);
		// A splatted quad is 1.5 * baseSize wide and 0.44 * baseSize tall, a flat pool shape.
		if (this.splatLife >= 0)
			halfW = this.baseSize * 0.75F;

		// Corners are laid out in the quad's own plane, so the stretch runs along the quad's local
		// vertical axis.
		Vector3f[] corners = {new Vector3f(-halfW, -halfH, 0), new Vector3f(-halfW, halfH, 0),
				new Vector3f(halfW, halfH, 0), new Vector3f(halfW, -halfH, 0)};

		// The camera rotation is copied into a new quaternion so that rotateZ does not alter the
		// camera's own.
		Quaternionf rot = new Quaternionf(camera.m_253121_());
		if (this.f_107231_ != 0.0F)
			rot.rotateZ(Mth.m_14179_(pt, this.f_107204_, this.f_107231_));
		Vec3 cam = camera.m_90583_();
		// The position is taken relative to the camera because the corners are added to it in
		// camera-relative space.
		float px = (float) (Mth.m_14139_(pt, this.f_107209_, this.f_107212_) - cam.m_7096_());
		float py = (float) (Mth.m_14139_(pt, this.f_107210_, this.f_107213_) - cam.m_7098_());
		float pz = (float) (Mth.m_14139_(pt, this.f_107211_, this.f_107214_) - cam.m_7094_());

		// Rotate first, then translate; the reverse order would swing the offset around the
		// camera.
		for (Vector3f c : corners) {
			rot.transform(c);
			c.add(px, py, pz);
		}

		float u0 = this.m_5970_(), u1 = this.m_5952_();
		float v0 = this.m_5951_(), v1 = this.m_5950_();
		int light = this.m_6355_(pt);

		// The left-hand corners get u1 and the right-hand corners get u0. The top corners get v0
		// and the bottom corners get v1.
		vertex(buffer, corners[0], u1, v1, light);
		vertex(buffer, corners[1], u1, v0, light);
		vertex(buffer, corners[2], u0, v0, light);
		vertex(buffer, corners[3], u0, v1, light);
	}

	/**
	 * Emits one vertex with the particle's four colour fields, where f_107230_ is the one set to
	 * 0.85F on splat, and the light from m_6355_.
	 */
	private void vertex(VertexConsumer buffer, Vector3f at, float u, float v, int light) {
		buffer.m_5483_(at.x(), at.y(), at.z()).m_7421_(u, v)
				.m_85950_(this.f_107227_, this.f_107228_, this.f_107229_, this.f_107230_).m_85969_(light).m_5752_();
	}

	@OnlyIn(Dist.CLIENT)
	public static class Blood implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Blood(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
				double vx, double vy, double vz) {
			// Argument order is size, gravity, lifetime, then r, g, b. For example, m_188501_()
			// returning 0.5 gives a size of 0.2F.
			FluidDropParticle p = new FluidDropParticle(level, x, y, z, vx, vy, vz,
					0.14F + level.f_46441_.m_188501_() * 0.12F,
					0.62F,
					70 + level.f_46441_.m_188503_(50),
					0.42F + level.f_46441_.m_188501_() * 0.14F,
					0.02F,
					0.03F);
			p.m_108335_(sprites);
			return p;
		}
	}

	@OnlyIn(Dist.CLIENT)
	public static class Tear implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Tear(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
				double vx, double vy, double vz) {
			FluidDropParticle p = new FluidDropParticle(level, x, y, z, vx, vy, vz,
					1.4F + level.f_46441_.m_188501_() * 0.8F,
					0.3F,
					110 + level.f_46441_.m_188503_(40),
					0.34F,
					0.012F,
					0.02F);
			// Overrides the true value the constructor stores in f_107219_, for tears only.
			p.f_107219_ = false;
			p.m_108335_(sprites);
			return p;
		}
	}

	@OnlyIn(Dist.CLIENT)
	public static class Vomit implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public Vomit(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
				double vx, double vy, double vz) {
			// The stretch cap of 1.45F keeps these small drops close to round even at high speed.
			FluidDropParticle p = new FluidDropParticle(level, x, y, z, vx, vy, vz,
					0.06F + level.f_46441_.m_188501_() * 0.05F, 0.72F, 35 + level.f_46441_.m_188503_(25),
					0.42F + level.f_46441_.m_188501_() * 0.18F, 0.55F + level.f_46441_.m_188501_() * 0.2F,
					0.08F + level.f_46441_.m_188501_() * 0.06F, 1.45F);
			p.m_108335_(sprites);
			return p;
		}
	}

	/**
	 * Small red spit drops with a short velocity streak that splat into a pool
	 * when they land.
	 */
	@OnlyIn(Dist.CLIENT)
	public static class SpitBlood implements ParticleProvider<SimpleParticleType> {
		private final SpriteSet sprites;

		public SpitBlood(SpriteSet sprites) {
			this.sprites = sprites;
		}

		@Override
		public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
				double vx, double vy, double vz) {
			// Same shape as Vomit but with a red-weighted colour and a stretch cap of 1.4F.
			FluidDropParticle p = new FluidDropParticle(level, x, y, z, vx, vy, vz,
					0.055F + level.f_46441_.m_188501_() * 0.05F, 0.75F, 35 + level.f_46441_.m_188503_(25),
					0.55F + level.f_46441_.m_188501_() * 0.2F, 0.04F, 0.05F, 1.4F);
			p.m_108335_(sprites);
			return p;
		}
	}
}
