/*
 * Builds the mod's single creative tab, titled from a translation key, with the APS block as its
 * icon and a fixed list of entries supplied when the tab's contents are generated. The list mixes
 * Block.asItem lookups and item RegistryObjects. Both resolve to registered items, because every
 * block listed here has a BlockItem in CreateNoTouchingModItems.
 */
package net.lansaza.createnotouching.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class CreateNoTouchingModTabs {
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.f_279569_, "create_no_touching");
	/**
	 * The icon and contents are lambdas run when the tab is displayed or filled, after
	 * registration, so their get() calls run only once the blocks and items exist. new
	 * ItemStack(block) takes the block's item.
	 */
	public static final RegistryObject<CreativeModeTab> CREATE_NO_TOUCHING = REGISTRY.register("create_no_touching", () -> CreativeModeTab.builder().m_257941_(Component.m_237115_("item_group.create_no_touching.create_no_touching")).m_257737_(() -> new ItemStack(CreateNoTouchingModBlocks.APS.get())).m_257501_((parameters, tabData) -> {
		// Entries appear in the order they are accepted. The blank lines only group entries in the
		// source and change nothing in the tab.
		tabData.m_246326_(CreateNoTouchingModBlocks.APS_AUTO_YAW.get().m_5456_());

		tabData.m_246326_(CreateNoTouchingModBlocks.APS.get().m_5456_());
		tabData.m_246326_(CreateNoTouchingModItems.APS_ROUND.get());
		tabData.m_246326_(CreateNoTouchingModBlocks.IRON_FIST.get().m_5456_());
		tabData.m_246326_(CreateNoTouchingModItems.INTERCEPTORS.get());
		tabData.m_246326_(CreateNoTouchingModItems.QUICK_KILL.get());

		// The parry block is added by block and SHTORA by item, and both reach the same kind of
		// entry.
		tabData.m_246326_(CreateNoTouchingModBlocks.A_PARRY_S.get().m_5456_());
		tabData.m_246326_(CreateNoTouchingModItems.SHTORA.get());
		tabData.m_246326_(CreateNoTouchingModItems.ENERGY_CELL.get());
		tabData.m_246326_(CreateNoTouchingModItems.REFLECTIVE.get());
		
		
		tabData.m_246326_(CreateNoTouchingModItems.CERAMIC_PLATE.get());
		tabData.m_246326_(CreateNoTouchingModBlocks.ERA.get().m_5456_());

		// A new item appears here only if it gets an accept call in this list; registering it in
		// CreateNoTouchingModItems does not add it.
		tabData.m_246326_(CreateNoTouchingModBlocks.TUSK_ERA.get().m_5456_());
		tabData.m_246326_(CreateNoTouchingModItems.IRON_PIPE.get());
		tabData.m_246326_(CreateNoTouchingModItems.SCATTER_LAUNCHER.get());
		tabData.m_246326_(CreateNoTouchingModItems.SCATTER_DRONE.get());
		tabData.m_246326_(CreateNoTouchingModItems.SHELL_TEST_STICK.get());
	}).m_257652_());
}
