// Stand-in (stubs/): a player's 36-slot inventory in the stand-in server, with the held hotbar slot.
package standin;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
	private int heldSlot;

	public StandInPlayerInventory() {
		super(36, "container.inventory");
	}

	/** The held stack, or an AIR stack for an empty hand, as on a real server. */
	public ItemStack getItemInHand() {
		ItemStack item = getItem(heldSlot);
		return item == null ? new ItemStack(Material.AIR) : item;
	}

	public int getHeldItemSlot() { return heldSlot; }

	/**
	 * Takes any slot, while CraftBukkit throws outside 0 to 8.
	 */
	public void setHeldItemSlot(int slot) { this.heldSlot = slot; }
}
