/*
 * With the TokenManager hook enabled, /tokens and /tokenbalance read and change balances through
 * TokenManager.getTMTokens and setTMTokens. The value in data.yml is ignored for reading and left
 * untouched by changes.
 */
package me.resources.skyhoes.commands;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.PluginFixture;
import me.resources.skyhoes.hooks.TokenManager;

import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

/** With the TokenManager hook on, the /tokens and /tokenbalance balances live in TokenManager. */
public class TokenManagerCommandsTest {
	@Rule
	public PluginFixture fx = new PluginFixture().setting("Settings.PluginHooks.TokenManager.enabled", true).withTokenManager();

	@Test
	public void balancesComeFromTokenManager() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.tokens", "skyhoes.tokens.balance", "skyhoes.tokens.balance.other");
		StandInPlayer b = fx.join("Bob");
		TokenManager.setTMTokens(a, 7L);
		TokenManager.setTMTokens(b, 42L);
		// A value of 99 in data.yml that must not appear in any balance message.
		fx.plugin.getData().set("Players." + a.getUniqueId() + ".tokens", 99);
		for (String line : new String[] {"tokens balance", "tokens balance Bob", "tokenbalance", "tokenbalance Bob", "tokens balance Nobody", "tokenbalance Nobody"}) {
			fx.run(a, line);
		}
		String self = DataHandler.translate(fx.plugin.getConfig().getString("Messages.Tokens.balance").replace("%tokens%", "7"));
		String other = DataHandler.translate(fx.plugin.getConfig().getString("Messages.Tokens.balance-other").replace("%tokens%", "42").replace("%player%", "Bob"));
		// An unmatched name gets only the usage text.
		assertEquals(Arrays.asList(self, other, self, other, "/tokens <balance|set|add|remove> [amount] [player]", "/tokenbalance [player]"), a.messages);
	}

	@Test
	public void setAddAndRemoveKeepTheTokensInTokenManager() {
		StandInPlayer a = fx.join("Alice", "skyhoes.command.tokens", "skyhoes.tokens.set", "skyhoes.tokens.add", "skyhoes.tokens.remove");
		StandInPlayer b = fx.join("Bob");
		TokenManager.setTMTokens(b, 40L);
		// Alice: set 10, +5, −3 = 12. Bob: 40 + 5 − 2 = 43.
		for (String line : new String[] {"tokens set 10", "tokens add 5", "tokens remove 3", "tokens add 5 Bob", "tokens remove 2 Bob"}) {
			fx.run(a, line);
		}
		assertEquals(12L, (long) TokenManager.getTMTokens(a));
		assertEquals(43L, (long) TokenManager.getTMTokens(b));
		// data.yml never gets a tokens value for Alice, so it reads 0.
		assertEquals(0, fx.plugin.getData().getInt("Players." + a.getUniqueId() + ".tokens"));
	}
}
