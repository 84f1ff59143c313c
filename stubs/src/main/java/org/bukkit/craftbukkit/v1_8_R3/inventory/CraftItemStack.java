// Stand-in (stubs/): a plain replacement for the CraftBukkit 1.8.8 class of this name, written from the plug-in's calls.
package org.bukkit.craftbukkit.v1_8_R3.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** A Bukkit item backed by a server item, so that the server item's tag travels with it. */
public final class CraftItemStack extends ItemStack {
	net.minecraft.server.v1_8_R3.ItemStack handle;

	private CraftItemStack(net.minecraft.server.v1_8_R3.ItemStack item) {
		this.handle = item;
	}

	/** A server copy of the item: type, amount, meta and, from a CraftItemStack, its tag. */
	public static net.minecraft.server.v1_8_R3.ItemStack asNMSCopy(ItemStack original) {
		if (original instanceof CraftItemStack) {
			CraftItemStack stack = (CraftItemStack) original;
			return stack.handle == null ? null : stack.handle.cloneItemStack();
		}
		if (original == null || original.getType() == Material.AIR) {
			return null;
		}
		net.minecraft.server.v1_8_R3.ItemStack stack = new net.minecraft.server.v1_8_R3.ItemStack(original.getType(), original.getAmount(), original.getDurability());
		stack.meta = original.hasItemMeta() ? original.getItemMeta() : null;
		return stack;
	}

	/** A Bukkit item that reads and writes the given server item itself. */
	public static CraftItemStack asCraftMirror(net.minecraft.server.v1_8_R3.ItemStack original) {
		return new CraftItemStack(original);
	}

	@Override
	public Material getType() { return handle == null ? Material.AIR : handle.type; }

	@Override
	public void setType(Material type) { handle.type = type; }

	@Override
	public int getAmount() { return handle == null ? 0 : handle.count; }

	/**
	 * Bukkit ignores an empty item and makes amount 0 air; here 0 is stored and the type kept.
	 */
	@Override
	public void setAmount(int amount) { handle.count = amount; }

	@Override
	public short getDurability() { return handle == null ? 0 : handle.damage; }

	@Override
	public ItemMeta getItemMeta() {
		if (handle == null || handle.meta == null) {
			return getType() == Material.AIR ? null : new standin.StandInItemMeta();
		}
		return handle.meta.clone();
	}

	@Override
	public boolean hasItemMeta() { return handle != null && handle.meta != null; }

	@Override
	public boolean setItemMeta(ItemMeta itemMeta) {
		if (handle == null || handle.type == Material.AIR) {
			return false;
		}
		handle.meta = itemMeta == null ? null : itemMeta.clone();
		return true;
	}

	@Override
	public CraftItemStack clone() {
		return new CraftItemStack(handle == null ? null : handle.cloneItemStack());
	}
}
