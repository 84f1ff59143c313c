/*
 * Sends the cane leaderboard for a command typed with no arguments, using the same config keys,
 * DataHandler templates and Main.canetop map as the cane branch of the crop-top command.
 */
package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CanetopStandalone implements CommandExecutor{
	private static Main plugin;
	public CanetopStandalone(Main instance) {plugin = instance;}
	
	public Integer maxCane = DataHandler.maxEntriesCane();
	public String caneHeader = DataHandler.getCaneHeader();
	public String caneFooter = DataHandler.getCaneFooter();
	public String caneEntry = DataHandler.getCaneEntry();
	public String caneEntry2 = DataHandler.getCaneEntry();
	/**
	 * Any argument skips everything and returns false. Otherwise a sender lacking the cane
	 * permission gets the no-permission text with the node filled in, and anyone else gets the
	 * header, ranked rows up to maxCane, and the footer.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// If the executor of the command types it without arguments.
		if (args.length==0) {

			// Message for a player without permission to use the canetop command.		
			String noPermissionCane = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionCane = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-cane");
			noPermissionCane = DataHandler.translate(noPermissionCane.replace("%permission%", permissionCane));
			
			if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-cane"))) {
				sender.sendMessage(noPermissionCane);
			} else {
				LinkedHashMap<String, Integer> canetop = Main.canetop;
				canetop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(caneHeader));
				for(Map.Entry<String, Integer> e : canetop.entrySet()) {
					if (i <= maxCane){
							caneEntry = caneEntry.replace("%entry_number%", String.valueOf(i));
							caneEntry = caneEntry.replace("%username%", e.getKey().toString());
							caneEntry = caneEntry.replace("%crop_broken_number%", e.getValue().toString());
							sender.sendMessage(DataHandler.translate(caneEntry));
							// Restores the placeholder template from the unmodified copy; because
							// the fields persist across calls, without this the next row, and the
							// next command, would reuse the first filled row.
							caneEntry = caneEntry2;
							i++;
					}
				}
				sender.sendMessage(DataHandler.translate(caneFooter));
				return true;
		}		
				}								
		// Returning false, as everywhere but after the leaderboard, makes Bukkit also show the
		// plugin.yml usage text.
		return false;				
	}

}
