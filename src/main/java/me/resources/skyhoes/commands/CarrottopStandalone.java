package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

/**
 * Carrot leaderboard command that takes no arguments.
 */
public class CarrottopStandalone implements CommandExecutor{
	/**
	 * Static, so a newer instance replaces the plugin reference that all instances use.
	 */
	private static Main plugin;
	public CarrottopStandalone(Main instance) {plugin = instance;}
	
	public Integer maxCarrot = DataHandler.maxEntriesCarrot();
	public String carrotHeader = DataHandler.getCarrotHeader();
	public String carrotFooter = DataHandler.getCarrotFooter();
	public String carrotEntry = DataHandler.getCarrotEntry();
	/**
	 * Unfilled copy of the carrot entry template, used to reset it after each row.
	 */
	public String carrotEntry2 = DataHandler.getCarrotEntry();
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// If the executor of the command types it without arguments.
		if (args.length==0) {

			// Message for a player without permission to use the carrottop command.		
			String noPermissionCarrot = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionCarrot = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-carrot");
			noPermissionCarrot = DataHandler.translate(noPermissionCarrot.replace("%permission%", permissionCarrot));
			
			if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-carrot"))) {
				sender.sendMessage(noPermissionCarrot);
			} else {
				// This is Main's shared carrot map, so the null removal below changes the stored
				// data.
				LinkedHashMap<String, Integer> carrottop = Main.carrottop;
				carrottop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(carrotHeader));
				for(Map.Entry<String, Integer> e : carrottop.entrySet()) {
					if (i <= maxCarrot){
							carrotEntry = carrotEntry.replace("%entry_number%", String.valueOf(i));
							carrotEntry = carrotEntry.replace("%username%", e.getKey().toString());
							carrotEntry = carrotEntry.replace("%crop_broken_number%", e.getValue().toString());
							sender.sendMessage(DataHandler.translate(carrotEntry));
							// Without this reset, every row after the first would repeat the first
							// player's filled line.
							carrotEntry = carrotEntry2;
							i++;
					}
				}
				sender.sendMessage(DataHandler.translate(carrotFooter));
				return true;
		}		
				}								
		// Returning false, as everywhere but after the leaderboard, makes Bukkit also show the
		// plugin.yml usage text.
		return false;				
	}

}
