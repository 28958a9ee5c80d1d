/*
 * Declares, under the "create_no_touching" namespace, one block entity type for each of seven
 * turret and emitter blocks, pairing each block entity constructor with the single block that may
 * host it. Each entry is a supplier queued on REGISTRY, so nothing is built until that register is
 * attached to a mod event bus and Forge fires registration. The suppliers call get() on
 * CreateNoTouchingModBlocks entries, so those blocks must already be registered when these
 * suppliers run.
 */
package net.lansaza.createnotouching.init;

import net.lansaza.createnotouching.block.entity.ApsAutoYawBlockEntity;
import net.lansaza.createnotouching.block.entity.ApsTurretBlockEntity;
import net.lansaza.createnotouching.block.entity.IronFistTurretBlockEntity;
import net.lansaza.createnotouching.block.entity.ParryTurretBlockEntity;
import net.lansaza.createnotouching.block.entity.PlasmaEmitterBlockEntity;
import net.lansaza.createnotouching.block.entity.QuickKillBlockEntity;
import net.lansaza.createnotouching.block.entity.ScatterLauncherBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CreateNoTouchingModBlockEntities {
    /**
     * Holds every queued entry below, and the string given here is the namespace for all of their
     * ids.
     */
    public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(Registries.f_256922_, "create_no_touching");
    /**
     * The string passed to register is the registry id, and it need not match the field name, as
     * "aps" and "a_parry_s" below show.
     */
    public static final RegistryObject<BlockEntityType<ApsAutoYawBlockEntity>> APS_AUTO_YAW = REGISTRY.register("aps_auto_yaw",
            () -> BlockEntityType.Builder.m_155273_(ApsAutoYawBlockEntity::new, new Block[]{CreateNoTouchingModBlocks.APS_AUTO_YAW.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ApsTurretBlockEntity>> APS_TURRET = REGISTRY.register("aps",
            () -> BlockEntityType.Builder.m_155273_(ApsTurretBlockEntity::new, new Block[]{CreateNoTouchingModBlocks.APS.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<IronFistTurretBlockEntity>> IRON_FIST_TURRET = REGISTRY.register("iron_fist",
            () -> BlockEntityType.Builder.m_155273_(IronFistTurretBlockEntity::new, new Block[]{CreateNoTouchingModBlocks.IRON_FIST.get()}).m_58966_(null));
    /**
     * The field is PARRY_TURRET but the id is "a_parry_s" and the block is A_PARRY_S, so any
     * lookup by id must use that string rather than the field name.
     */
    public static final RegistryObject<BlockEntityType<ParryTurretBlockEntity>> PARRY_TURRET = REGISTRY.register("a_parry_s",
            () -> BlockEntityType.Builder.m_155273_(ParryTurretBlockEntity::new, new Block[]{CreateNoTouchingModBlocks.A_PARRY_S.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ScatterLauncherBlockEntity>> SCATTER_LAUNCHER = REGISTRY.register("scatter_launcher",
            () -> BlockEntityType.Builder.m_155273_(ScatterLauncherBlockEntity::new, new Block[]{CreateNoTouchingModBlocks.SCATTER_LAUNCHER.get()}).m_58966_(null));
    public static final RegistryObject<BlockEntityType<QuickKillBlockEntity>> QUICK_KILL = REGISTRY.register("quick_kill",
            () -> BlockEntityType.Builder.m_155273_(QuickKillBlockEntity::new, new Block[]{CreateNoTouchingModBlocks.QUICK_KILL.get()}).m_58966_(null));
    /**
     * A new block entity type needs its own entry here naming its block, since each type only
     * accepts the blocks listed in its array.
     */
    public static final RegistryObject<BlockEntityType<PlasmaEmitterBlockEntity>> PLASMA_EMITTER = REGISTRY.register("plasma_emitter",
            () -> BlockEntityType.Builder.m_155273_(PlasmaEmitterBlockEntity::new, new Block[]{CreateNoTouchingModBlocks.PLASMA_EMITTER.get()}).m_58966_(null));
}
