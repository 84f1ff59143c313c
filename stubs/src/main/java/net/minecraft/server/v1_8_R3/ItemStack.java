// Stand-in (stubs/): a plain replacement for the Minecraft 1.8.8 server class of this name, written from the plug-in's calls.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/** The server's item: type, count, damage, the Bukkit meta it carries and its tag of custom values. */
public final class ItemStack {
	public Material type;
	public int count;
	public short damage;
	public ItemMeta meta;
	private NBTTagCompound tag;

	public ItemStack(Material type, int count, short damage) {
		this.type = type;
		this.count = count;
		this.damage = damage;
	}

	public NBTTagCompound getTag() { return tag; }

	public void setTag(NBTTagCompound tag) { this.tag = tag; }

	public boolean hasTag() { return tag != null; }

	public ItemStack cloneItemStack() {
		ItemStack copy = new ItemStack(type, count, damage);
		copy.meta = meta == null ? null : meta.clone();
		copy.tag = tag == null ? null : tag.clone();
		return copy;
	}
}
