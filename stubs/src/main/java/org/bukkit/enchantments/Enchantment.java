// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/** A few 1.8 enchantments, found by name. */
public abstract class Enchantment {
	private static final Map<String, Enchantment> byName = new HashMap<String, Enchantment>();

	public static final Enchantment DIG_SPEED = named("DIG_SPEED");
	public static final Enchantment DURABILITY = named("DURABILITY");
	public static final Enchantment LOOT_BONUS_BLOCKS = named("LOOT_BONUS_BLOCKS");
	public static final Enchantment LUCK = named("LUCK");

	public abstract String getName();

	public static Enchantment getByName(String name) {
		return byName.get(name);
	}

	@Override
	public String toString() { return "Enchantment[" + getName() + "]"; }

	private static Enchantment named(final String name) {
		Enchantment e = new Enchantment() {
			@Override
			public String getName() { return name; }
		};
		byName.put(name, e);
		return e;
	}
}
