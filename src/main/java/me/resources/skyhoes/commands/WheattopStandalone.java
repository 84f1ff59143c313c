/*
 * Prints a wheat leaderboard from the shared Main.wheattop map: a header, one numbered line per
 * entry up to maxWheat, then a footer. The permission check and the no-permission text use config
 * values read on each call. The templates and row limit are fixed when the executor is
 * constructed.
 */
package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class WheattopStandalone implements CommandExecutor {
	
	/**
	 * Shared by all instances; the most recently constructed one sets it.
	 */
	private static Main plugin;
	
	public WheattopStandalone(Main instance) {
		plugin = instance;
	}

	/**
	 * Auto-unboxed in the row test, so a null limit throws when the first row is compared.
	 */
	public Integer maxWheat = DataHandler.maxEntriesWheat();
	public String wheatHeader = DataHandler.getWheatHeader();
	public String wheatFooter = DataHandler.getWheatFooter();
	public String wheatEntry = DataHandler.getWheatEntry();
	/**
	 * Keeps an untouched copy of the entry template, because wheatEntry is overwritten during each
	 * row's placeholder replacement.
	 */
	public String wheatEntry2 = DataHandler.getWheatEntry();
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			String noPermissionWheat = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionWheat = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-wheat");
			noPermissionWheat = DataHandler.translate(noPermissionWheat.replace("%permission%", permissionWheat));
			if (sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-wheat"))) {
				// No copy is made: dropping the null key below alters Main.wheattop itself.
				LinkedHashMap<String, Integer> wheattop = Main.wheattop;
				wheattop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(wheatHeader));
				for(Map.Entry<String, Integer> e : wheattop.entrySet())
				{
				    // Only the first maxWheat entries are printed, in the map's insertion order.
				    if(i <= maxWheat)
				    {
				       // With i at 3 and an entry of a player with 45 wheat, the three
				       // replacements put 3, that name and 45 into the line.
				       wheatEntry = wheatEntry.replace("%entry_number%", String.valueOf(i));
				       wheatEntry = wheatEntry.replace("%username%", e.getKey().toString());
				       wheatEntry = wheatEntry.replace("%crop_broken_number%", e.getValue().toString());
				       sender.sendMessage(DataHandler.translate(wheatEntry));	        
				       // Resets to the untouched template; without this, later rows would keep the
				       // first row's values.
				       wheatEntry = wheatEntry2;
				       i++;
				    }
				}
				sender.sendMessage(DataHandler.translate(wheatFooter));
				return true;
			} else {
				sender.sendMessage(noPermissionWheat);
			}
		}
		// Arguments or a missing permission return false, so Bukkit also shows the usage text.
		return false;
	}
}
