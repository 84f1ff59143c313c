/*
 * Answers a leaderboard command whose first argument picks one of five crops: cane, carrot,
 * potato, wheat or netherwart. Entry limits and header, footer and row templates are read from
 * DataHandler once, when the executor is built. The rankings come from the static maps on Main and
 * are read in their stored order on each call. Each crop branch checks its configured permission,
 * then sends the header, one filled row per ranked player up to the limit, and the footer.
 */
package me.resources.skyhoes.commands;

import java.util.LinkedHashMap;
import java.util.Map;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CanetopCommand implements CommandExecutor{
	private static Main plugin;
	/**
	 * The plugin reference is static, so each new instance replaces it for every instance of this
	 * class.
	 */
	public CanetopCommand(Main instance) {plugin = instance;}
	
	/**
	 * Row limits per crop, compared against the 1-based rank counter in each loop.
	 */
	public Integer maxCane = DataHandler.maxEntriesCane();
	public Integer maxPotato = DataHandler.maxEntriesPotato();
	public Integer maxCarrot = DataHandler.maxEntriesCarrot();
	public Integer maxWheat = DataHandler.maxEntriesWheat();
	public Integer maxNetherwart = DataHandler.maxEntriesWart();
	public String caneHeader = DataHandler.getCaneHeader();
	public String potatoHeader = DataHandler.getPotatoHeader();
	public String carrotHeader = DataHandler.getCarrotHeader();
	public String wheatHeader = DataHandler.getWheatHeader();
	public String netherwartHeader = DataHandler.getNetherwartHeader();
	public String caneFooter = DataHandler.getCaneFooter();
	public String potatoFooter = DataHandler.getPotatoFooter();
	public String carrotFooter = DataHandler.getCarrotFooter();
	public String wheatFooter = DataHandler.getWheatFooter();
	public String netherwartFooter = DataHandler.getNetherwartFooter();
	/**
	 * Row templates with %entry_number%, %username% and %crop_broken_number% placeholders; each
	 * loop overwrites these while filling a row, and the fields persist across calls.
	 */
	public String caneEntry = DataHandler.getCaneEntry();
	public String potatoEntry = DataHandler.getPotatoEntry();
	public String carrotEntry = DataHandler.getCarrotEntry();
    public String wheatEntry = DataHandler.getWheatEntry();
    public String netherwartEntry = DataHandler.getNetherwartEntry();
	/**
	 * Second, untouched copies of the same templates, used to restore the working template after
	 * each row so the next row starts with its placeholders intact.
	 */
	public String caneEntry2 = DataHandler.getCaneEntry();
	public String potatoEntry2 = DataHandler.getPotatoEntry();
	public String carrotEntry2 = DataHandler.getCarrotEntry();
    public String wheatEntry2 = DataHandler.getWheatEntry();
    public String netherwartEntry2 = DataHandler.getNetherwartEntry();
	/**
	 * Returns true after a leaderboard; otherwise false, so Bukkit also sends the command's usage
	 * text from plugin.yml after any reply given here.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// If the executor of the command names a crop.
		if (args.length >= 1) {

			// Message for a player without permission to use the canetop command.		
			String noPermissionCane = plugin.getConfig().getString("Messages.General.no-permission");
			// The no-permission text is built for all five crops whichever crop was asked for,
			// each time putting that crop's configured permission node in place of %permission%.
			String permissionCane = plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-cane");
			noPermissionCane = DataHandler.translate(noPermissionCane.replace("%permission%", permissionCane));
			
			// Message for a player without permission to use the carrottop command.		
			String noPermissionCarrot= plugin.getConfig().getString("Messages.General.no-permission");
			String permissionCarrot= plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-carrot");
			noPermissionCarrot= DataHandler.translate(noPermissionCarrot.replace("%permission%", permissionCarrot));
			
			// Message for a player without permission to use the potatotop command.		
			String noPermissionPotato= plugin.getConfig().getString("Messages.General.no-permission");
			String permissionPotato= plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-potato");
			noPermissionPotato= DataHandler.translate(noPermissionPotato.replace("%permission%", permissionPotato));
						
			// Message for a player without permission to use the wheattop command.		
			String noPermissionWheat= plugin.getConfig().getString("Messages.General.no-permission");
			String permissionWheat= plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-wheat");
			noPermissionWheat= DataHandler.translate(noPermissionWheat.replace("%permission%", permissionWheat));
			
			// Message for a player without permission to use the warttop command.		
			String noPermissionWart= plugin.getConfig().getString("Messages.General.no-permission");
			String permissionWart= plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-netherwart");
			noPermissionWart= DataHandler.translate(noPermissionWart.replace("%permission%", permissionWart));
			
			// Crop names match case-insensitively; a name matching none of the five branches sends
			// nothing here and reaches the final return false.
			if (args[0].equalsIgnoreCase("cane")) {
				// A denied sender gets the message but there is no return here, so control passes
				// through the remaining crop checks, which cannot match, to return false.
				if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-cane"))) {
					sender.sendMessage(noPermissionCane);
				} else {
				
				LinkedHashMap<String, Integer> canetop = Main.canetop;
				// Drops a null key from the shared ranking map itself, since building a row calls
				// toString on each key.
				canetop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(caneHeader));
				// Walks the whole map in its stored order but prints only while the rank is within
				// the limit; with maxCane 3 and five entries, ranks 1 to 3 are sent and the last
				// two entries pass without output.
				for(Map.Entry<String, Integer> e : canetop.entrySet()) {
					if (i <= maxCane){
							caneEntry = caneEntry.replace("%entry_number%", String.valueOf(i));
							caneEntry = caneEntry.replace("%username%", e.getKey().toString());
							caneEntry = caneEntry.replace("%crop_broken_number%", e.getValue().toString());
							sender.sendMessage(DataHandler.translate(caneEntry));
							// Without this reset the placeholders would already be gone after the
							// first row, and every later row, and later commands, would repeat the
							// first player's text.
							caneEntry = caneEntry2;
							i++;
					}
				}
				sender.sendMessage(DataHandler.translate(caneFooter));
				return true;
			}		
		}
			// The carrot, potato, wheat and netherwart branches repeat the cane steps with their
			// own map, limit, templates and permission node.
			if (args[0].equalsIgnoreCase("carrot")) {
				if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-carrot"))) {
					sender.sendMessage(noPermissionCarrot);
				} else {
				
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
							carrotEntry = carrotEntry2;
							i++;
					}
				}
				sender.sendMessage(DataHandler.translate(carrotFooter));
				return true;
			}		
	
		}
			if (args[0].equalsIgnoreCase("potato")) {
				if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-potato"))) {
					sender.sendMessage(noPermissionPotato);
				} else {
				
				LinkedHashMap<String, Integer> potatotop = Main.potatotop;
				potatotop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(potatoHeader));
				for(Map.Entry<String, Integer> e : potatotop.entrySet()) {
					if (i <= maxPotato){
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
		}		
		}		
			if (args[0].equalsIgnoreCase("wheat")) {
				if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-wheat"))) {
					sender.sendMessage(noPermissionWheat);
				} else {
				
				LinkedHashMap<String, Integer> wheattop = Main.wheattop;
				wheattop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(wheatHeader));
				for(Map.Entry<String, Integer> e : wheattop.entrySet()) {
					if (i <= maxWheat){
							wheatEntry = wheatEntry.replace("%entry_number%", String.valueOf(i));
							wheatEntry = wheatEntry.replace("%username%", e.getKey().toString());
							wheatEntry = wheatEntry.replace("%crop_broken_number%", e.getValue().toString());
							sender.sendMessage(DataHandler.translate(wheatEntry));
							wheatEntry = wheatEntry2;
							i++;
					}
				}
				sender.sendMessage(DataHandler.translate(wheatFooter));
				return true;
		}		
		}			
			if (args[0].equalsIgnoreCase("netherwart")) {
				if (!sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.CropTop.croptop-netherwart"))) {
					sender.sendMessage(noPermissionWart);
				} else {
				
				LinkedHashMap<String, Integer> warttop = Main.warttop;
				warttop.remove(null);
				int i = 1;
				sender.sendMessage(DataHandler.translate(netherwartHeader));
				for(Map.Entry<String, Integer> e : warttop.entrySet()) {
					if (i <= maxNetherwart){
							netherwartEntry = netherwartEntry.replace("%entry_number%", String.valueOf(i));
							netherwartEntry = netherwartEntry.replace("%username%", e.getKey().toString());
							netherwartEntry = netherwartEntry.replace("%crop_broken_number%", e.getValue().toString());
							sender.sendMessage(DataHandler.translate(netherwartEntry));
							netherwartEntry = netherwartEntry2;
							i++;
					}
				}
				sender.sendMessage(DataHandler.translate(netherwartFooter));
				return true;
		}		
		}								
		} else {
				// Sent when no crop is named; the method then falls through to return false.
				sender.sendMessage(DataHandler.translate("&b&lSKYHOES &8» &7Usage: &b/croptop [cane|carrot|potato|wheat|netherwart]"));

		}		
		return false;				
	}

}
