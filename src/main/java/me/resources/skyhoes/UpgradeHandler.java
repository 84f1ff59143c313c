package me.resources.skyhoes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.resources.skyhoes.commands.HoeCommand;
import me.resources.skyhoes.commands.TokensCommand;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The upgrade menu: it shows each upgrade's level on the held hoe and sells the next level for
 * tokens. Names, slots, items, maximum levels, costs and messages come from gui.yml, and a level
 * is stored in the hoe's NBT under the lower-case name that HoeEvents.getEnchants reads.
 */
public class UpgradeHandler implements Listener {

	private static Main plugin;

	public UpgradeHandler(Main instance) {
		plugin = instance;
	}

	// The display names keep their & codes; HoeCommand.applyLores translates them.
	public static String caneFortuneName() {
		return plugin.getGUI().getString("Upgrades.Canefortune.name");
	}

	public static String tokenFortuneName() {
		return plugin.getGUI().getString("Upgrades.Tokenfortune.name");
	}

	public static String keyGrinderName() {
		return plugin.getGUI().getString("Upgrades.Keygrinder.name");
	}

	public static String spawnerFinderName() {
		return plugin.getGUI().getString("Upgrades.Spawnerfinder.name");
	}

	public static String autoSellName() {
		return plugin.getGUI().getString("Upgrades.Autosell.name");
	}

	public static String autoSellBoostName() {
		return plugin.getGUI().getString("Upgrades.Autosellboost.name");
	}

	public static String hasteBoostName() {
		return plugin.getGUI().getString("Upgrades.Hasteboost.name");
	}

	public static String speedBoostName() {
		return plugin.getGUI().getString("Upgrades.Speedboost.name");
	}

	/**
	 * Opens the menu: each upgrade with its level on the held hoe, the cost of the next level and
	 * the player's tokens.
	 */
	public static void upgradeGUI(Player p) throws IOException {
		FileConfiguration gui = plugin.getGUI();
		Inventory inv = Bukkit.createInventory(null, gui.getInt("GUI.size"), DataHandler.translate(gui.getString("GUI.title")));
		HashMap<String, Integer> enchants = HoeEvents.getEnchants(p);
		String tokens = TokensCommand.getTokens(p).toString();
		for(String upgrade : gui.getConfigurationSection("Upgrades").getKeys(false)) {
			String path = "Upgrades." + upgrade;
			Integer level = enchants.containsKey(upgrade) ? enchants.get(upgrade) : 0;
			ItemStack item = new ItemStack(Material.valueOf(gui.getString(path + ".material")));
			ItemMeta meta = item.getItemMeta();
			meta.setDisplayName(DataHandler.translate(gui.getString(path + ".name")));
			List<String> lore = new ArrayList<String>();
			for(String line : gui.getStringList("GUI.lore")) {
				lore.add(DataHandler.translate(line.replace("%level%", level.toString()).replace("%max_level%", gui.getString(path + ".max-level"))
						.replace("%cost%", gui.getString(path + ".cost")).replace("%tokens%", tokens)));
			}
			meta.setLore(lore);
			item.setItemMeta(meta);
			inv.setItem(gui.getInt(path + ".slot"), item);
		}
		p.openInventory(inv);
	}

	/**
	 * Clicks in the upgrade menu are cancelled; a click on an upgrade buys its next level.
	 */
	@EventHandler
	public void onUpgradeClick(InventoryClickEvent e) throws IOException {
		FileConfiguration gui = plugin.getGUI();
		if(!e.getInventory().getTitle().equals(DataHandler.translate(gui.getString("GUI.title")))) {
			return;
		}
		e.setCancelled(true);
		for(String upgrade : gui.getConfigurationSection("Upgrades").getKeys(false)) {
			if(gui.getInt("Upgrades." + upgrade + ".slot") == e.getRawSlot()) {
				buyUpgrade((Player) e.getWhoClicked(), upgrade);
			}
		}
	}

	/**
	 * Takes the cost from the tokens, writes the new level into the held hoe's NBT, puts its lore
	 * line in place of the old level's and shows the menu again. Without a hoe, at the maximum level
	 * or with too few tokens nothing changes.
	 */
	public void buyUpgrade(Player p, String upgrade) throws IOException {
		FileConfiguration gui = plugin.getGUI();
		String path = "Upgrades." + upgrade;
		String name = gui.getString(path + ".name");
		int cost = gui.getInt(path + ".cost");
		int tokens = TokensCommand.getTokens(p);
		net.minecraft.server.v1_8_R3.ItemStack stack = CraftItemStack.asNMSCopy(p.getItemInHand());
		if(stack == null || stack.getTag() == null || !stack.getTag().getString("harvesterhoe").equals("yes")) {
			p.sendMessage(message("not-holding-hoe", name, 0, cost, tokens));
			return;
		}
		int level = stack.getTag().getInt(upgrade.toLowerCase());
		if(level >= gui.getInt(path + ".max-level")) {
			p.sendMessage(message("max-level", name, level, cost, tokens));
			return;
		}
		if(tokens < cost) {
			p.sendMessage(message("not-enough-tokens", name, level, cost, tokens));
			return;
		}
		TokensCommand.setTokens(p, tokens - cost);
		stack.getTag().setInt(upgrade.toLowerCase(), level + 1);
		ItemStack hoe = CraftItemStack.asCraftMirror(stack);
		ItemMeta meta = hoe.getItemMeta();
		if(meta.hasLore()) {
			List<String> lore = meta.getLore();
			lore.remove(HoeCommand.translate(name + " " + level));
			meta.setLore(lore);
			hoe.setItemMeta(meta);
		}
		HashMap<String, Integer> levels = new HashMap<String, Integer>();
		levels.put(upgrade, level + 1);
		HoeCommand.applyLores(p, levels, hoe);
		p.getInventory().setItem(p.getInventory().getHeldItemSlot(), hoe);
		p.sendMessage(message("upgraded", name, level + 1, cost, tokens - cost));
		upgradeGUI(p);
	}

	private static String message(String key, String upgrade, int level, int cost, int tokens) {
		return DataHandler.translate(plugin.getGUI().getString("GUI.messages." + key).replace("%upgrade%", upgrade)
				.replace("%level%", String.valueOf(level)).replace("%cost%", String.valueOf(cost)).replace("%tokens%", String.valueOf(tokens)));
	}
}
