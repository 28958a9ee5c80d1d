/*
 * Registers the mod's items in the create_no_touching namespace: standalone item classes, a
 * BlockItem for every block in CreateNoTouchingModBlocks except PLASMA_EXTENSION_BLOCK, and an
 * anonymous plain item for plasma extension. Block items are built from the block RegistryObjects
 * inside suppliers. This works because Forge registers blocks before items. The order of
 * declarations here does not set the creative-tab order; CreateNoTouchingModTabs lists its entries
 * explicitly.
 */
package net.lansaza.createnotouching.init;

import net.lansaza.createnotouching.block.PlasmaEmitterBlock;
import net.lansaza.createnotouching.item.ApsRoundItem;
import net.lansaza.createnotouching.item.CeramicPlateItem;
import net.lansaza.createnotouching.item.EnergyCellItem;
import net.lansaza.createnotouching.item.InterceptorsItem;
import net.lansaza.createnotouching.item.IronPipeItem;
import net.lansaza.createnotouching.item.ReflectiveItem;
import net.lansaza.createnotouching.item.ScatterDroneItem;
import net.lansaza.createnotouching.item.ShellTestStickItem;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CreateNoTouchingModItems {
	/**
	 * Uses the same namespace as the block register, so a block and its item share the same full
	 * id.
	 */
	public static final DeferredRegister<Item> REGISTRY = DeferredRegister.create(ForgeRegistries.ITEMS, "create_no_touching");
	public static final RegistryObject<Item> APS_ROUND = REGISTRY.register("aps_round", () -> new ApsRoundItem());
	/**
	 * The block helper names the item after the block's registry path, so this item is
	 * create_no_touching:tusk_era, the same id as its block.
	 */
	public static final RegistryObject<Item> TUSK_ERA = block(CreateNoTouchingModBlocks.TUSK_ERA);
	public static final RegistryObject<Item> APS_AUTO_YAW = block(CreateNoTouchingModBlocks.APS_AUTO_YAW);
	public static final RegistryObject<Item> CERAMIC_PLATE = REGISTRY.register("ceramic_plate", () -> new CeramicPlateItem());
	public static final RegistryObject<Item> ERA = block(CreateNoTouchingModBlocks.ERA);
	public static final RegistryObject<Item> APS = block(CreateNoTouchingModBlocks.APS);
	public static final RegistryObject<Item> SHTORA = block(CreateNoTouchingModBlocks.SHTORA);
	public static final RegistryObject<Item> ENERGY_CELL = REGISTRY.register("energy_cell", () -> new EnergyCellItem());
	public static final RegistryObject<Item> IRON_FIST = block(CreateNoTouchingModBlocks.IRON_FIST);
	public static final RegistryObject<Item> A_PARRY_S = block(CreateNoTouchingModBlocks.A_PARRY_S);
	public static final RegistryObject<Item> INTERCEPTORS = REGISTRY.register("interceptors", () -> new InterceptorsItem());
	public static final RegistryObject<Item> REFLECTIVE = REGISTRY.register("reflective", () -> new ReflectiveItem());
	public static final RegistryObject<Item> IRON_PIPE = REGISTRY.register("iron_pipe", () -> new IronPipeItem());
	public static final RegistryObject<Item> QUICK_KILL = block(CreateNoTouchingModBlocks.QUICK_KILL);
	public static final RegistryObject<Item> PLASMA_EMITTER = block(CreateNoTouchingModBlocks.PLASMA_EMITTER);
	/**
	 * This is a plain Item, not a BlockItem for PLASMA_EXTENSION_BLOCK. This class gives that
	 * block no item. A sneaking player holding it still reaches a plasma emitter's use, which
	 * then loads the whole held stack.
	 */
	public static final RegistryObject<Item> PLASMA_EXTENSION = REGISTRY.register("plasma_extension", () -> new Item(new Item.Properties().m_41487_(64)) {
		@Override
		public boolean doesSneakBypassUse(ItemStack stack, LevelReader level, BlockPos pos, Player player) {
			// Reads the block at the clicked position and checks its class. It returns true only
			// for a plasma emitter, so for any other block a sneaking click keeps the normal sneak
			// behaviour.
			return level.m_8055_(pos).m_60734_() instanceof PlasmaEmitterBlock;
		}
	});
	public static final RegistryObject<Item> SCATTER_LAUNCHER = block(CreateNoTouchingModBlocks.SCATTER_LAUNCHER);
	public static final RegistryObject<Item> SCATTER_DRONE = REGISTRY.register("scatter_drone", () -> new ScatterDroneItem());
	public static final RegistryObject<Item> SHELL_TEST_STICK = REGISTRY.register("shell_test_stick", () -> new ShellTestStickItem());

	// Helper method for block item registration
	private static RegistryObject<Item> block(RegistryObject<Block> block) {
		// getId() can be read while this class initialises, before registration. block.get() must
		// stay inside the supplier because the block exists only after block registration has run.
		// m_135815_ takes the path part of the id and drops the namespace.
		return REGISTRY.register(block.getId().m_135815_(), () -> new BlockItem(block.get(), new Item.Properties()));
	}
}
