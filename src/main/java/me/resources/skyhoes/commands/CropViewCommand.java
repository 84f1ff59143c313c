/*
 * Shows one player's five crop counts. For each stored player section in the data file, it
 * compares the section's saved name with the player Bukkit finds for the typed name. On the first
 * match it sends the configured header lines and five count lines, then returns true. A sender
 * naming nobody Bukkit can find gets a single notice, and any case without a match returns false.
 */
package me.resources.skyhoes.commands;

import java.io.IOException;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CropViewCommand implements CommandExecutor{
	private static Main plugin;
	public CropViewCommand(Main instance) {plugin = instance;}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (args.length >=1 ){
			// Keeps the notice below to one message, although the not-found branch runs once for
			// every section.
			Boolean showOnce = true;
			// Goes through every stored player section
		for (String section : DataHandler.getSections()) {
			// Sets the player
			Player player = Bukkit.getPlayer(args[0]);
			String playerName = plugin.getData().getString("Players."+section+".name");
			// Prints each scanned section's stored name to the server console.
			System.out.println(playerName);
			if (player != null) {
				// Check if the username written and the yml player.getname are equal.
				if (playerName != null && playerName.equalsIgnoreCase(player.getName())){
					// for all lines in Messages.CropView.header in settings.yml..
				for (String line : plugin.getConfig().getStringList("Messages.CropView.header")) {
					// send a message to the player and replace all %%
					sender.sendMessage(DataHandler.translate(line.replace("%player_name%", args[0])));	
				}
				// Counts come from DataHandler getters that can throw IOException; the error is
				// printed and the loop moves on to the next section.
				try {
					String caneLine = plugin.getConfig().getString("Messages.CropView.cane-line");
					String potatoLine = plugin.getConfig().getString("Messages.CropView.potato-line");
					String carrotLine = plugin.getConfig().getString("Messages.CropView.carrot-line");
					String wheatLine = plugin.getConfig().getString("Messages.CropView.wheat-line");
					String wartLine = plugin.getConfig().getString("Messages.CropView.netherwart-line");

					
					caneLine = caneLine.replace("%crop_amount%", DataHandler.getCane(player).toString());
					potatoLine = potatoLine.replace("%crop_amount%", DataHandler.getPotato(player).toString());
					carrotLine = carrotLine.replace("%crop_amount%", DataHandler.getCarrot(player).toString());
					wheatLine = wheatLine.replace("%crop_amount%", DataHandler.getWheat(player).toString());
					wartLine = wartLine.replace("%crop_amount%", DataHandler.getWart(player).toString());
					

				// Lines are sent in the order cane, carrot, potato, netherwart, wheat, which
				// differs from the order they were read.
				sender.sendMessage(DataHandler.translate(caneLine));			
				sender.sendMessage(DataHandler.translate(carrotLine));
				sender.sendMessage(DataHandler.translate(potatoLine));
				sender.sendMessage(DataHandler.translate(wartLine));
				sender.sendMessage(DataHandler.translate(wheatLine));
				return true;
				} catch (IOException e) {e.printStackTrace();}

			}
			} else {
				if (showOnce) {
					showOnce = false;
					sender.sendMessage(DataHandler.translate("&b&lSKYHOES &8» &7You must include a &bplayer name &7here!"));
				}
			}
		}
			} else {	
				sender.sendMessage(DataHandler.translate("&b&lSKYHOES &8» &7Usage: &b/cropview [username]"));
		}
		return false;
	}
}
