// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.Level: a flat world (stone below y 0, air above unless set) of blocks, block entities and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import host.Console;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A single in-memory world with no terrain generation, networking or saving: unset positions read
 * as stone from the build floor up to y -1 and as air elsewhere, and every in-bounds position
 * counts as loaded.
 */
public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(new ResourceLocation("dimension"), new ResourceLocation("overworld"));
    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockEntity, Ticker> tickers = new HashMap<>();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    private record Ticker(BlockState state, BlockEntityTicker<BlockEntity> ticker) {
    }

    protected Level(boolean clientSide) {
        this.f_46443_ = clientSide;
    }

    // ---- blocks ----

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        if (s != null) return s;
        return pos.m_123342_() < 0 && pos.m_123342_() >= m_141937_() ? Blocks.STONE.m_49966_() : Blocks.f_50016_.m_49966_();
    }

    /** setBlock: runs onRemove and onPlace (server), keeps or creates the block entity, then updates clients (flag 2) and neighbours (flag 1) */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        BlockState old = m_8055_(pos);
        if (old == state || !m_46739_(pos)) return false;
        blocks.put(pos, state);
        if (!f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        else if (!old.m_60713_(state.m_60734_()) && old.m_155947_()) removeBlockEntity(pos);
        if (!f_46443_) state.m_60734_().m_6807_(state, this, pos, old, false);
        if (state.m_155947_() && m_8055_(pos) == state) {
            BlockEntity be = blockEntities.get(pos);
            if (be == null) {
                be = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (be != null) addBlockEntity(be);
            } else {
                be.setBlockState(state);
            }
        }
        // Prints each server-side change to the host console, which Minecraft does not.
        if (!f_46443_ && m_8055_(pos) == state) Console.println("block set " + pos + " " + state);
        if ((flags & 2) != 0) m_7260_(pos, old, state, flags);
        if ((flags & 1) != 0 && !f_46443_) updateNeighbors(pos, state.m_60734_());
        return true;
    }

    /** removeBlock */
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    protected void updateNeighbors(BlockPos pos, Block changed) {
        for (Direction d : Direction.values()) {
            BlockPos n = pos.m_121945_(d);
            BlockState ns = m_8055_(n);
            ns.m_60734_().m_6861_(ns, this, n, changed, pos, false);
        }
    }

    /** scheduleTick: the block's tick() after a delay (server only) */
    public void m_186460_(BlockPos pos, Block block, int delay) {
    }

    /** sendBlockUpdated: tells the clients about a block and its block entity */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    /** hasNeighborSignal: a redstone block beside it */
    public boolean m_276867_(BlockPos pos) {
        // Only a redstone block beside it counts; Minecraft checks the signal any neighbour emits,
        // such as a powered lever or wire.
        for (Direction d : Direction.values())
            if (m_8055_(pos.m_121945_(d)).m_60713_(Blocks.REDSTONE_BLOCK)) return true;
        return false;
    }

    /** isInWorldBounds */
    public boolean m_46739_(BlockPos pos) {
        return pos.m_123342_() >= m_141937_() && pos.m_123342_() < 320;
    }

    /** isLoaded */
    public boolean m_46749_(BlockPos pos) {
        // Every in-bounds position is loaded here; Minecraft answers by whether its chunk is
        // loaded.
        return m_46739_(pos);
    }

    /** getMinBuildHeight */
    public int m_141937_() {
        return -64;
    }

    /** getChunkAt */
    public LevelChunk m_46745_(BlockPos pos) {
        // A new LevelChunk on each call, where Minecraft returns the one chunk held for that
        // position.
        return new LevelChunk(this);
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        // Every level here reports the overworld.
        return OVERWORLD;
    }

    /** damageSources */
    public DamageSources m_269111_() {
        return damageSources;
    }

    // ---- block entities ----

    /** getBlockEntity: creates a missing one for a block that has one, as Minecraft does */
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        BlockEntity be = blockEntityAt(pos);
        BlockState state = m_8055_(pos);
        if (be == null && state.m_60734_() instanceof EntityBlock eb) {
            be = eb.m_142194_(pos, state);
            if (be != null) addBlockEntity(be);
        }
        return be;
    }

    /** The block entity at pos, without creating one. */
    public BlockEntity blockEntityAt(BlockPos pos) {
        BlockEntity be = blockEntities.get(pos);
        return be == null || be.m_58901_() ? null : be;
    }

    public void addBlockEntity(BlockEntity be) {
        BlockEntity old = blockEntities.put(be.m_58899_(), be);
        if (old != null && old != be) old.m_7651_();
        be.m_142339_(this);
        be.onLoad();
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        if (be != null) {
            be.m_7651_();
            tickers.remove(be);
        }
    }

    public List<BlockEntity> blockEntities() {
        return new ArrayList<>(blockEntities.values());
    }

    @SuppressWarnings("unchecked")
    protected void tickBlockEntities() {
        for (BlockEntity be : blockEntities()) {
            if (be.m_58901_()) continue;
            BlockState state = m_8055_(be.m_58899_());
            if (!(state.m_60734_() instanceof EntityBlock eb)) continue;
            Ticker t = tickers.get(be);
            if (t == null || t.state != state) {
                t = new Ticker(state, (BlockEntityTicker<BlockEntity>) eb.m_142354_(this, state, be.m_58903_()));
                tickers.put(be, t);
            }
            if (t.ticker != null) t.ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    // ---- entities ----

    /** addFreshEntity */
    public boolean m_7967_(Entity e) {
        // Always returns true, and unlike Forge no EntityJoinLevelEvent is posted; an entity whose
        // id is already present replaces the old one in the map.
        entities.put(e.m_19879_(), e);
        if (!f_46443_) Console.println("entity added " + e + " at " + e.m_20182_());
        return true;
    }

    /** getEntity */
    public Entity m_6815_(int id) {
        Entity e = entities.get(id);
        return e == null || e.m_213877_() ? null : e;
    }

    public List<Entity> entities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) if (!e.m_213877_()) out.add(e);
        return out;
    }

    /** getEntities: those whose box meets the area, but the one excepted */
    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities())
            if (e != except && e.m_20191_().m_82381_(area) && filter.test(e)) out.add(e);
        return out;
    }

    /** getEntities, spectators left out */
    public List<Entity> m_45933_(Entity except, AABB area) {
        return m_6249_(except, area, e -> !e.m_5833_());
    }

    /** getEntitiesOfClass */
    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : m_6249_(null, area, type::isInstance))
            if (filter.test((T) e)) out.add((T) e);
        return out;
    }

    protected void tickEntities() {
        for (Entity e : entities()) {
            if (e.m_213877_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
        entities.values().removeIf(e -> {
            if (e.m_213877_() && !f_46443_) Console.println("entity removed " + e + " at " + e.m_20182_());
            return e.m_213877_();
        });
    }

    /** Removes a mirrored entity that its server has removed. */
    public void forget(int id) {
        Entity e = entities.remove(id);
        if (e != null) e.m_146870_();
    }

    // ---- geometry ----

    /** The collision boxes of the blocks that meet the area, in world coordinates. */
    public List<AABB> blockBoxes(AABB area) {
        List<AABB> out = new ArrayList<>();
        int x0 = (int) Math.floor(area.f_82288_), x1 = (int) Math.floor(area.f_82291_);
        int y0 = (int) Math.floor(area.f_82289_), y1 = (int) Math.floor(area.f_82292_);
        int z0 = (int) Math.floor(area.f_82290_), z1 = (int) Math.floor(area.f_82293_);
        for (int x = x0; x <= x1; x++)
            for (int y = Math.max(y0, m_141937_()); y <= Math.min(y1, 320); y++)
                for (int z = z0; z <= z1; z++) {
                    BlockPos p = new BlockPos(x, y, z);
                    for (AABB b : m_8055_(p).m_60812_(this, p).m_83299_()) {
                        AABB w = b.m_82386_(x, y, z);
                        if (w.m_82381_(area)) out.add(w);
                    }
                }
        return out;
    }

    /** clip: the first block shape on the segment, walking the blocks it crosses in order */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 a = ctx.from, b = ctx.to, d = b.m_82546_(a);
        int x = (int) Math.floor(a.f_82479_), y = (int) Math.floor(a.f_82480_), z = (int) Math.floor(a.f_82481_);
        int sx = (int) Math.signum(d.f_82479_), sy = (int) Math.signum(d.f_82480_), sz = (int) Math.signum(d.f_82481_);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82479_), tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82480_),
                tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1 / d.f_82481_);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? x + 1 - a.f_82479_ : a.f_82479_ - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? y + 1 - a.f_82480_ : a.f_82480_ - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? z + 1 - a.f_82481_ : a.f_82481_ - z);
        // Rays crossing more than 4096 blocks stop early and report a miss, which Minecraft's
        // traversal does not.
        for (int steps = 0; steps < 4096; steps++) {
            BlockPos p = new BlockPos(x, y, z);
            BlockState s = m_8055_(p);
            VoxelShape shape = switch (ctx.block) {
                case COLLIDER -> s.m_60812_(this, p);
                case OUTLINE -> s.m_60808_(this, p);
                case VISUAL -> s.m_60734_().m_5909_(s, this, p, CollisionContext.m_82749_());
            };
            // Any fluid counts as a full cube, and SOURCE_ONLY acts as ANY; Minecraft clips to the
            // fluid's own shape and, for SOURCE_ONLY, only to sources.
            if (ctx.fluid != ClipContext.Fluid.NONE && !s.m_60819_().m_76178_())
                shape = net.minecraft.world.phys.shapes.Shapes.m_83144_();
            double best = -1;
            AABB bestBox = null;
            for (AABB box : shape.m_83299_()) {
                AABB w = box.m_82386_(x, y, z);
                double t = w.clipFraction(a, b);
                if (t >= 0 && (best < 0 || t < best)) {
                    best = t;
                    bestBox = w;
                }
            }
            if (bestBox != null) return new BlockHitResult(a.m_82549_(d.m_82490_(best)), bestBox.entryFace(a, b), p, false);
            double t = Math.min(tx, Math.min(ty, tz));
            if (t > 1) break;
            if (t == tx) {
                x += sx;
                tx += tdx;
            } else if (t == ty) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        // A miss always reports UP here; Minecraft gives the face nearest the reversed ray
        // direction.
        Direction face = Direction.UP;
        return BlockHitResult.m_82426_(b, face, BlockPos.m_274446_(b));
    }

    // ---- explosions, sounds, particles ----

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }

    /** explode */
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        // Any interaction but NONE breaks blocks; Minecraft also turns MOB into no block damage
        // when mob griefing is off.
        Explosion e = new Explosion(this, source, x, y, z, radius, interaction != ExplosionInteraction.NONE);
        if (!f_46443_) e.run();
        return e;
    }

    /** playSound at a block's centre */
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    /** playSound */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** playLocalSound: heard by this client only */
    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    /** addParticle: shown by a client */
    public void m_7106_(ParticleOptions options, double x, double y, double z, double vx, double vy, double vz) {
    }

    /** addParticle, shown however far off */
    public void m_6493_(ParticleOptions options, boolean force, double x, double y, double z, double vx, double vy, double vz) {
        m_7106_(options, x, y, z, vx, vy, vz);
    }

    /** One tick of the level's block entities and entities. */
    public void tick() {
        gameTime++;
        tickBlockEntities();
        tickEntities();
    }
}
