package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class PotatotopStandalone implements CommandExecutor {

	private static Main plugin;
	
	public PotatotopStandalone(Main instance) {
		plugin = instance;
	}
	
	/**
	 * These fields are read from DataHandler once, when the executor is built, so later config
	 * changes do not show up until a new instance is made.
	 */
	public Integer maxCane = DataHandler.maxEntriesPotato();
	public String caneHeader = DataHandler.getPotatoHeader();
	public String caneFooter = DataHandler.getPotatoFooter();
	public String caneEntry = DataHandler.getPotatoEntry();
	/**
	 * This is an unchanged copy of the entry template. caneEntry is refilled from it after each
	 * line, because the placeholders are replaced inside caneEntry itself.
	 */
	public String caneEntry2 = DataHandler.getPotatoEntry();
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0) {
			String noPermissionCane = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionCane = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-potato");
			noPermissionCane = DataHandler.translate(noPermissionCane.replace("%permission%", permissionCane));
			if(sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-potato"))) {
				LinkedHashMap<String, Integer> canetop = Main.potatotop;
				// A null key would throw on toString below, so it is removed first. This changes
				// the shared Main.potatotop map itself.
				canetop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(caneHeader));
				for(Map.Entry<String,Integer> e: canetop.entrySet()) {
					// Lists at most maxCane entries, in the map's insertion order. The loop still
					// goes through the rest of the map without printing them.
					if(i <= maxCane) {
						caneEntry = caneEntry.replace("%entry_number%", String.valueOf(i));
						caneEntry = caneEntry.replace("%username%", e.getKey().toString());
						caneEntry = caneEntry.replace("%crop_broken_number%", e.getValue().toString());
						sender.sendMessage(DataHandler.translate(caneEntry));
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
