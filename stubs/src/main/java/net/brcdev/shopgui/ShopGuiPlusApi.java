// Stand-in (stubs/): a plain replacement for the ShopGUIPlus API type of this name, written from the plug-in's calls.
package net.brcdev.shopgui;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import standin.StandInShopGuiPlus;

public class ShopGuiPlusApi {
	/** The sell price of the whole stack, from the price list of the loaded ShopGUIPlus plug-in. */
	public static double getItemStackPriceSell(Player player, ItemStack itemStack) {
		StandInShopGuiPlus shop = (StandInShopGuiPlus) Bukkit.getPluginManager().getPlugin("ShopGUIPlus");
		return shop.getSellPrice(itemStack.getType()) * itemStack.getAmount();
	}
}
