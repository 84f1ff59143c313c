// Stand-in (stubs/): the item meta that the stand-in API hands out: name, lore, enchantments, flags and unbreakable.
package standin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.meta.ItemMeta;

public class StandInItemMeta implements ItemMeta {
	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();
	private Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
	private boolean unbreakable;

	public boolean hasDisplayName() { return displayName != null; }

	public String getDisplayName() { return displayName; }

	public void setDisplayName(String name) { this.displayName = name; }

	public boolean hasLore() { return lore != null && !lore.isEmpty(); }

	public List<String> getLore() { return lore == null ? null : new ArrayList<String>(lore); }

	public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<String>(lore); }

	public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<Enchantment, Integer>(enchants); }

	/**
	 * The ignoreLevelRestriction flag is ignored here; when it is false, Bukkit refuses a level
	 * outside the enchantment's range and returns false.
	 */
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		return !Integer.valueOf(level).equals(enchants.put(ench, level));
	}

	public void addItemFlags(ItemFlag... itemFlags) {
		for (ItemFlag flag : itemFlags) {
			flags.add(flag);
		}
	}

	public Set<ItemFlag> getItemFlags() { return EnumSet.copyOf(flags); }

	public Spigot spigot() {
		return new Spigot() {
			@Override
			public void setUnbreakable(boolean value) { unbreakable = value; }

			@Override
			public boolean isUnbreakable() { return unbreakable; }
		};
	}

	@Override
	public StandInItemMeta clone() {
		StandInItemMeta copy = new StandInItemMeta();
		copy.displayName = displayName;
		copy.setLore(lore);
		copy.enchants.putAll(enchants);
		copy.flags.addAll(flags);
		copy.unbreakable = unbreakable;
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof StandInItemMeta)) {
			return false;
		}
		StandInItemMeta m = (StandInItemMeta) o;
		return Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore) && enchants.equals(m.enchants) && flags.equals(m.flags) && unbreakable == m.unbreakable;
	}

	@Override
	public int hashCode() { return Objects.hash(displayName, lore, enchants, flags, unbreakable); }

	@Override
	public String toString() {
		return "meta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", flags=" + flags + ", unbreakable=" + unbreakable + "}";
	}
}
