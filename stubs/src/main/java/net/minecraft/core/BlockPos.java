// Stand-in for Minecraft 1.20.1's net.minecraft.core.BlockPos: only what this mod calls.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** containing: the block a point lies in */
    public static BlockPos m_274446_(Vec3 v) {
        return new BlockPos((int) Math.floor(v.f_82479_), (int) Math.floor(v.f_82480_), (int) Math.floor(v.f_82481_));
    }

    /** below */
    public BlockPos m_7495_() {
        return offset(0, -1, 0);
    }

    /** above(n) */
    public BlockPos m_6630_(int n) {
        return offset(0, n, 0);
    }

    /** relative(direction) */
    public BlockPos m_121945_(Direction d) {
        return m_5484_(d, 1);
    }

    /** relative(direction, n) */
    public BlockPos m_5484_(Direction d, int n) {
        return offset(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** asLong: x, y and z packed, as Minecraft packs them */
    public long m_121878_() {
        return ((long) m_123341_() & 0x3FFFFFFL) << 38 | ((long) m_123343_() & 0x3FFFFFFL) << 12 | ((long) m_123342_() & 0xFFFL);
    }

    /** immutable */
    public BlockPos m_7949_() {
        return this;
    }
}
