/*
 * Prints a nether wart leaderboard from the shared Main.warttop map: a header, one numbered line
 * per entry up to maxWart, then a footer. The permission node and no-permission text are read from
 * the plugin config on each call. The templates and row limit are read once, when the executor is
 * constructed, so later config changes do not reach these fields.
 */
package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class WarttopStandalone implements CommandExecutor {
	
	/**
	 * Static and overwritten by each new instance.
	 */
	private static Main plugin;
	
	public WarttopStandalone(Main instance) {
		plugin = instance;
	}

	/**
	 * Unboxed in the row test, so a null limit would throw a NullPointerException when the first
	 * row is checked.
	 */
	public Integer maxWart = DataHandler.maxEntriesWart();
	public String wartHeader = DataHandler.getNetherwartHeader();
	public String wartFooter = DataHandler.getNetherwartFooter();
	public String wartEntry = DataHandler.getNetherwartEntry();
	/**
	 * Keeps an untouched copy of the entry template, because wartEntry is overwritten during each
	 * row's placeholder replacement.
	 */
	public String wartEntry2 = DataHandler.getNetherwartEntry();
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			String noPermissionWart = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionWart = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-netherwart");
			// Built on every call, even when the sender has the permission and it goes unused.
			noPermissionWart = DataHandler.translate(noPermissionWart.replace("%permission%", permissionWart));
			if (sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-netherwart"))) {
				// The same map object as Main.warttop, so removing the null key below changes the
				// shared map.
				LinkedHashMap<String, Integer> warttop = Main.warttop;
				warttop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(wartHeader));
				for(Map.Entry<String, Integer> e : warttop.entrySet())
				{
				    // The loop keeps iterating past the limit but prints nothing more. With
				    // maxWart 10 and 50 entries, rows 1 through 10 are shown.
				    if(i <= maxWart)
				    {
				       // Placeholders are filled one after another: row 2 for a player with 120
				       // wart gives %entry_number% 2 and %crop_broken_number% 120.
				       wartEntry = wartEntry.replace("%entry_number%", String.valueOf(i));
				       wartEntry = wartEntry.replace("%username%", e.getKey().toString());
				       wartEntry = wartEntry.replace("%crop_broken_number%", e.getValue().toString());
				       sender.sendMessage(DataHandler.translate(wartEntry));	        
				       // Restores the raw template so the next row again has placeholders to
				       // replace.
				       wartEntry = wartEntry2;
				       i++;
				    }
				}
				sender.sendMessage(DataHandler.translate(wartFooter));
				return true;
			} else {
				sender.sendMessage(noPermissionWart);
			}
		}
		// Any arguments, or a missing permission, end here with false, which adds Bukkit's usage
		// text.
		return false;
	}
}
