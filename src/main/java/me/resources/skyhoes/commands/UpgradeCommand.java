/*
 * Opens the upgrade menu for a player sender through UpgradeHandler.upgradeGUI; the console is
 * refused with a plain message.
 */
package me.resources.skyhoes.commands;

import java.io.IOException;

import me.resources.skyhoes.UpgradeHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class UpgradeCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			try {
				// A failure to build the menu is printed to the server log and the command returns
				// false.
				UpgradeHandler.upgradeGUI((Player)sender);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			sender.sendMessage("[SkyHoesReborn] The console cannot access the upgrades menu.");
		}
		// The console, or a menu that failed to open, also gets the usage text.
		return false;
	}
}
