// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.potion;

public abstract class PotionEffectType {
	public static final PotionEffectType SPEED = named("SPEED");
	public static final PotionEffectType FAST_DIGGING = named("FAST_DIGGING");

	public abstract String getName();

	@Override
	public String toString() { return "PotionEffectType[" + getName() + "]"; }

	private static PotionEffectType named(final String name) {
		return new PotionEffectType() {
			@Override
			public String getName() { return name; }
		};
	}
}
