/*
 * Creates the block register for the create_no_touching namespace and declares one lazily built
 * entry per block, each supplier constructing a new instance of its block class. Nothing here
 * attaches REGISTRY to an event bus, and the entries resolve only once it has been attached and
 * block registration has run. CreateNoTouchingModItems and CreateNoTouchingModTabs read these
 * RegistryObjects to build block items and fill the creative tab.
 */
package net.lansaza.createnotouching.init;

import net.lansaza.createnotouching.block.APSBlock;
import net.lansaza.createnotouching.block.AParrySBlock;
import net.lansaza.createnotouching.block.ApsAutoYawBlock;
import net.lansaza.createnotouching.block.ERABlock;
import net.lansaza.createnotouching.block.IronFistBlock;
import net.lansaza.createnotouching.block.PlasmaEmitterBlock;
import net.lansaza.createnotouching.block.PlasmaExtensionBlock;
import net.lansaza.createnotouching.block.QuickKillBlock;
import net.lansaza.createnotouching.block.ScatterLauncherBlock;
import net.lansaza.createnotouching.block.ShtoraBlock;
import net.lansaza.createnotouching.block.TuskERABlock;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CreateNoTouchingModBlocks {
	/**
	 * The names given to register are only the path, so together with this namespace they form
	 * full ids such as create_no_touching:aps.
	 */
	public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "create_no_touching");
	/**
	 * The suppliers run when Forge fires block registration, not when this class loads, so a block
	 * constructor must not be called directly in a field initializer.
	 */
	public static final RegistryObject<Block> TUSK_ERA = REGISTRY.register("tusk_era", () -> new TuskERABlock());
	public static final RegistryObject<Block> APS_AUTO_YAW = REGISTRY.register("aps_auto_yaw", () -> new ApsAutoYawBlock());
	public static final RegistryObject<Block> ERA = REGISTRY.register("era", () -> new ERABlock());
	public static final RegistryObject<Block> APS = REGISTRY.register("aps", () -> new APSBlock());
	public static final RegistryObject<Block> SHTORA = REGISTRY.register("shtora", () -> new ShtoraBlock());
	public static final RegistryObject<Block> IRON_FIST = REGISTRY.register("iron_fist", () -> new IronFistBlock());
	public static final RegistryObject<Block> A_PARRY_S = REGISTRY.register("a_parry_s", () -> new AParrySBlock());
	public static final RegistryObject<Block> PLASMA_EMITTER = REGISTRY.register("plasma_emitter", () -> new PlasmaEmitterBlock());
	/**
	 * CreateNoTouchingModItems gives this block no BlockItem, unlike every other block declared
	 * here.
	 */
	public static final RegistryObject<Block> PLASMA_EXTENSION_BLOCK = REGISTRY.register("plasma_extension_block", () -> new PlasmaExtensionBlock());
	public static final RegistryObject<Block> QUICK_KILL = REGISTRY.register("quick_kill", () -> new QuickKillBlock());
	public static final RegistryObject<Block> SCATTER_LAUNCHER = REGISTRY.register("scatter_launcher", () -> new ScatterLauncherBlock());
}
