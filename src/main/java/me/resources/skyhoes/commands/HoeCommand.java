/*
 * Handles the give command for the hoe item. With two arguments the sender gives itself a stack,
 * with three it gives a stack to a named online player, and any other count sends message 5. Both
 * give paths build the same item from DataHandler settings, write two NBT string tags on a
 * server-side copy, then append one lore line for each upgrade found in the static map before
 * adding the item to the receiver's inventory. The static map is filled from outside through
 * addHash and read on every give, so levels stored there go onto every hoe given while they
 * remain.
 */
package me.resources.skyhoes.commands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;
import me.resources.skyhoes.UpgradeHandler;

import net.minecraft.server.v1_8_R3.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class HoeCommand implements CommandExecutor {
	
	/**
	 * Holds the most recently built hoe. Because it is static, every instance and every call share
	 * it; onCommand and applyLores both assign it before the inventory add reads it.
	 */
	static ItemStack itemStack = new ItemStack(Material.AIR);
	/**
	 * These two are set by each parse in onCommand and read right after it. As instance fields
	 * they keep the previous call's values between commands.
	 */
	Integer amountHoe = 0;
	Boolean doEvent = false;
	/**
	 * Maps an upgrade name to its level and is shared by all instances. Only the eight keys
	 * checked in applyLores have any effect on the item.
	 */
	static HashMap<String, Integer> hash = new HashMap<String, Integer>();

	/**
	 * The constructor sets this, and every permission node and many settings are read from its
	 * config, so a command run before any instance exists would hit a null plugin.
	 */
	private static Main plugin;
	
	public HoeCommand(Main instance) {
		plugin = instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Two arguments mean a give to the sender itself: args[0] must be "give" and args[1] the
		// amount, as in "give 3".
		if(args.length == 2) {
			if(sender instanceof Player) {
				// The permission node comes from config. A wrong subcommand or a missing
				// permission skips this block and ends in return false.
				if(args[0].equalsIgnoreCase("give") && sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.SkyHoes.skyhoe-give-self"))) {
					// Giving the hoe to the sender.
					try {
						// For example, "3" sets the amount to 3 and turns doEvent on. "abc" throws
						// here and "0" or "-2" is thrown below; both send message 1 and leave
						// doEvent false.
						amountHoe = Integer.parseInt(args[1].toString());
						// A zero or negative amount is refused as a bad number too.
						if(amountHoe < 1) throw new NumberFormatException();
						doEvent = true;
					} catch(NumberFormatException ex) {
						sender.sendMessage(translate(DataHandler.getSkyHoeMessage1()));
						doEvent = false;
					}
					if(doEvent == true) {
						ItemStack item = new ItemStack(DataHandler.hoeMaterial());
						ItemMeta meta = item.getItemMeta();
						meta.setDisplayName(DataHandler.getHoeName());
						List<String> lore = new ArrayList<String>();
						String itemflags = DataHandler.itemFlags();
						lore = DataHandler.getLore();
						meta.setLore(lore);
						// args[1] has already parsed to at least 1, so this parse cannot throw
						// here. The amount becomes a single stack, so "3" puts 3 hoes in one slot.
						item.setAmount(Integer.parseInt(args[1]));
						// Flags are picked by a substring match on the configured flag string; see
						// addItemFlags.
						addItemFlags(meta, itemflags);
						// This adds a level 1 enchant with the level restriction ignored (true),
						// so the item carries the enchant even where it would not normally fit.
						meta.addEnchant(DataHandler.getGlowing(), 1, true);
						meta.spigot().setUnbreakable(true);
						item.setItemMeta(meta);
						
						Player p = (Player) sender;
						
						p.sendMessage(translate(DataHandler.getSkyHoeMessage2()));
					
						// Custom NBT can only be set on the server-side stack. The item is copied
						// to one, a tag compound is created if the copy has none so setString has
						// a target, the two string tags are written, and the copy is wrapped back
						// as a Bukkit item that mirrors that stack.
						net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(item);
				        if (stack.getTag() == null) {
				            stack.setTag(new NBTTagCompound());
				        }
				        stack.getTag().setString("xp", "1");
				        stack.getTag().setString("harvesterhoe", "yes");
				        item = CraftItemStack.asCraftMirror(stack);
						// itemStack is set here and then set again by applyLores to this same
						// item, so the add below gives the hoe with any upgrade lore already
						// appended.
						itemStack = item;
						applyLores(p, hash, item);
						p.getInventory().addItem(itemStack);
						return true;
					}
				}
			}else {
				// Only the two-argument form needs a player sender; the console can still use the
				// three-argument form.
				sender.sendMessage("[SkyHoesReborn] Consoles cannot send this command.");
			}
		} else if(args.length == 3) {
			// The receiver is looked up before the permission check. It is null when no online
			// player matches args[2], and that case is reported only after the amount parses.
			Player p = Bukkit.getPlayer(args[2]);
			if(args[0].equalsIgnoreCase("give") && sender.hasPermission(plugin.getConfig().getString("Settings.Permissions.SkyHoes.skyhoe-give-other"))){
				// Giving the hoe to another player.
				try {
					amountHoe = Integer.parseInt(args[1].toString());
					if(amountHoe < 1) throw new NumberFormatException();
					doEvent = true;
				} catch(NumberFormatException ex) {
					sender.sendMessage(translate(DataHandler.getSkyHoeMessage1()));
					doEvent = false;
				}
				if(doEvent == true) {
					if(p != null) {
					// If the player is not null, we can run this code.
					ItemStack item = new ItemStack(DataHandler.hoeMaterial());
					ItemMeta meta = item.getItemMeta();
					meta.setDisplayName(DataHandler.getHoeName());
					List<String> lore = new ArrayList<String>();
					String itemflags = DataHandler.itemFlags();
					lore = DataHandler.getLore();
					meta.setLore(lore);
					item.setAmount(Integer.parseInt(args[1]));
					addItemFlags(meta, itemflags);
					meta.addEnchant(DataHandler.getGlowing(), 1, true);
					meta.spigot().setUnbreakable(true);
					item.setItemMeta(meta);
					
					// The receiver gets message 2, and the sender gets message 4 with
					// %player_name% replaced by the receiver's name.
					p.sendMessage(translate(DataHandler.getSkyHoeMessage2()));
					sender.sendMessage(translate(DataHandler.getSkyHoeMessage4().replace("%player_name%", p.getName())));
				
					net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(item);
			        if (stack.getTag() == null) {
			            stack.setTag(new NBTTagCompound());
			        }
			        stack.getTag().setString("xp", "1");
			        stack.getTag().setString("harvesterhoe", "yes");
			        item = CraftItemStack.asCraftMirror(stack);
					itemStack = item;
					applyLores(p, hash, item);
					p.getInventory().addItem(itemStack);
					return true;
					} else {
						// If the player is offline or does not exist, we have to send this message.
						sender.sendMessage(translate(DataHandler.getSkyHoeMessage3()));
					}
				}
			}
		}else {
			// Any argument count other than two or three ends up here.
			sender.sendMessage(translate(DataHandler.getSkyHoeMessage5()));
		}
		// A give that worked returned true above; false makes Bukkit also send the usage text.
		return false;
	}
	
	/**
	 * Turns & colour codes into Minecraft's section-sign codes, so "&aHoe" shows as green text.
	 */
	public static String translate(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}

	/**
	 * This is called from outside the class to store an upgrade level. A repeated key replaces the
	 * old level.
	 */
	public static void addHash(String s, Integer i) {
		hash.put(s, i);
	}
	
	/**
	 * For each of eight fixed keys that h contains, checked in a fixed order, this appends one
	 * translated line "<upgrade name> <level>" to the item's lore and starts a new lore list if
	 * the item has none. Other keys are ignored. For example, h = {Autosell=2, Canefortune=5}
	 * appends the cane fortune line with 5 first, then the autosell line with 2, whatever the
	 * map's own order.
	 */
	public static void applyLores(Player p, HashMap<String, Integer> h, ItemStack item) {
		// This is for applying the potentially new lores whenever a player is given a new hoe.
	    if (h.containsKey("Canefortune")){
				Integer level = h.get("Canefortune");
				ItemMeta meta = item.getItemMeta();
		    	// The edit is stored on the item only through setItemMeta, and the next key's
		    	// getItemMeta then sees the line just added, which is how the lines stack up in
		    	// order.
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.caneFortuneName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.caneFortuneName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
			if (h.containsKey("Tokenfortune")){
				Integer level = h.get("Tokenfortune");
				ItemMeta meta = item.getItemMeta();
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.tokenFortuneName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.tokenFortuneName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
			if (h.containsKey("Keygrinder")){
				Integer level = h.get("Keygrinder");
				ItemMeta meta = item.getItemMeta();
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.keyGrinderName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.keyGrinderName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
			if (h.containsKey("Spawnerfinder")){
				Integer level = h.get("Spawnerfinder");
				ItemMeta meta = item.getItemMeta();
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.spawnerFinderName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.spawnerFinderName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
			if (h.containsKey("Autosell")){
				Integer level = h.get("Autosell");
				ItemMeta meta = item.getItemMeta();
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.autoSellName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.autoSellName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
			if (h.containsKey("Autosellboost")){
				Integer level = h.get("Autosellboost");
				ItemMeta meta = item.getItemMeta();
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.autoSellBoostName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.autoSellBoostName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
			if (h.containsKey("Hasteboost")){
				Integer level = h.get("Hasteboost");
				ItemMeta meta = item.getItemMeta();
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.hasteBoostName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.hasteBoostName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
			if (h.containsKey("Speedboost")){
				Integer level = h.get("Speedboost");
				ItemMeta meta = item.getItemMeta();
		    	if(meta.hasLore()){
					List<String> lore = meta.getLore();
					lore.add(translate(UpgradeHandler.speedBoostName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}else{
					List<String> lore = new ArrayList<String>();
					lore.add(translate(UpgradeHandler.speedBoostName() + " " + level.toString()));
					meta.setLore(lore);
					item.setItemMeta(meta);
				}
				itemStack = item;
			}
		}
	
	/**
	 * Adds each ItemFlag whose name appears anywhere in itemFlags, so any separator works:
	 * "HIDE_ENCHANTS, HIDE_ATTRIBUTES" adds those two. Only these six flag names are checked.
	 */
	public void addItemFlags(ItemMeta meta, String itemFlags) {
		// This is for applying the item flags whenever a player is given a new hoe.
		if(itemFlags.contains("HIDE_ENCHANTS")) {
			meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
		}
		if(itemFlags.contains("HIDE_UNBREAKABLE")) {
			meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
		}
		if(itemFlags.contains("HIDE_ATTRIBUTES")) {
			meta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		}
		if(itemFlags.contains("HIDE_DESTROYS")) {
			meta.addItemFlags(ItemFlag.HIDE_DESTROYS);
		}
		if(itemFlags.contains("HIDE_PLACED_ON")) {
			meta.addItemFlags(ItemFlag.HIDE_PLACED_ON);
		}
		if(itemFlags.contains("HIDE_POTION_EFFECTS")) {
			meta.addItemFlags(ItemFlag.HIDE_POTION_EFFECTS);
		}
		itemStack.setItemMeta(meta);
	}
}
