package me.resources.skyhoes.captcha;

import java.util.Random;

import me.resources.skyhoes.DataHandler;
import me.resources.skyhoes.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The captcha menu from captcha.yml: the item to click sits at a random slot among fillers. The
 * right click passes; any other runs the configured commands as the console.
 */
public class Captcha implements Listener {

	private static Main plugin;

	public Captcha(Main instance) {
		plugin = instance;
	}

	/**
	 * The chance, in percent, that a harvest opens the captcha.
	 */
	public static double getChance() {
		return plugin.getCaptcha().getDouble("Captcha.chance");
	}

	public static void openInventory(Player p) {
		FileConfiguration captcha = plugin.getCaptcha();
		int size = captcha.getInt("Captcha.size");
		Inventory inv = Bukkit.createInventory(null, size, DataHandler.translate(captcha.getString("Captcha.title")));
		for(int i = 0; i < size; i++) {
			inv.setItem(i, getItem("Captcha.filler"));
		}
		inv.setItem(new Random().nextInt(size), getItem("Captcha.item"));
		p.openInventory(inv);
	}

	private static ItemStack getItem(String path) {
		ItemStack item = new ItemStack(Material.valueOf(plugin.getCaptcha().getString(path + ".material")));
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(DataHandler.translate(plugin.getCaptcha().getString(path + ".name")));
		item.setItemMeta(meta);
		return item;
	}

	/**
	 * Clicks in the captcha menu are cancelled and close it.
	 */
	@EventHandler
	public void onCaptchaClick(InventoryClickEvent e) {
		FileConfiguration captcha = plugin.getCaptcha();
		if(!e.getInventory().getTitle().equals(DataHandler.translate(captcha.getString("Captcha.title")))) {
			return;
		}
		e.setCancelled(true);
		Player p = (Player) e.getWhoClicked();
		p.closeInventory();
		if(e.getRawSlot() < e.getInventory().getSize() && getItem("Captcha.item").isSimilar(e.getCurrentItem())) {
			p.sendMessage(DataHandler.translate(captcha.getString("Captcha.messages.passed")));
		} else {
			p.sendMessage(DataHandler.translate(captcha.getString("Captcha.messages.failed")));
			for(String command : captcha.getStringList("Captcha.failed-commands")) {
				Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), command.replace("%player%", p.getName()));
			}
		}
	}
}
