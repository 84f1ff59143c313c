package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Carrot leaderboard command that takes no arguments; its fields keep the cane names but hold the
 * carrot settings.
 */
public class CarrottopStandalone implements CommandExecutor{
	/**
	 * Static, so a newer instance replaces the plugin reference that all instances use.
	 */
	private static Main plugin;
	public CarrottopStandalone(Main instance) {plugin = instance;}
	
	public Integer maxCane = DataHandler.maxEntriesCarrot();
	public String caneHeader = DataHandler.getCarrotHeader();
	public String caneFooter = DataHandler.getCarrotFooter();
	public String caneEntry = DataHandler.getCarrotEntry();
	/**
	 * Unfilled copy of the carrot entry template, used to reset it after each row.
	 */
	public String caneEntry2 = DataHandler.getCarrotEntry();
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// If the executor of the command types it without arguments.
		if (args.length==0) {

			// Message for a player without permission to use the carrottop command.		
			String noPermissionCane = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionCane = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-carrot");
			noPermissionCane = DataHandler.translate(noPermissionCane.replace("%permission%", permissionCane));
			
			if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-carrot"))) {
				sender.sendMessage(noPermissionCane);
			} else {
				// This is Main's shared carrot map, so the null removal below changes the stored
				// data.
				LinkedHashMap<String, Integer> canetop = Main.carrottop;
				canetop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(caneHeader));
				for(Map.Entry<String, Integer> e : canetop.entrySet()) {
					if (i <= maxCane){
							caneEntry = caneEntry.replace("%entry_number%", String.valueOf(i));
							caneEntry = caneEntry.replace("%username%", e.getKey().toString());
							caneEntry = caneEntry.replace("%crop_broken_number%", e.getValue().toString());
							sender.sendMessage(DataHandler.translate(caneEntry));
							// Without this reset, every row after the first would repeat the first
							// player's filled line.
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
