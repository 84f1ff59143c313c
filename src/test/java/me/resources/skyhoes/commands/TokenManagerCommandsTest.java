package me.resources.skyhoes.commands;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.PluginFixture;
import me.resources.skyhoes.hooks.TokenManager;

import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

/** /tokens balance and /tokenbalance read the balances from TokenManager when its hook is on. */
public class TokenManagerCommandsTest {
	@Rule
	public PluginFixture fx = new PluginFixture().setting("Settings.PluginHooks.TokenManager.enabled", true).withTokenManager();

	@Test
	public void balancesComeFromTokenManager() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.tokens", "skyhoes.tokens.balance", "skyhoes.tokens.balance.other");
		StandInPlayer b = fx.join("Bob");
		TokenManager.setTMTokens(a, 7L);
		TokenManager.setTMTokens(b, 42L);
		fx.plugin.getData().set("Players." + a.getUniqueId() + ".tokens", 99);
		for (String line : new String[] {"tokens balance", "tokens balance Bob", "tokenbalance", "tokenbalance Bob", "tokens balance Nobody", "tokenbalance Nobody"}) {
			fx.run(a, line);
		}
		a.messages.removeAll(Arrays.asList("/tokens <balance|set|add|remove> [amount] [player]", "/tokenbalance [player]"));
		String self = DataHandler.translate(fx.plugin.getConfig().getString("Messages.Tokens.balance").replace("%tokens%", "7"));
		String other = DataHandler.translate(fx.plugin.getConfig().getString("Messages.Tokens.balance-other").replace("%tokens%", "42").replace("%player%", "Bob"));
		assertEquals(Arrays.asList(self, other, self, other), a.messages);
	}
}
