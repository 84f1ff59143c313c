/*
 * Checks what enchant rolls do on a harvest by rewriting the Enchants section of the in-memory
 * config. Each test gives players hoes at a set level, has them break cane or ripe crops, then
 * reads held items, tokens, dispatched console lines, potion amplifiers and the vault balance.
 * Chances are chosen at 100 or above, or as sums that reach 100 at the level used, so every roll
 * is meant to pass and the asserts need no randomness.
 */
package me.resources.skyhoes;

import static org.bukkit.potion.PotionEffectType.FAST_DIGGING;
import static org.bukkit.potion.PotionEffectType.SPEED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

public class EnchantTest {
	@Rule public PluginFixture fx = new PluginFixture();
	/**
	 * Counts the players made across harvestAll calls, so each farmer gets a new name and a new
	 * data entry.
	 */
	private int players;

	private void set(String path, Object value) {
		fx.plugin.getConfig().set("Enchants." + path, value);
	}

	/** Cane (an upper segment) and each ripe crop, each harvested by a new player with the enchants at level 1. */
	private List<StandInPlayer> harvestAll(String... enchants) {
		List<StandInPlayer> harvesters = new ArrayList<StandInPlayer>();
		// An i of -1 stands for cane and 0 to 3 for Farm.CROPS. Segment 2 of a three-high stalk is
		// an upper segment, which is harvested rather than refused.
		for (int i = -1; i < 4; i++) {
			StandInPlayer p = Farm.farmer(fx, "P" + players++, 1, enchants);
			fx.server.breakBlock(p, i < 0 ? Farm.stalk(fx, 3, 2) : Farm.crop(fx, i, true));
			harvesters.add(p);
		}
		return harvesters;
	}

	@Test public void enchantsAtCertainChancesPayMoreAndRunTheirCommands() {
		for (String e : new String[] {"CaneFortune", "TokenFortune", "KeyGrinder", "SpawnerFinder", "HasteBoost", "SpeedBoost"}) {
			set(e + ".chance-base", 100);
		}
		set("KeyGrinder.Commands.command-chances.rare.minimum-level", 3);
		set("KeyGrinder.Commands.command-chances.rare.commands", Arrays.asList("crate key give %player% rare 1"));
		StandInPlayer p = Farm.farmer(fx, "Steve", 2, "canefortune", "tokenfortune", "keygrinder", "spawnerfinder", "hasteboost", "speedboost");
		// Drops whatever was dispatched while setting up, so the list compared below holds only
		// this break's commands.
		fx.server.dispatched.clear();
		fx.server.breakBlock(p, Farm.stalk(fx, 3, 2));
		// Two cane plus Canefortune's 2 x 1; two tokens each times 1 + Tokenfortune's 2 x 1.
		assertEquals(4, Farm.count(p, Material.SUGAR_CANE));
		assertEquals(6, Farm.data(fx, p, "tokens"));
		// The rare command needs level 3.
		assertEquals(Arrays.asList("CONSOLE: crate key give Steve common 1", "CONSOLE: give Steve mob_spawner 1"), fx.server.dispatched);
		// The amplifier follows the hoe level: 2 here at level 2, and 1 in the tests below, whose
		// hoes are at level 1.
		assertEquals(2, Farm.amplifier(p, FAST_DIGGING));
		assertEquals(2, Farm.amplifier(p, SPEED));
	}

	/** Fortune bonuses are the break's own: they neither stack over breaks nor reach another player's harvest or sales. */
	@Test public void fortuneBonusesCountForTheirOwnBreakOnly() {
		set("CaneFortune.chance-base", 100);
		set("TokenFortune.chance-base", 100);
		StandInPlayer a = Farm.farmer(fx, "Ann", 2, "canefortune", "tokenfortune");
		StandInPlayer b = Farm.farmer(fx, "Ben", 1, "autosell");
		// The two breaks are identical. If the fortune bonuses stacked, the second break would
		// yield more than the first.
		fx.server.breakBlock(a, Farm.stalk(fx, 3, 2));
		fx.server.breakBlock(a, Farm.stalk(fx, 3, 2));
		// Each break gives two cane plus Canefortune's 2, so 2 x 4 = 8.
		assertEquals(8, Farm.count(a, Material.SUGAR_CANE));
		// Each break gives 2 x (1 + 2) = 6 tokens, and 2 x 6 = 12.
		assertEquals(12, Farm.data(fx, a, "tokens"));
		fx.server.breakBlock(b, Farm.crop(fx, 1, true));
		fx.server.breakBlock(b, Farm.stalk(fx, 3, 2));
		int carrots = Farm.data(fx, b, "carrotbroken");
		// Ben has no fortune enchants, so Ann's bonuses must not reach him. His carrots sell at
		// 1.5 each and his two cane at 2.5 each.
		assertEquals(carrots * 1.5 + 2 * 2.5, fx.vault.getBalance(b), 1e-9);
		// One token for each item harvested: the carrots plus two cane.
		assertEquals(carrots + 2, Farm.data(fx, b, "tokens"));
	}

	@Test public void speedboostRollsReadSpeedboostChancePerLevel() {
		set("SpeedBoost.chance-base", 0);
		set("SpeedBoost.chance-per-level", 100);
		set("HasteBoost.chance-per-level", 0);
		set("KeyGrinder.chance-per-level", 0);
		// HasteBoost and KeyGrinder have 0 per level, so a Speedboost roll that read either of
		// their values would fail and leave no SPEED effect.
		for (StandInPlayer p : harvestAll("speedboost")) {
			assertEquals(p.getName(), 1, Farm.amplifier(p, SPEED));
		}
	}

	@Test public void hasteboostRollsReadHasteboostChancePerLevel() {
		set("HasteBoost.chance-base", 0);
		set("HasteBoost.chance-per-level", 100);
		set("KeyGrinder.chance-per-level", 0);
		for (StandInPlayer p : harvestAll("hasteboost")) {
			assertEquals(p.getName(), 1, Farm.amplifier(p, FAST_DIGGING));
		}
	}

	/** A fixed 75 in place of 100 minus chance-base would need a roll of 175 here, and never pass. */
	@Test public void hasteboostAndSpawnerfinderRollsReadTheirChanceBase() {
		set("HasteBoost.chance-base", 200);
		set("HasteBoost.chance-per-level", -100);
		set("SpawnerFinder.chance-base", 200);
		set("SpawnerFinder.chance-per-level", 0);
		set("SpawnerFinder.Commands.command-chances.pig.chance-per-level", -100);
		// At level 1, base 200 plus -100 per level gives 100 for both enchants, and the pig
		// command's -100 per level is set as well. Every crop and the cane must then apply haste
		// and give a spawner.
		for (StandInPlayer p : harvestAll("hasteboost", "spawnerfinder")) {
			assertEquals(p.getName(), 1, Farm.amplifier(p, FAST_DIGGING));
			assertTrue(p.getName(), fx.server.dispatched.contains("CONSOLE: give " + p.getName() + " mob_spawner 1"));
		}
	}
}
