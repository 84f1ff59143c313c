/*
 * Tests harvesting with level-0 hoes. It covers cane segments, ripe and unripe crops, crops turned
 * off in settings, the per-player counters written on join, and the repeating task that broadcasts
 * and rebuilds the crop tops. The world's played effects are compared as exact lists and then
 * cleared, so each step checks only its own. Farm.farmer sets the captcha chance to 0, so no break
 * here is cut short by the menu.
 */
package me.resources.skyhoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

public class HarvestTest {
	@Rule public PluginFixture fx = new PluginFixture();

	/**
	 * Comparing whole lists checks both count and kind. Clearing afterwards means the next call
	 * sees only later effects.
	 */
	private void assertEffects(int times, Effect effect) {
		List<Effect> effects = fx.server.getWorld().effects;
		assertEquals(Collections.nCopies(times, effect), effects);
		effects.clear();
	}

	/** Cane held, tokens, canebroken and hoe xp. */
	private List<Integer> caneTally(Player p) {
		return Arrays.asList(Farm.count(p, Material.SUGAR_CANE), Farm.data(fx, p, "tokens"), Farm.data(fx, p, "canebroken"), Farm.xp(p));
	}

	@Test public void caneAboveTheBottomIsHarvestedAndALoneCaneRefused() {
		// No enchant names are given, so the level of 0 is never written to the hoe.
		StandInPlayer p = Farm.farmer(fx, "Steve", 0);
		Block bottom = Farm.stalk(fx, 3, 1);
		// Bottom segment on dirt: the two above are paid, the bottom one stays.
		assertTrue(fx.server.breakBlock(p, bottom).isCancelled());
		assertEquals(Material.SUGAR_CANE_BLOCK, bottom.getType());
		assertEquals(Material.AIR, fx.server.getWorld().getBlockAt(0, 66, 0).getType());
		// Two cane paid: 2 held, 2 tokens, 2 canebroken, and xp 3, which is the fresh hoe's 1 plus
		// 2.
		assertEquals(Arrays.asList(2, 2, 2, 3), caneTally(p));
		// 36 is twice the 18 that one crop gives below, one lot for each paid segment.
		assertEffects(36, Effect.HAPPY_VILLAGER);
		// Upper segment with cane below and above: it and the one above are paid.
		Block upper = Farm.stalk(fx, 3, 2);
		assertTrue(fx.server.breakBlock(p, upper).isCancelled());
		assertEquals(Material.AIR, upper.getType());
		// Two more cane, so each tally rises by 2.
		assertEquals(Arrays.asList(4, 4, 4, 5), caneTally(p));
		assertEffects(36, Effect.HAPPY_VILLAGER);
		// A lone cane on dirt is refused.
		assertTrue(fx.server.breakBlock(p, bottom).isCancelled());
		assertEquals(Material.SUGAR_CANE_BLOCK, bottom.getType());
		assertEquals(Arrays.asList(4, 4, 4, 5), caneTally(p));
		// A refusal shows 18 thunderclouds and pays nothing.
		assertEffects(18, Effect.VILLAGER_THUNDERCLOUD);
	}

	/** Breaking the soil under a stalk, or cane while cane is turned off, harvests nothing and leaves the cane above. */
	@Test public void caneAboveStaysWhenNothingIsHarvested() {
		StandInPlayer p = Farm.farmer(fx, "Steve", 0);
		Farm.stalk(fx, 3, 1);
		// Breaking the dirt under the stalk must not pull down the cane at y 66.
		fx.server.breakBlock(p, fx.server.getWorld().getBlockAt(0, 64, 0));
		assertEquals(Material.SUGAR_CANE_BLOCK, fx.server.getWorld().getBlockAt(0, 66, 0).getType());
		fx.plugin.getConfig().set("Settings.DisableCrops.sugarcane", true);
		// Not cancelled means the cane broke as a plain block; the segment above at y 67 stays.
		assertFalse(fx.server.breakBlock(p, Farm.stalk(fx, 3, 2)).isCancelled());
		assertEquals(Material.SUGAR_CANE_BLOCK, fx.server.getWorld().getBlockAt(0, 67, 0).getType());
		// xp 1 is the fresh hoe's value, so nothing was paid in either case.
		assertEquals(Arrays.asList(0, 0, 0, 1), caneTally(p));
	}

