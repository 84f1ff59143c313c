/*
 * Looks up sell prices for five crops, taking each from the ShopGUIPlus API for the given player
 * when that plugin is loaded, and otherwise from fixed prices under Enchants.AutoSell.Prices in
 * the config. The constructor stores the plugin instance in a static field that the config reads
 * use, so it must run before any config-backed method is called.
 */
package me.resources.skyhoes.hooks;

import me.resources.skyhoes.Main;

import net.brcdev.shopgui.ShopGuiPlusApi;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ShopGUIPlus {

    /**
     * Shared by all the static methods; it stays null until an instance is constructed.
     */
    private static Main plugin = null;

    public ShopGUIPlus(Main instance) {
        plugin = instance;
    }

    /**
     * Bukkit returns null for a plugin that is not loaded, so this only reports whether it is
     * present and does not read the config flag that shopGUIPlusEnabled reads.
     */
    public static boolean isShopGUIPlus() {
        if (Bukkit.getPluginManager().getPlugin("ShopGUIPlus") != null) {
            return true;
        }
        return false;
    }

    public static boolean shopGUIPlusEnabled() {
        return plugin.getConfig().getBoolean("Enchants.AutoSell.use-shopguiplus");
    }

    /**
     * A one-item stack is priced, so the result is a per-item sell price; the other four getters
     * work the same way with their own material and config key.
     */
    public static double getCanePrice(Player player) {
        ItemStack cane = new ItemStack(Material.SUGAR_CANE);
        if (isShopGUIPlus()) {
            return ShopGuiPlusApi.getItemStackPriceSell(player, cane);
        }
        return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.sugarcane-price");
    }

    public static double getPotatoPrice(Player player) {
        ItemStack item = new ItemStack(Material.POTATO_ITEM);
        if (isShopGUIPlus()) {
            return ShopGuiPlusApi.getItemStackPriceSell(player, item);
        }
        return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.potato-price");
    }

    public static double getCarrotPrice(Player player) {
        ItemStack item = new ItemStack(Material.CARROT_ITEM);
        if (isShopGUIPlus()) {
            return ShopGuiPlusApi.getItemStackPriceSell(player, item);
        }
        return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.carrot-price");
    }

    public static double getWheatPrice(Player player) {
        ItemStack item = new ItemStack(Material.WHEAT);
        if (isShopGUIPlus()) {
            return ShopGuiPlusApi.getItemStackPriceSell(player, item);
        }
        return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.wheat-price");
    }

    public static double getNetherwartPrice(Player player) {
        ItemStack item = new ItemStack(Material.NETHER_STALK);
        if (isShopGUIPlus()) {
            return ShopGuiPlusApi.getItemStackPriceSell(player, item);
        }
        return plugin.getConfig().getDouble("Enchants.AutoSell.Prices.nether-wart-price");
    }
}
