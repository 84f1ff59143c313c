// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit;

/** The 1.8 names that the plug-in, its files and its tests use. */
public enum Material {
	AIR, STONE, GRASS, DIRT, SAND, SUGAR_CANE_BLOCK, SUGAR_CANE, CROPS, CARROT, POTATO, NETHER_WARTS, SOIL, SOUL_SAND, MOB_SPAWNER,
	WHEAT, SEEDS, CARROT_ITEM, POTATO_ITEM, NETHER_STALK, DIAMOND_HOE, DIAMOND, EMERALD, EMERALD_BLOCK, GOLD_INGOT,
	GOLD_PICKAXE, FEATHER, TRIPWIRE_HOOK, STAINED_GLASS_PANE, PAPER
}
