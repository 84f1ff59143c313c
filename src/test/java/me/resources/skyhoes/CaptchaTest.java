/*
 * Drives the captcha through a real harvest. Each test sets captcha.yml's chance, has a fresh
 * player take a hoe and break ripe wheat, then checks whether the menu opened and what a click in
 * it does, reading messages and the server's dispatched console lines.
 */
package me.resources.skyhoes;

import static org.junit.Assert.*;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

/**
 * The captcha that a harvest opens at captcha.yml's chance.
 */
public class CaptchaTest {
	/**
	 * The rule builds a new server, plugin and temporary folder for each test, so a chance set
	 * here never carries over to the next.
	 */
	@Rule
	public PluginFixture fx = new PluginFixture();

	/** The roll falls in [1, 101), so only a chance above 100 opens the captcha on every harvest. */
	private StandInPlayer harvestRipeWheat(double chance) {
		fx.plugin.getCaptcha().set("Captcha.chance", chance);
		StandInPlayer p = fx.join("Steve");
		fx.giveHoe(p);
		fx.server.breakBlock(p, fx.block(3, 64, 3, Material.CROPS, 7));
		return p;
	}

	/**
	 * Every slot holds an item, because openInventory fills all of them before placing the captcha
	 * item, so getItem never returns null; -1 means no slot had the type.
	 */
	private static int slotOf(Inventory menu, Material type) {
		for (int slot = 0; slot < menu.getSize(); slot++) {
			if (menu.getItem(slot).getType() == type) {
				return slot;
			}
		}
		return -1;
	}

	@Test
	public void atFullChanceAHarvestOpensItAndTheRightClickPasses() {
		StandInPlayer p = harvestRipeWheat(101);
		Inventory menu = p.getOpenInventory().getTopInventory();
		assertEquals(DataHandler.translate("&b&lCAPTCHA &8» &7Click the emerald"), menu.getTitle());
		assertTrue(p.click(slotOf(menu, Material.EMERALD)).isCancelled());
		assertNull(p.getOpenInventory());
		assertTrue(p.messages.contains(DataHandler.translate("&b&lSKYHOES &8» &aCaptcha passed, happy farming!")));
		// A pass runs none of the failed-commands, so the kick line must be absent.
		assertFalse(fx.server.dispatched.contains("CONSOLE: kick Steve Failed the captcha"));
	}

	@Test
	public void aWrongClickRunsTheCommands() {
		StandInPlayer p = harvestRipeWheat(101);
		// Any pane is a filler, and slotOf returns the first one, which cannot be the emerald's
		// slot.
		assertTrue(p.click(slotOf(p.getOpenInventory().getTopInventory(), Material.STAINED_GLASS_PANE)).isCancelled());
		assertNull(p.getOpenInventory());
		assertTrue(p.messages.contains(DataHandler.translate("&b&lSKYHOES &8» &cWrong item, you failed the captcha.")));
		assertTrue(fx.server.dispatched.contains("CONSOLE: kick Steve Failed the captcha"));
	}

	@Test
	public void atChance0ItNeverOpens() {
		// With chance 0, the roll never lands below the chance, so the harvest leaves no menu
		// open.
		assertNull(harvestRipeWheat(0).getOpenInventory());
	}
}
