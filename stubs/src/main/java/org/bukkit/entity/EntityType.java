// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.entity;

public enum EntityType {
	PIG, VILLAGER, CREEPER, ZOMBIE, SPIDER, COW, WOLF, MUSHROOM_COW, WITCH, BAT, SQUID, SHEEP, CHICKEN, SLIME, SKELETON,
	OCELOT, HORSE, RABBIT, CAVE_SPIDER, SILVERFISH, BLAZE, MAGMA_CUBE, GHAST, ENDERMAN, ENDERMITE, PIG_ZOMBIE, GUARDIAN
}
