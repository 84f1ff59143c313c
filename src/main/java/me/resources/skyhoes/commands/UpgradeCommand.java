package me.resources.skyhoes.commands;

import java.io.IOException;

import me.resources.skyhoes.UpgradeHandler;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Opens the upgrade menu for players and refuses the console.
 */
public class UpgradeCommand implements CommandExecutor {

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (sender instanceof Player) {
			try {
				UpgradeHandler.upgradeGUI((Player)sender);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			sender.sendMessage("[SkyHoesReborn] The console cannot access the upgrades menu.");
		}
		// Always returns false, so the usage text is also shown.
		return false;
	}
}
