// Stand-in (stubs/): a chest-like inventory of the stand-in server, with a size and a title.
package standin;

import java.util.HashMap;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/** Slots hold copies of what is put in; getItem returns the slot's own stack, as a real server does. */
public class StandInInventory implements Inventory {
	private final ItemStack[] items;
	private final String title;

	public StandInInventory(int size, String title) {
		this.items = new ItemStack[size];
		this.title = title;
	}

	public int getSize() { return items.length; }

	public String getTitle() { return title; }

	public ItemStack getItem(int index) { return items[index]; }

	public void setItem(int index, ItemStack item) {
		items[index] = item == null ? null : item.clone();
	}

	/** Fills similar stacks up to their maximum, then empty slots; what does not fit comes back by argument index. */
	public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
		HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < stacks.length; i++) {
			ItemStack stack = stacks[i].clone();
			for (int slot = 0; slot < items.length && stack.getAmount() > 0; slot++) {
				if (items[slot] != null && items[slot].isSimilar(stack)) {
					int moved = Math.min(stack.getAmount(), items[slot].getMaxStackSize() - items[slot].getAmount());
					if (moved > 0) {
						items[slot].setAmount(items[slot].getAmount() + moved);
						stack.setAmount(stack.getAmount() - moved);
					}
				}
			}
			for (int slot = 0; slot < items.length && stack.getAmount() > 0; slot++) {
				if (items[slot] == null) {
					// The whole rest goes into one slot here, even above 64; Bukkit splits it into
					// stacks of at most 64.
					items[slot] = stack.clone();
					stack.setAmount(0);
				}
			}
			if (stack.getAmount() > 0) {
				leftover.put(i, stack);
			}
		}
		return leftover;
	}

	public ItemStack[] getContents() { return items.clone(); }
}
