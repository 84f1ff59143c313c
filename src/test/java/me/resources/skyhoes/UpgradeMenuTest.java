/*
 * Drives /upgrade and the clicks in its menu for a player holding a harvester hoe, with a token
 * balance in data.yml. A click either spends tokens and writes the new level into the hoe's NBT
 * and lore, or sends a refusal message and changes nothing. The menu itself is redrawn after a
 * purchase. A purchased Autosell level is then shown to take effect on the next cane harvest.
 */
package me.resources.skyhoes;

import static org.junit.Assert.*;

import java.io.IOException;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.inventory.Inventory;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

/**
 * /upgrade and the upgrade menu of gui.yml: Autosell at slot 14 (max level 1, cost 1000) and
 * Speedboost at slot 17 (max level 3, cost 300).
 */
public class UpgradeMenuTest {
	@Rule
	public PluginFixture fx = new PluginFixture();

	/**
	 * Every player gets the upgrade permission, a hoe and the given tokens before the menu is
	 * opened.
	 */
	private StandInPlayer playerWithHoe(int tokens) throws IOException {
		StandInPlayer p = fx.join("Steve", "skyhoes.command.upgrade");
		fx.giveHoe(p);
		DataHandler.setTokens(p, tokens);
		return p;
	}

	private static String translate(String s) { return DataHandler.translate(s); }

	private static int nbt(StandInPlayer p, String key) {
		// getInt gives 0 when the key is absent, so a level of 0 and no tag read the same here.
		return CraftItemStack.asNMSCopy(p.getItemInHand()).getTag().getInt(key);
	}

	@Test
	public void upgradeOpensTheMenuWithTheHoesLevels() throws IOException {
		StandInPlayer p = playerWithHoe(250);
		fx.setLevel(p, "speedboost", 2);
		fx.run(p, "upgrade");
		Inventory menu = p.getOpenInventory().getTopInventory();
		assertEquals(translate("&b&lHOE UPGRADES"), menu.getTitle());
		assertEquals(Material.FEATHER, menu.getItem(17).getType());
		assertEquals(translate("&fSpeed Boost"), menu.getItem(17).getItemMeta().getDisplayName());
		assertEquals(translate("&7Level: &b2&7/&b3"), menu.getItem(17).getItemMeta().getLore().get(0));
		assertEquals(translate("&7Level: &b0&7/&b1"), menu.getItem(14).getItemMeta().getLore().get(0));
		assertEquals(translate("&7Your tokens: &b250"), menu.getItem(14).getItemMeta().getLore().get(2));
	}

	@Test
	public void buyingTakesTokensRaisesTheLevelAndTheNextCaneHarvestSells() throws IOException {
		// 1600 tokens pay for Autosell (1000) plus two Speedboost levels (2 × 300), leaving
		// exactly 0.
		StandInPlayer p = playerWithHoe(1600);
		fx.run(p, "upgrade");
		// Menu clicks must be cancelled so the icon cannot be taken out of the menu.
		assertTrue(p.click(14).isCancelled());
		p.click(17);
		p.click(17);
		assertEquals(0, (int) DataHandler.getTokens(p));
		assertEquals(1, nbt(p, "autosell"));
		assertEquals(2, nbt(p, "speedboost"));
		assertTrue(p.messages.contains(translate("&b&lSKYHOES &8» &7Upgraded &aAutosell &7to level &b1&7!")));
		assertTrue(p.getItemInHand().getItemMeta().getLore().contains(translate("&aAutosell 1")));
		assertTrue(p.getItemInHand().getItemMeta().getLore().contains(translate("&fSpeed Boost 2")));
		assertFalse(p.getItemInHand().getItemMeta().getLore().contains(translate("&fSpeed Boost 1")));
		// The open menu is redrawn after the purchase and now shows Autosell at its maximum.
		assertEquals(translate("&7Level: &b1&7/&b1"), p.getOpenInventory().getTopInventory().getItem(14).getItemMeta().getLore().get(0));

		// Dirt with two cane blocks on top; breaking the lower block takes both.
		fx.block(0, 64, 0, Material.DIRT, 0);
		fx.block(0, 65, 0, Material.SUGAR_CANE_BLOCK, 0);
		fx.block(0, 66, 0, Material.SUGAR_CANE_BLOCK, 0);
		fx.server.breakBlock(p, fx.server.getWorld().getBlockAt(0, 65, 0));
		// Slot 0 holds the hoe; autosell must leave every other slot empty.
		for (int slot = 1; slot < 36; slot++) {
			assertNull(p.getInventory().getItem(slot));
		}
		// The two canes go to the Vault balance, 2.5 in all, instead of the inventory.
		assertEquals(2.5, fx.vault.getBalance(p), 1e-9);
	}

	@Test
	public void tooFewTokensNoHoeOrTheMaximumLevelChangeNothing() throws IOException {
		// One token short of the 1000 that Autosell costs.
		StandInPlayer p = playerWithHoe(999);
		fx.run(p, "upgrade");
		p.click(14);
		assertTrue(p.messages.contains(translate("&b&lSKYHOES &8» &7You need &b1000 &7tokens and have &b999&7.")));
		// hasKey is used because a missing tag and level 0 both read as 0 through nbt.
		assertFalse(CraftItemStack.asNMSCopy(p.getItemInHand()).getTag().hasKey("autosell"));

		fx.setLevel(p, "speedboost", 3);
		p.click(17);
		assertTrue(p.messages.contains(translate("&b&lSKYHOES &8» &7&fSpeed Boost &7is already at its &bmaximum level&7.")));
		assertEquals(3, nbt(p, "speedboost"));

		// The hoe sits in slot 0, so holding slot 5 means no hoe is in hand.
		p.getInventory().setHeldItemSlot(5);
		p.click(17);
		assertTrue(p.messages.contains(translate("&b&lSKYHOES &8» &7Hold your &bharvester hoe &7to upgrade it.")));
		// None of the three refused clicks took any tokens.
		assertEquals(999, (int) DataHandler.getTokens(p));
	}

	@Test
	public void clicksInOtherInventoriesAreLeftAlone() throws IOException {
		StandInPlayer p = playerWithHoe(5000);
		// A plain chest with a clicked slot 14 shows that only the upgrade menu's clicks are
		// handled.
		p.openInventory(fx.server.createInventory(null, 27, "Chest"));
		assertFalse(p.click(14).isCancelled());
		assertEquals(5000, (int) DataHandler.getTokens(p));
	}
}
