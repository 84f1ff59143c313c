// Stand-in (stubs/): a plain replacement for the TokenManager API type of this name, written from the plug-in's calls.
package me.realized.tokenmanager.api;

import java.util.OptionalLong;

import org.bukkit.entity.Player;

public interface TokenManager {
	OptionalLong getTokens(Player player);

	void setTokens(Player player, long amount);

	boolean addTokens(Player player, long amount);

	boolean removeTokens(Player player, long amount);
}
