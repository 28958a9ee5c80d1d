/*
 * Stores an optional cover block state for the auto-yaw base. The state is saved as an int under
 * "Material" using Block.m_49956_ and read back with Block.m_49803_. The update tag and the data
 * packet reuse that same save, so clients receive the cover. setMaterial marks the entity changed
 * and notifies the level so the change is sent.
 */
package net.lansaza.createnotouching.block.entity;

import net.lansaza.createnotouching.init.CreateNoTouchingModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

/** Holds the cover block that ApsAutoYawRenderer draws over the base; saved and sent to clients. */
public class ApsAutoYawBlockEntity extends BlockEntity {
    @Nullable
    private BlockState material;

    public ApsAutoYawBlockEntity(BlockPos pos, BlockState state) {
        super(CreateNoTouchingModBlockEntities.APS_AUTO_YAW.get(), pos, state);
    }

    @Nullable
    public BlockState getMaterial() {
        return material;
    }

    public void setMaterial(BlockState state) {
        material = state;
        m_6596_();
        // The level is null before the entity is placed, so there is nothing to notify; old and
        // new state are the same because only the entity data changed.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without the key clears any earlier cover rather than keeping it.
        material = tag.m_128441_("Material") ? Block.m_49803_(tag.m_128451_("Material")) : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (material != null) tag.m_128405_("Material", Block.m_49956_(material));
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = super.m_5995_();
        // The client receives exactly what is saved, so the cover shows when a chunk loads.
        m_183515_(tag);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
}
