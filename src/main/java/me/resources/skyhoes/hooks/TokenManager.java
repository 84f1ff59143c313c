/*
 * Wraps the TokenManager plugin's API to read, add, set and remove a player's tokens, and reads
 * its enabled flag from this plugin's config.
 */
package me.resources.skyhoes.hooks;

import me.resources.skyhoes.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class TokenManager {

    private static Main plugin = null;

    public TokenManager(Main instance) {
        plugin = instance;
    }

    /**
     * Resolved once when the class loads, by casting the plugin looked up by name to its API type.
     */
    static me.realized.tokenmanager.api.TokenManager api = (me.realized.tokenmanager.api.TokenManager) Bukkit.getServer().getPluginManager().getPlugin("TokenManager");

    /**
     * The constructor must have run first, since plugin starts out null.
     */
    public static Boolean isTMEnabled() {
        return plugin.getConfig().getBoolean("Settings.PluginHooks.TokenManager.enabled");
    }

    public static Long getTMTokens(Player player) {
        return api.getTokens(player).getAsLong();
    }

    public static void addTMTokens(Player player, Long amount) {
        api.addTokens(player, amount);
    }

    public static void setTMTokens(Player player, Long amount) {
        api.setTokens(player, amount);
    }

    public static void removeTMTokens(Player player, Long amount) {
        api.removeTokens(player, amount);
    }
}
