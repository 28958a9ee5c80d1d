// Stand-in for Minecraft 1.20.1's net.minecraft.world.level.chunk.LevelChunk: a view of the level's block entities.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk {
    private final Level level;

    public LevelChunk(Level level) {
        this.level = level;
    }

    public enum EntityCreationType { IMMEDIATE, QUEUED, CHECK }

    /** getBlockEntity: CHECK only looks, IMMEDIATE creates a missing one */
    public BlockEntity m_5685_(BlockPos pos, EntityCreationType type) {
        return type == EntityCreationType.IMMEDIATE ? level.m_7702_(pos) : level.blockEntityAt(pos);
    }
}
