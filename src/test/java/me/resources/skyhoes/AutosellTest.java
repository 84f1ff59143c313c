package me.resources.skyhoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

public class AutosellTest {
	@Rule public PluginFixture fx = new PluginFixture();

	/** A breakdown line of settings.yml; sums show in whole dollars. */
	private String line(String key, int amount, double sum) {
		String text = fx.plugin.getConfig().getString("Settings.Messages.AutoSell-Breakdown." + key);
		return DataHandler.translate(text.replace("%amount_sold%", "" + amount).replace("%sold_for%", "" + (long) sum));
	}

	private String head(int amount, double sum) {
		String text = fx.plugin.getConfig().getStringList("Settings.Messages.AutoSell-Breakdown.message").get(0);
		return DataHandler.translate(text.replace("%items_sold%", "" + amount).replace("%price%", "" + (long) sum));
	}

	@Test public void harvestIsSoldAtSettingsPricesAndReportedSecondsLater() {
		StandInPlayer p = Farm.farmer(fx, "Steve", 1, "autosell");
		Block bottom = Farm.stalk(fx, 3, 1);
		// The two cane above the bottom one are harvested and sold.
		fx.server.breakBlock(p, bottom);
		// A lone cane on dirt is refused and sells nothing.
		fx.server.breakBlock(p, bottom);
		int[] sold = new int[4];
		double[] price = {2.0, 1.5, 1.5, 3.0};
		double total = 2 * 2.5;
		int tokens = 2;
		for (int i = 0; i < 4; i++) {
			fx.server.breakBlock(p, Farm.crop(fx, i, true));
			// Each crop sells what it harvested.
			sold[i] = Farm.data(fx, p, Farm.COUNTS[i]);
			tokens += sold[i];
			total += sold[i] * price[i];
		}
		assertEquals(total, fx.vault.getBalance(p), 1e-9);
		assertEquals(tokens, Farm.data(fx, p, "tokens"));
		// Nothing sold reaches the inventory, which holds the hoe alone.
		assertEquals(35, Collections.frequency(Arrays.asList(p.getInventory().getContents()), null));
		fx.server.tick(59);
		assertTrue(p.messages.isEmpty());
		fx.server.tick(1);
		p.messages.removeAll(fx.server.broadcasts);
		assertEquals(Arrays.asList(head(2 + sold[0] + sold[1] + sold[2] + sold[3], total), line("sugarcane-sold", 2, 5.0),
				line("potato-sold", sold[2], sold[2] * 1.5), line("carrot-sold", sold[1], sold[1] * 1.5),
				line("netherwart-sold", sold[3], sold[3] * 3.0), line("wheat-sold", sold[0], sold[0] * 2.0)), p.messages);
		// Autosellboost level 5 raises prices by half; the next breakdown counts from zero.
		p.messages.clear();
		fx.setLevel(p, "autosellboost", 5);
		fx.server.breakBlock(p, Farm.stalk(fx, 3, 1));
		assertEquals(total + 2 * 2.5 * 1.5, fx.vault.getBalance(p), 1e-9);
		fx.server.tick(60);
		assertEquals(Arrays.asList(head(2, 7.5), line("sugarcane-sold", 2, 7.5), line("potato-sold", 0, 0)), p.messages.subList(0, 3));
	}
}
