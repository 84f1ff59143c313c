// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit;

public enum Effect {
	SMOKE, MOBSPAWNER_FLAMES, HAPPY_VILLAGER, VILLAGER_THUNDERCLOUD, WITCH_MAGIC, FLAME, CLOUD, HEART, COLOURED_DUST
}
