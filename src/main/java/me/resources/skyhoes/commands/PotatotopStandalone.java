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
	public Integer maxPotato = DataHandler.maxEntriesPotato();
	public String potatoHeader = DataHandler.getPotatoHeader();
	public String potatoFooter = DataHandler.getPotatoFooter();
	public String potatoEntry = DataHandler.getPotatoEntry();
	/**
	 * This is an unchanged copy of the entry template. potatoEntry is refilled from it after each
	 * line, because the placeholders are replaced inside potatoEntry itself.
	 */
	public String potatoEntry2 = DataHandler.getPotatoEntry();
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(args.length == 0) {
			String noPermissionPotato = plugin.getConfig().getString("Messages.General.no-permission");
			String permissionPotato = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-potato");
			noPermissionPotato = DataHandler.translate(noPermissionPotato.replace("%permission%", permissionPotato));
			if(sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-potato"))) {
				LinkedHashMap<String, Integer> potatotop = Main.potatotop;
				// A null key would throw on toString below, so it is removed first. This changes
				// the shared Main.potatotop map itself.
				potatotop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(potatoHeader));
				for(Map.Entry<String,Integer> e: potatotop.entrySet()) {
					// Lists at most maxPotato entries, in the map's insertion order. The loop still
					// goes through the rest of the map without printing them.
					if(i <= maxPotato) {
						potatoEntry = potatoEntry.replace("%entry_number%", String.valueOf(i));
						potatoEntry = potatoEntry.replace("%username%", e.getKey().toString());
						potatoEntry = potatoEntry.replace("%crop_broken_number%", e.getValue().toString());
						sender.sendMessage(DataHandler.translate(potatoEntry));
						potatoEntry = potatoEntry2;
						i++;
					}
				}
				sender.sendMessage(DataHandler.translate(potatoFooter));
				return true;
			} else {
				sender.sendMessage(noPermissionPotato);
			}
		}
		return false;
	}
}
