/*
 * Prints a fixed block of plugin information, including the license string from config, to a
 * sender who runs the command with no arguments and holds the permission node named in config.
 */
package me.resources.skyhoes.commands;

import me.resources.skyhoes.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class LicenseViewCommand implements CommandExecutor {

	private static Main plugin;
	
	public LicenseViewCommand(Main instance) {
		plugin = instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The node and the license are read from config on every call, so a reloaded config takes
		// effect without a new instance.
		String perm = getPermission();
		String license = plugin.getConfig().getString("Settings.License.license");
		// Only the bare command prints the block; any argument skips it, even for a sender with
		// the permission.
		if(args.length == 0 && sender.hasPermission(perm)) {
			sender.sendMessage(translate("&8&m------------&r &b&lSKYHOES LICENSE &8&m------------&r"));
			sender.sendMessage(translate("&7Your current license is: &e" + license));
			sender.sendMessage(translate("&7The plugin author is: &eExampleDev"));
			sender.sendMessage(translate("&7The plugin version is: &e1.1.5-MAIN"));
			sender.sendMessage(translate("&7The support Discord link is: &dhttps://support.example/invite"));
			sender.sendMessage(translate("&7&oThank you for purchasing the SkyHoesReborn plugin."));
			sender.sendMessage(translate("&8&m------------&r &b&lSKYHOES LICENSE &8&m------------&r"));
			return true;
		}
		// False makes Bukkit send the usage text.
		return false;
	}
	
	public String getPermission() {
		return plugin.getConfig().getString("Settings.Permissions.General.license-command");
	}
	
	public String translate(String s) {
		return ChatColor.translateAlternateColorCodes('&', s);
	}
}
