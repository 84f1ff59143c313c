// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

import standin.StandInItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	protected ItemStack() {
		this(Material.AIR);
	}

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	public Material getType() { return type; }

	public void setType(Material type) { this.type = type; }

	public int getAmount() { return amount; }

	public void setAmount(int amount) { this.amount = amount; }

	public short getDurability() { return durability; }

	/**
	 * Always 64 in this stub; Bukkit takes the limit from the material, so a tool gives 1.
	 */
	public int getMaxStackSize() { return 64; }

	/** A copy of the meta, or a new empty one; null for air. */
	public ItemMeta getItemMeta() {
		if (meta != null) {
			return meta.clone();
		}
		return getType() == Material.AIR ? null : new StandInItemMeta();
	}

	public boolean hasItemMeta() { return meta != null; }

	/** Stores a copy; air takes no meta. */
	public boolean setItemMeta(ItemMeta itemMeta) {
		if (getType() == Material.AIR) {
			return false;
		}
		meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	/** Same type, durability and meta; the amount may differ. */
	public boolean isSimilar(ItemStack stack) {
		if (stack == null) {
			return false;
		}
		if (stack.getType() != getType() || stack.getDurability() != getDurability() || stack.hasItemMeta() != hasItemMeta()) {
			return false;
		}
		return !hasItemMeta() || getItemMeta().equals(stack.getItemMeta());
	}

	@Override
	public ItemStack clone() {
		ItemStack copy = new ItemStack(getType(), getAmount(), getDurability());
		copy.setItemMeta(hasItemMeta() ? getItemMeta() : null);
		return copy;
	}

	@Override
	public String toString() {
		return "ItemStack{" + getType() + " x " + getAmount() + (hasItemMeta() ? ", " + getItemMeta() : "") + "}";
	}
}
