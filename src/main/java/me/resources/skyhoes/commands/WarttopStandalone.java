package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Lists the top nether wart entries, up to the configured maximum.
 */
public class WarttopStandalone implements CommandExecutor {
	
	private static Main plugin;
	
	public WarttopStandalone(Main instance) {
		plugin = instance;
	}

	/**
	 * These values are read once, when the executor is created, so later config changes are not
	 * seen until it is recreated.
	 */
	public Integer maxCane = DataHandler.maxEntriesWart();
	public String caneHeader = DataHandler.getNetherwartHeader();
	public String caneFooter = DataHandler.getNetherwartFooter();
	public String caneEntry = DataHandler.getNetherwartEntry();
	/**
	 * Keeps an untouched copy of the entry template, because caneEntry is overwritten during each
	 * row's placeholder replacement.
	 */
	public String caneEntry2 = DataHandler.getNetherwartEntry();
	
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (args.length == 0) {
			String noPermissionCane = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionCane = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-netherwart");
			noPermissionCane = DataHandler.translate(noPermissionCane.replace("%permission%", permissionCane));
			if (sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-netherwart"))) {
				LinkedHashMap<String, Integer> canetop = Main.warttop;
				// Drops any entry with a null name before iterating, since getKey().toString()
				// would throw on null. This changes the shared Main.warttop map.
				canetop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(caneHeader));
				for(Map.Entry<String, Integer> e : canetop.entrySet())
				{
				    // The loop keeps iterating past the limit but prints nothing more. With
				    // maxCane 10 and 50 entries, rows 1 through 10 are shown.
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
