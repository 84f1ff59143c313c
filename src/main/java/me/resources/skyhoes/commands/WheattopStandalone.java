package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Lists the top wheat entries, up to the configured maximum.
 */
public class WheattopStandalone implements CommandExecutor {
	
	private static Main plugin;
	
	public WheattopStandalone(Main instance) {
		plugin = instance;
	}

	/**
	 * These values are read once, when the executor is created, so later config changes are not
	 * seen until it is recreated.
	 */
	public Integer maxCane = DataHandler.maxEntriesWheat();
	public String caneHeader = DataHandler.getWheatHeader();
	public String caneFooter = DataHandler.getWheatFooter();
	public String caneEntry = DataHandler.getWheatEntry();
	/**
	 * Keeps an untouched copy of the entry template, because caneEntry is overwritten during each
	 * row's placeholder replacement.
	 */
	public String caneEntry2 = DataHandler.getWheatEntry();
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			String noPermissionCane = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionCane = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-wheat");
			noPermissionCane = DataHandler.translate(noPermissionCane.replace("%permission%", permissionCane));
			if (sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-wheat"))) {
				LinkedHashMap<String, Integer> canetop = Main.wheattop;
				// Drops any entry with a null name before iterating, since getKey().toString()
				// would throw on null. This changes the shared Main.wheattop map.
				canetop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(caneHeader));
				for(Map.Entry<String, Integer> e : canetop.entrySet())
				{
				    // Only the first maxCane entries are printed, in the map's insertion order.
				    if(i <= maxCane)
				    {
				       caneEntry = caneEntry.replace("%entry_number%", String.valueOf(i));
				       caneEntry = caneEntry.replace("%username%", e.getKey().toString());
				       caneEntry = caneEntry.replace("%crop_broken_number%", e.getValue().toString());
				       sender.sendMessage(DataHandler.translate(caneEntry));	        
				       // Restores the template so the next row has fresh placeholders.
				       caneEntry = caneEntry2;
				       i++;
				    }
				}
				sender.sendMessage(DataHandler.translate(caneFooter));
				return true;
			} else {
				sender.sendMessage(noPermissionCane);
			}
		}
		return false;
	}
}
