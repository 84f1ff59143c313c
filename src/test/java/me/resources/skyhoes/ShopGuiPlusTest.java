/*
 * Checks that autosell with the ShopGUIPlus hook on pays the hoe holder the shop's sell prices,
 * raised by the autosellboost level. It also checks that the breakdown message, sent after 60
 * ticks, reports the item count and the total cut to a whole number.
 */
package me.resources.skyhoes;

import static org.junit.Assert.assertEquals;

import org.bukkit.Material;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;
import standin.StandInShopGuiPlus;

public class ShopGuiPlusTest {
	@Rule public PluginFixture fx = new PluginFixture().withShopGuiPlus();

	@Test public void autosellSellsAtTheShopsPricesRaisedByAutosellboost() {
		StandInShopGuiPlus shop = (StandInShopGuiPlus) fx.server.getPluginManager().getPlugin("ShopGUIPlus");
		shop.setSellPrice(Material.SUGAR_CANE, 1);
		for (int i = 0; i < 4; i++) {
			shop.setSellPrice(Farm.ITEMS[i], i + 5);
		}
		StandInPlayer p = Farm.farmer(fx, "Steve", 1, "autosell");
		fx.setLevel(p, "autosellboost", 5);
		fx.server.breakBlock(p, Farm.stalk(fx, 3, 1));
		// The stalk break is counted as two sugar cane at price 1, so the crops loop starts from 2
		// items and a total of 2.
		int items = 2;
		double total = 2 * 1;
		for (int i = 0; i < 4; i++) {
			fx.server.breakBlock(p, Farm.crop(fx, i, true));
			int sold = Farm.data(fx, p, Farm.COUNTS[i]);
			items += sold;
			total += sold * (i + 5);
		}
		// At autosellboost level 5 the test expects the plain sum times 1.5; for example, a sum of
		// 10 gives a balance of 15.
		assertEquals(total * 1.5, fx.vault.getBalance(p), 1e-9);
		fx.server.tick(60);
		p.messages.removeAll(fx.server.broadcasts);
		String head = fx.plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message").get(0);
		assertEquals(DataHandler.translate(head.replace("%items_sold%", "" + items).replace("%price%", "" + (long) (total * 1.5))), p.messages.get(0));
	}
}
