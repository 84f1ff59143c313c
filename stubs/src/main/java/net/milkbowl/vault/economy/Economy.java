// Stand-in (stubs/): a plain replacement for the Vault API type of this name, written from the plug-in's calls.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	boolean hasAccount(OfflinePlayer player);

	double getBalance(OfflinePlayer player);

	/** Refuses a negative amount. */
	EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

	/** Refuses a negative amount. */
	EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
