/*
 * Checks the mod's items: the iron pipe's landing sound, the creative tab's order and icon as
 * printed in the start log, and the stack size and rarity of plain items looked up by id.
 */
package net.lansaza.createnotouching.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.lansaza.createnotouching.TestHost;
import net.lansaza.createnotouching.init.CreateNoTouchingModItems;
import net.lansaza.createnotouching.init.CreateNoTouchingModTabs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

class ItemsTest {
	static String startLog;

	@BeforeAll
	static void start() {
		startLog = TestHost.start(null);
	}

	private static long count(String out, String text) {
		return out.lines().filter(l -> l.contains(text)).count();
	}

	@Test
	void aDroppedIronPipeClanksOnceEachTimeItLands() {
		// A 3x3 stone platform at y 3 around 0 5; the pipe is dropped one block above it.
		for (int x = -1; x <= 1; x++)
			for (int z = 4; z <= 6; z++) TestHost.run("setblock " + x + " 3 " + z + " minecraft:stone");
		TestHost.host.level.m_7967_(new ItemEntity(TestHost.host.level, 0.5, 4, 5.5, new ItemStack(CreateNoTouchingModItems.IRON_PIPE.get())));
		String out = TestHost.run("tick 40");
		// Over 40 ticks the pipe sounds exactly once, so lying still on the stone does not repeat
		// the clank.
		assertEquals(1, count(out, "sound create_no_touching:pipe at"), out);
		assertTrue(out.contains("Sound create_no_touching:pipe [blocks]"), out);
		// Removing the platform lets the pipe fall again, and landing below gives one more clank.
		for (int x = -1; x <= 1; x++)
			for (int z = 4; z <= 6; z++) TestHost.run("setblock " + x + " 3 " + z + " minecraft:air");
		assertEquals(1, count(TestHost.run("tick 40"), "sound create_no_touching:pipe at"));
	}

	@Test
	void theCreativeTabListsItsEntriesInOrderUnderItsTitleWithTheApsIcon() {
		// The full list and the trailing newline pin both the order and that nothing follows Shell
		// Test Stick.
		assertTrue(startLog.contains("Creative tab Create: No Touching: APS Auto Yaw Base, APS, APS Round, Iron Fist, Interceptors, "
				+ "Quick Kill, AParryS, Shtora, Energy Cell, Reflective, Ceramic Plate, ERA, Tusk ERA, Iron Pipe, Scatter Launcher, "
				+ "Scatter Drone, Shell Test Stick\n"), startLog);
		assertSame(CreateNoTouchingModItems.APS.get(), CreateNoTouchingModTabs.CREATE_NO_TOUCHING.get().m_40787_().m_41720_());
	}

	@Test
	void plainItemsExistWithTheirStackSizeAndRarity() {
		// Each id must exist in the registry before its item is read.
		for (String id : new String[]{"aps_round", "interceptors", "reflective", "energy_cell", "ceramic_plate", "plasma_extension"}) {
			ResourceLocation rl = new ResourceLocation("create_no_touching", id);
			assertTrue(BuiltInRegistries.f_257033_.containsKey(rl), id);
			Item item = BuiltInRegistries.f_257033_.m_7745_(rl);
			assertEquals(64, item.m_41459_(), id);
			assertEquals(Rarity.COMMON, item.m_41460_(new ItemStack(item)), id);
		}
	}
}
