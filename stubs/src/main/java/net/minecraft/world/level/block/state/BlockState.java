// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.block.state.BlockState: only what this mod calls.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<?, ?> definition;

    BlockState(Block block, Map<Property<?>, Comparable<?>> values, StateDefinition<?, ?> definition) {
        this.block = block;
        this.values = values;
        this.definition = definition;
    }

    /** getBlock */
    public Block m_60734_() {
        return block;
    }

    /** is(block) */
    public boolean m_60713_(Block b) {
        return block == b;
    }

    /** hasProperty */
    public boolean m_61138_(Property<?> p) {
        return values.containsKey(p);
    }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + block);
        return (T) v;
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + block);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + block);
        Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(values);
        m.put(p, value);
        return definition.with(m);
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    /** isAir */
    public boolean m_60795_() {
        return block.isAir();
    }

    /** canBeReplaced: air and liquids */
    public boolean m_247087_() {
        // Answers from air and fluid alone; Minecraft reads the replaceable flag from the block's
        // Properties, which other blocks can set as well.
        return block.isAir() || !m_60819_().m_76178_();
    }

    /** hasBlockEntity */
    public boolean m_155947_() {
        return block instanceof EntityBlock;
    }

    /** getRenderShape */
    public RenderShape m_60799_() {
        return block.m_7514_(this);
    }

    /** getShape */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return block.m_5940_(this, level, pos, CollisionContext.m_82749_());
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return block.m_5939_(this, level, pos, CollisionContext.m_82749_());
    }

    /** isFaceSturdy: the collision shape covers the whole face */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Needs one box to cover the whole face; Minecraft joins all boxes of the support shape,
        // so two boxes meeting edge to edge can make a sturdy face too.
        for (AABB b : m_60812_(level, pos).m_83299_()) {
            boolean full = switch (face.m_122434_()) {
                case X -> b.f_82289_ <= 0 && b.f_82292_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
                case Y -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
                case Z -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82289_ <= 0 && b.f_82292_ >= 1;
            };
            double edge = switch (face) {
                case DOWN -> b.f_82289_; case UP -> 1 - b.f_82292_; case NORTH -> b.f_82290_;
                case SOUTH -> 1 - b.f_82293_; case WEST -> b.f_82288_; case EAST -> 1 - b.f_82291_;
            };
            if (full && edge <= 0) return true;
        }
        return false;
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return block.fluid();
    }

    /** getMapColor */
    public MapColor m_284242_(BlockGetter level, BlockPos pos) {
        return block.properties().mapColor;
    }

    /** rotate */
    public BlockState m_60717_(Rotation rotation) {
        return block.m_6843_(this, rotation);
    }

    /** Forge's getSoundType(level, pos, entity) */
    public SoundType getSoundType(LevelReader level, BlockPos pos, Entity entity) {
        // Reads the Properties sound directly, skipping a block's own getSoundType override, which
        // Forge calls here.
        return block.properties().soundType;
    }

    @Override
    public String toString() {
        String id = String.valueOf(BuiltInRegistries.f_256975_.m_7981_(block));
        if (values.isEmpty()) return id;
        return id + values.entrySet().stream().map(e -> e.getKey().m_61708_() + "=" + name(e.getKey(), e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Comparable<T>> String name(Property<T> p, Comparable<?> v) {
        return p.m_6940_((T) v);
    }
}
