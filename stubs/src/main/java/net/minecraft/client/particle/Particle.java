// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.RandomSource;

/** A particle: position, velocity, gravity, drag, colour and a lifetime (it moves straight, no collisions). */
public abstract class Particle {
    private final ClientLevel level;
    protected double f_107209_, f_107210_, f_107211_; // previous position
    protected double f_107212_, f_107213_, f_107214_; // position
    protected double f_107215_, f_107216_, f_107217_; // velocity
    protected boolean f_107218_; // on ground
    protected boolean f_107219_ = true; // has physics
    private boolean removed;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    protected int f_107224_, f_107225_ = 20; // age, lifetime
    protected float f_107226_; // gravity
    protected float f_107227_ = 1f, f_107228_ = 1f, f_107229_ = 1f, f_107230_ = 1f; // colour and alpha
    protected float f_107231_, f_107204_; // roll and last roll
    protected float f_172258_ = 0.98f; // friction
    private float width = 0.2f, height = 0.2f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
    }

    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    protected void m_107250_(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void m_107274_() {
        removed = true;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        f_107204_ = f_107231_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04 * f_107226_;
        f_107212_ += f_107215_;
        f_107213_ += f_107216_;
        f_107214_ += f_107217_;
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
    }

    protected int m_6355_(float partialTick) {
        return 0xF000F0;
    }

    public abstract void m_5744_(VertexConsumer buffer, Camera camera, float partialTick);

    public abstract ParticleRenderType m_7556_();
}
