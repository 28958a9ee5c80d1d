// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.Particle: only what this mod calls.
package net.minecraft.client.particle;

import java.util.List;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Particle {
    /** level */
    protected final ClientLevel f_107208_;
    /** xo, yo, zo: the position a tick ago */
    protected double f_107209_, f_107210_, f_107211_;
    /** x, y, z */
    protected double f_107212_, f_107213_, f_107214_;
    /** xd, yd, zd: motion per tick */
    protected double f_107215_, f_107216_, f_107217_;
    /** onGround */
    protected boolean f_107218_;
    /** hasPhysics: collides with blocks */
    protected boolean f_107219_ = true;
    /** random */
    protected final RandomSource f_107223_ = RandomSource.m_216327_();
    /** age, lifetime (ticks) */
    protected int f_107224_, f_107225_;
    /** gravity: times 0.04 blocks per tick² */
    protected float f_107226_;
    /** rCol, gCol, bCol, alpha */
    protected float f_107227_ = 1, f_107228_ = 1, f_107229_ = 1, f_107230_ = 1;
    /** roll, oRoll (radians) */
    protected float f_107231_, f_107204_;
    /** friction: share of the motion kept each tick */
    protected float f_172258_ = 0.98F;
    boolean removed;
    private boolean stoppedByCollision;
    private float bbWidth = 0.6F, bbHeight = 1.8F;
    private AABB bb = new AABB(0, 0, 0, 0, 0, 0);

    protected Particle(ClientLevel level, double x, double y, double z) {
        f_107208_ = level;
        m_107250_(0.2F, 0.2F);
        float h = bbWidth / 2;
        m_107259_(new AABB(x - h, y, z - h, x + h, y + bbHeight, z + h));
        m_107275_();
        f_107209_ = x;
        f_107210_ = y;
        f_107211_ = z;
        f_107225_ = (int) (4.0F / (f_107223_.m_188501_() * 0.9F + 0.1F));
    }

    /** tick: ages, falls by gravity, moves and slows by friction; removed once older than its lifetime */
    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) {
            m_107274_();
            return;
        }
        f_107216_ -= 0.04D * f_107226_;
        move(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) {
            f_107215_ *= 0.7D;
            f_107217_ *= 0.7D;
        }
    }

    /** Moves by (dx, dy, dz), stopped by the level's blocks when it has physics, as Particle.move does. */
    private void move(double dx, double dy, double dz) {
        if (stoppedByCollision) return;
        double ox = dx, oy = dy, oz = dz;
        if (f_107219_ && (dx != 0 || dy != 0 || dz != 0) && dx * dx + dy * dy + dz * dz < 10000) {
            Vec3 v = Entity.m_198894_(null, new Vec3(dx, dy, dz), bb, f_107208_, List.of());
            dx = v.f_82479_;
            dy = v.f_82480_;
            dz = v.f_82481_;
        }
        if (dx != 0 || dy != 0 || dz != 0) {
            m_107259_(bb.m_82386_(dx, dy, dz));
            m_107275_();
        }
        if (Math.abs(oy) >= 1.0E-5 && Math.abs(dy) < 1.0E-5) stoppedByCollision = true;
        f_107218_ = oy != dy && oy < 0;
        if (ox != dx) f_107215_ = 0;
        if (oz != dz) f_107217_ = 0;
    }

    /** render: the particle's vertices for one frame */
    public abstract void m_5744_(VertexConsumer vc, Camera camera, float partialTick);

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** getLightColor: packed sky and block light where the particle is; the flat world has open sky and no lamps */
    protected int m_6355_(float partialTick) {
        return f_107208_.m_8055_(BlockPos.m_274446_(new Vec3(f_107212_, f_107213_, f_107214_))).m_60795_() ? 15 << 20 : 0;
    }

    /** setSize: width and height of the collision box, keeping its bottom centre */
    protected void m_107250_(float w, float h) {
        if (w == bbWidth && h == bbHeight) return;
        bbWidth = w;
        bbHeight = h;
        double x = (bb.f_82288_ + bb.f_82291_ - w) / 2, z = (bb.f_82290_ + bb.f_82293_ - w) / 2;
        m_107259_(new AABB(x, bb.f_82289_, z, x + w, bb.f_82289_ + h, z + w));
    }

    /** setColor */
    public void m_107253_(float r, float g, float b) {
        f_107227_ = r;
        f_107228_ = g;
        f_107229_ = b;
    }

    /** setBoundingBox */
    public void m_107259_(AABB box) {
        bb = box;
    }

    /** getBoundingBox */
    public AABB m_107277_() {
        return bb;
    }

    /** setLocationFromBoundingbox: the bottom centre of the box */
    protected void m_107275_() {
        f_107212_ = (bb.f_82288_ + bb.f_82291_) / 2;
        f_107213_ = bb.f_82289_;
        f_107214_ = (bb.f_82290_ + bb.f_82293_) / 2;
    }

    /** remove */
    public void m_107274_() {
        removed = true;
    }
}
