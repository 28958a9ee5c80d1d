// Stand-in for Minecraft 1.20.1's net.minecraft.world.entity.Entity: only what this mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Movement here collides only with block boxes, and tick does nothing, unlike Minecraft's Entity,
 * whose tick runs its base tick.
 */
public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    /** xo, yo, zo: the position at the start of this tick */
    public double f_19854_, f_19855_, f_19856_;
    /** yRotO, xRotO */
    public float f_19859_, f_19860_;
    /** tickCount */
    public int f_19797_;
    /** random */
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** horizontalCollision, verticalCollision */
    public boolean f_19862_, f_19863_;
    /** hurtMarked: the motion changed and must reach the client */
    public boolean f_19864_;

    private final EntityType<?> type;
    private Level level;
    private int id = ENTITY_COUNTER.incrementAndGet();
    private Vec3 position = Vec3.f_82478_, deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    private AABB bb;
    private boolean onGround, removed, noGravity;
    private CompoundTag persistentData;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        // defineSynchedData and the two save-data methods have empty bodies in this stub, while
        // they are abstract in Minecraft's Entity.
        m_8097_();
        m_6034_(0, 0, 0);
    }

    /** defineSynchedData */
    protected void m_8097_() {
    }

    /** readAdditionalSaveData, addAdditionalSaveData */
    protected void m_7378_(CompoundTag tag) {
    }

    protected void m_7380_(CompoundTag tag) {
    }

    /** tick */
    public void m_8119_() {
    }

    /** getId, setId */
    public int m_19879_() {
        return id;
    }

    public void m_20234_(int id) {
        this.id = id;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** getEntityData */
    public SynchedEntityData m_20088_() {
        return f_19804_;
    }

    /** position, getX, getY, getZ */
    public Vec3 m_20182_() {
        return position;
    }

    public double m_20185_() {
        return position.f_82479_;
    }

    public double m_20186_() {
        return position.f_82480_;
    }

    public double m_20189_() {
        return position.f_82481_;
    }

    /** getEyeHeight, getEyeY, getEyePosition */
    public float m_20192_() {
        return type.height() * 0.85F;
    }

    public double m_20188_() {
        return position.f_82480_ + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(m_20185_(), m_20188_(), m_20189_());
    }

    /** getBbWidth, getBbHeight */
    public float m_20205_() {
        return type.width();
    }

    public float m_20206_() {
        return type.height();
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.m_274446_(position);
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        position = new Vec3(x, y, z);
        float w = m_20205_() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + m_20206_(), z + w);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** getDeltaMovement, setDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 v) {
        deltaMovement = v;
    }

    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** getYRot, getXRot, setYRot, setXRot */
    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float r) {
        yRot = r;
    }

    public void m_146926_(float r) {
        xRot = r;
    }

    /** getLookAngle */
    public Vec3 m_20154_() {
        return m_20252_(1.0F);
    }

    /** getViewVector */
    public Vec3 m_20252_(float partialTick) {
        // The partial tick is ignored and the current rotation is used, while Minecraft
        // interpolates from the previous tick's rotation.
        float pitch = xRot * ((float) Math.PI / 180F), yaw = -yRot * ((float) Math.PI / 180F);
        float c = Mth.m_14089_(pitch);
        return new Vec3(Mth.m_14031_(yaw) * c, -Mth.m_14031_(pitch), Mth.m_14089_(yaw) * c);
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** isNoGravity, setNoGravity */
    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20225_(boolean b) {
        noGravity = b;
    }

    /** discard */
    public void m_146870_() {
        removed = true;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removed;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** ignoreExplosion */
    public boolean m_6128_() {
        return false;
    }

    /** hurt */
    public boolean m_6469_(DamageSource source, float amount) {
        // Returns false without setting hurtMarked; Minecraft's base Entity also returns false but
        // marks itself hurt unless it is invulnerable to the source.
        return false;
    }

    /** isPickable */
    public boolean m_6087_() {
        return false;
    }

    /** getBoundingBoxForCulling */
    public AABB m_6921_() {
        return bb;
    }

    /** shouldRenderAtSqrDistance */
    public boolean m_6783_(double distSqr) {
        // Only the X width is used, while Minecraft takes the mean edge length of the box times
        // the view scale.
        double d = bb.f_82291_ - bb.f_82288_;
        d = d * 64.0;
        return distSqr < d * d;
    }

    /** shouldBeSaved */
    public boolean m_142391_() {
        return !removed;
    }

    /** getAddEntityPacket */
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    /** Forge: data kept with the entity for mods */
    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    /** distanceToSqr */
    public double m_20238_(Vec3 v) {
        return position.m_82557_(v);
    }

    /** setOldPosAndRot: called before each tick */
    public void m_146867_() {
        f_19854_ = m_20185_();
        f_19855_ = m_20186_();
        f_19856_ = m_20189_();
        f_19859_ = yRot;
        f_19860_ = xRot;
    }

    /** move: by the motion, stopped by the blocks' collision shapes */
    public void m_6478_(MoverType type, Vec3 motion) {
        // The mover type is ignored, and there is no step-up, world border, entity collision or
        // fall damage, all of which Minecraft's move handles.
        Vec3 moved = m_198894_(this, motion, bb, level, List.of());
        f_19862_ = !Mth.equal(motion.f_82479_, moved.f_82479_) || !Mth.equal(motion.f_82481_, moved.f_82481_);
        f_19863_ = motion.f_82480_ != moved.f_82480_;
        onGround = f_19863_ && motion.f_82480_ < 0;
        m_6034_(m_20185_() + moved.f_82479_, m_20186_() + moved.f_82480_, m_20189_() + moved.f_82481_);
        if (f_19862_ || f_19863_)
            m_20334_(f_19862_ && motion.f_82479_ != moved.f_82479_ ? 0 : deltaMovement.f_82479_,
                    f_19863_ ? 0 : deltaMovement.f_82480_,
                    f_19862_ && motion.f_82481_ != moved.f_82481_ ? 0 : deltaMovement.f_82481_);
    }

    /** collideBoundingBox: how far a box can go along a motion before the level's blocks (and the given shapes) stop it; Y first, then X and Z */
    public static Vec3 m_198894_(Entity entity, Vec3 motion, AABB box, Level level, List<VoxelShape> extra) {
        if (motion.m_82556_() == 0) return motion;
        List<AABB> obstacles = new ArrayList<>(level.blockBoxes(box.m_82369_(motion)));
        for (VoxelShape s : extra) obstacles.addAll(s.m_83299_());
        double dy = motion.f_82480_, dx = motion.f_82479_, dz = motion.f_82481_;
        for (AABB o : obstacles) dy = clip(dy, box, o, 1);
        box = box.m_82386_(0, dy, 0);
        boolean xFirst = Math.abs(dx) >= Math.abs(dz);
        if (xFirst) {
            for (AABB o : obstacles) dx = clip(dx, box, o, 0);
            box = box.m_82386_(dx, 0, 0);
        }
        for (AABB o : obstacles) dz = clip(dz, box, o, 2);
        box = box.m_82386_(0, 0, dz);
        if (!xFirst) for (AABB o : obstacles) dx = clip(dx, box, o, 0);
        return new Vec3(dx, dy, dz);
    }

    /** The part of a move along one axis that the box can make before it meets the obstacle. */
    private static double clip(double d, AABB box, AABB o, int axis) {
        double[] bMin = {box.f_82288_, box.f_82289_, box.f_82290_}, bMax = {box.f_82291_, box.f_82292_, box.f_82293_};
        double[] oMin = {o.f_82288_, o.f_82289_, o.f_82290_}, oMax = {o.f_82291_, o.f_82292_, o.f_82293_};
        for (int i = 0; i < 3; i++)
            if (i != axis && (bMax[i] <= oMin[i] + 1e-7 || bMin[i] >= oMax[i] - 1e-7)) return d;
        if (d > 0 && bMax[axis] <= oMin[axis] + 1e-7) return Math.min(d, oMin[axis] - bMax[axis]);
        if (d < 0 && bMin[axis] >= oMax[axis] - 1e-7) return Math.max(d, oMax[axis] - bMin[axis]);
        return d;
    }

    @Override
    public String toString() {
        // Gives only the type id and number, while Minecraft's text also holds the name, level and
        // coordinates.
        return EntityType.m_20613_(type) + " #" + id;
    }
}
