// Stand-in (stubs/): the "ShopGUIPlus" plug-in of the stand-in server; ShopGuiPlusApi answers from the price list it holds.
package standin;

import java.util.EnumMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInShopGuiPlus extends JavaPlugin {
	private final Map<Material, Double> sellPrices = new EnumMap<Material, Double>(Material.class);

	public void setSellPrice(Material material, double price) {
		sellPrices.put(material, price);
	}

	/** The sell price of one item; 0 for an item not on the list. */
	public double getSellPrice(Material material) {
		Double price = sellPrices.get(material);
		return price == null ? 0 : price;
	}
}
