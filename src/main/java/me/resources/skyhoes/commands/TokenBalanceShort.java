/*
 * Shows a token balance: the player's own with no arguments, or a named online player's with one.
 * The amount comes from TokenManager when its hook is enabled in config and from DataHandler
 * otherwise. Both forms need a player sender and a permission node read from config. The message
 * templates have %tokens%, and for another player %player%, replaced.
 */
package me.resources.skyhoes.commands;

import java.io.IOException;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;
import me.resources.skyhoes.hooks.TokenManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TokenBalanceShort implements CommandExecutor {
	
	private static Main plugin;
	
	public TokenBalanceShort(Main instance) {
		plugin = instance;
	}
	
	/**
	 * This is read on every call, so the balance source follows the current config.
	 */
	public static Boolean isTMEnabled() {
		return plugin.getConfig().getBoolean("Settings.PluginHooks.TokenManager.enabled");
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0) {
			if(sender instanceof Player) {
				Player p = (Player) sender;
				if(!args.equals(null)) {
					if(sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.Economy.economy-balance"))) {
						try {
							if(!isTMEnabled()) {
						p.sendMessage(DataHandler.translate(DataHandler.tokenMessage2().replace("%tokens%", DataHandler.getTokens(p).toString())));
							} else {
						p.sendMessage(DataHandler.translate(DataHandler.tokenMessage2().replace("%tokens%", TokenManager.getTMTokens(p).toString())));
							}
							return true;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				// This goes to the server's standard output, not to the sender.
				System.out.println("[SkyHoes] The console cannot run this command.");
			}
		}
		if(args.length == 1) {
			if(sender instanceof Player) {
				String line;
				Player p = (Player) sender;
				if(!args.equals(null)) {
					// Null when no online player matches. With a null target or without the
					// permission, nothing is sent.
					Player s = Bukkit.getPlayer(args[0].toString());
					if(sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.Economy.economy-balance-other")) && s != null) {
						try {
							// Colour codes are translated before the name and amount are put in,
							// so an & inside those values stays literal.
							line = DataHandler.translate(DataHandler.tokenMessage6());
							if(!isTMEnabled()) {
							line = line.replace("%tokens%", DataHandler.getTokens(s).toString());
							} else {
						    line = line.replace("%tokens%", TokenManager.getTMTokens(s).toString());
							}
							line = line.replace("%player%", s.getName());
							p.sendMessage(line);
							return true;
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				System.out.println("[SkyHoes] The console cannot run this command.");
			}
		}
		// Both argument counts are checked separately; a balance shown returned true above, and
		// false returns the usage text too.
		return false;
	}
}