	@Test public void ripeCropsArePaidAndReplantedUnripeOnesRefused() {
		StandInPlayer p = Farm.farmer(fx, "Steve", 0);
		int paid = 0;
		for (int i = 0; i < 4; i++) {
			Block unripe = Farm.crop(fx, i, false);
			assertTrue(fx.server.breakBlock(p, unripe).isCancelled());
			assertEquals(Farm.CROPS[i], unripe.getType());
			// Unripe data is one short of ripe: 2 for nether wart and 6 for the rest. The refused
			// break leaves it unchanged.
			assertEquals(i == 3 ? 2 : 6, unripe.getData());
			assertEffects(18, Effect.VILLAGER_THUNDERCLOUD);
			Block ripe = Farm.crop(fx, i, true);
			assertTrue(fx.server.breakBlock(p, ripe).isCancelled());
			assertEquals(Farm.CROPS[i], ripe.getType());
			// A ripe crop is replanted at data 0 rather than broken.
			assertEquals(0, ripe.getData());
			assertEffects(18, Effect.HAPPY_VILLAGER);
			int n = Farm.count(p, Farm.ITEMS[i]);
			// Wheat yields exactly one item; the other crops yield one to three.
			assertTrue(n >= 1 && n <= (i == 0 ? 1 : 3));
			assertEquals(n, Farm.data(fx, p, Farm.COUNTS[i]));
			paid += n;
			assertEquals(paid, Farm.data(fx, p, "tokens"));
			// Hoe xp starts at 1 and rises by one for each item paid, for example 1 + 4 after one
			// wheat and three carrots.
			assertEquals(1 + paid, Farm.xp(p));
		}
		// Seeds come only from the wheat harvest, at one to three.
		int seeds = Farm.count(p, Material.SEEDS);
		assertTrue(seeds >= 1 && seeds <= 3);
		// A disabled crop breaks as a plain block, unpaid.
		fx.plugin.getConfig().set("Settings.DisableCrops.wheat", true);
		Block wheat = Farm.crop(fx, 0, true);
		assertFalse(fx.server.breakBlock(p, wheat).isCancelled());
		assertEquals(Material.AIR, wheat.getType());
		// The counter keeps the 1 from the earlier wheat harvest, so the disabled break added
		// nothing.
		assertEquals(1, Farm.data(fx, p, "wheatbroken"));
		assertEffects(0, Effect.HAPPY_VILLAGER);
	}

	@Test public void joinWritesTheNameAndKeepsTheCountersInDataFile() {
		Player p = fx.join("Alex");
		String key = "Players." + p.getUniqueId() + ".";
		// Loading the file from disk shows that the join saved it, not just the in-memory copy.
		YamlConfiguration file = YamlConfiguration.loadConfiguration(fx.plugin.getDataFile());
		assertEquals("Alex", file.getString(key + "name"));
		for (String count : new String[] {"tokens", "canebroken", "potatobroken", "carrotbroken", "netherwartbroken", "wheatbroken"}) {
			assertEquals(count, 0, file.get(key + count));
		}
		fx.plugin.getData().set(key + "tokens", 7);
		fx.plugin.getData().set(key + "wheatbroken", 3);
		// A second join keeps the stored values instead of resetting them to 0.
		fx.join("Alex");
		file = YamlConfiguration.loadConfiguration(fx.plugin.getDataFile());
		assertEquals(Arrays.asList(7, 3), Arrays.asList(file.get(key + "tokens"), file.get(key + "wheatbroken")));
	}

	@Test public void refreshTaskBroadcastsAndRanksTheCropTops() {
		Player alex = fx.join("Alex");
		Player bob = fx.join("Bob");
		fx.plugin.getData().set("Players." + bob.getUniqueId() + ".canebroken", 5);
		fx.plugin.getData().set("Players." + alex.getUniqueId() + ".canebroken", 2);
		fx.plugin.getData().set("Players." + alex.getUniqueId() + ".netherwartbroken", 4);
		// The task first runs after 60 ticks, so at 59 nothing has been broadcast yet.
		fx.server.tick(59);
		assertTrue(fx.server.broadcasts.isEmpty());
		fx.server.tick(1);
		assertEquals(1, fx.server.broadcasts.size());
		// Tops are ordered by count, highest first: Bob 5 ahead of Alex 2.
		assertEquals(Arrays.asList("Bob", "Alex"), new ArrayList<String>(Main.canetop.keySet()));
		assertEquals(Arrays.asList(5, 2), new ArrayList<Integer>(Main.canetop.values()));
		// Bob has no wart count, yet he is still listed, behind Alex's 4.
		assertEquals(Arrays.asList("Alex", "Bob"), new ArrayList<String>(Main.warttop.keySet()));
		fx.plugin.getData().set("Players." + bob.getUniqueId() + ".netherwartbroken", 9);
		// 18000 ticks is the repeat period, so the task runs a second time and ranks Bob's new 9
		// ahead of Alex's 4.
		fx.server.tick(18000);
		assertEquals(2, fx.server.broadcasts.size());
		assertEquals(Arrays.asList("Bob", "Alex"), new ArrayList<String>(Main.warttop.keySet()));
	}
}
