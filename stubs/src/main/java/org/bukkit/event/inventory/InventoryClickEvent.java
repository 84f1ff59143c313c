// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.InventoryView;

public class InventoryClickEvent extends InventoryEvent implements Cancellable {
	private final InventoryType.SlotType slotType;
	private final int rawSlot;
	private final ClickType click;
	private final InventoryAction action;
	private boolean cancel;

	public InventoryClickEvent(InventoryView view, InventoryType.SlotType type, int slot, ClickType click, InventoryAction action) {
		super(view);
		this.slotType = type;
		this.rawSlot = slot;
		this.click = click;
		this.action = action;
	}

	public HumanEntity getWhoClicked() { return getView().getPlayer(); }

	/** The slot number in the whole view: the top inventory first, then the player's. */
	public int getRawSlot() { return rawSlot; }

	public InventoryType.SlotType getSlotType() { return slotType; }

	public ClickType getClick() { return click; }

	public InventoryAction getAction() { return action; }

	public ItemStack getCurrentItem() {
		return rawSlot < 0 ? null : getView().getItem(rawSlot);
	}

	public boolean isCancelled() { return cancel; }

	public void setCancelled(boolean cancel) { this.cancel = cancel; }
}
