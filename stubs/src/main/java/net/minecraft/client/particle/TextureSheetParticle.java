// Stand-in for Minecraft 1.20.1's net.minecraft.client.particle.TextureSheetParticle (with SingleQuadParticle): only what this mod calls.
package net.minecraft.client.particle;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public abstract class TextureSheetParticle extends Particle {
    /** quadSize: half the quad's side */
    protected float f_107663_;
    /** sprite */
    protected TextureAtlasSprite f_108321_;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        f_107663_ = 0.1F * (f_107223_.m_188501_() * 0.5F + 0.5F) * 2.0F;
    }

    /** setSprite */
    protected void m_108337_(TextureAtlasSprite sprite) {
        f_108321_ = sprite;
    }

    /** pickSprite: a random sprite of the set */
    protected void m_108335_(SpriteSet sprites) {
        m_108337_(sprites.m_213979_(f_107223_));
    }

    /** setSpriteFromAge: the set's frame for this age of the lifetime */
    public void m_108339_(SpriteSet sprites) {
        if (!removed) m_108337_(sprites.m_5819_(f_107224_, f_107225_));
    }

    /** getQuadSize */
    public float m_5902_(float partialTick) {
        return f_107663_;
    }

    /** getU0, getU1, getV0, getV1: the sprite's corners */
    protected float m_5970_() {
        return f_108321_.m_118367_(0);
    }

    protected float m_5952_() {
        return f_108321_.m_118367_(16);
    }

    protected float m_5951_() {
        return f_108321_.m_118393_(0);
    }

    protected float m_5950_() {
        return f_108321_.m_118393_(16);
    }

    /** render: a square facing the camera, turned by the roll */
    @Override
    public void m_5744_(VertexConsumer vc, Camera camera, float pt) {
        Vec3 cam = camera.m_90583_();
        float px = (float) (Mth.m_14139_(pt, f_107209_, f_107212_) - cam.f_82479_);
        float py = (float) (Mth.m_14139_(pt, f_107210_, f_107213_) - cam.f_82480_);
        float pz = (float) (Mth.m_14139_(pt, f_107211_, f_107214_) - cam.f_82481_);
        Quaternionf rotation = new Quaternionf(camera.m_253121_()).rotateZ(Mth.m_14179_(pt, f_107204_, f_107231_));
        float size = m_5902_(pt);
        Vector3f[] corners = {new Vector3f(-1, -1, 0), new Vector3f(-1, 1, 0), new Vector3f(1, 1, 0), new Vector3f(1, -1, 0)};
        float[] u = {m_5952_(), m_5952_(), m_5970_(), m_5970_()}, v = {m_5950_(), m_5951_(), m_5951_(), m_5950_()};
        int light = m_6355_(pt);
        for (int i = 0; i < 4; i++) {
            Vector3f c = corners[i].rotate(rotation).mul(size).add(px, py, pz);
            vc.m_5483_(c.x, c.y, c.z).m_7421_(u[i], v[i]).m_85950_(f_107227_, f_107228_, f_107229_, f_107230_).m_85969_(light).m_5752_();
        }
    }
}
