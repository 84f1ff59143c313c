/*
 * Sets the mob type of a spawner block from an upper-case entity name. The name is matched exactly
 * against a fixed list of entity names; a match selects that EntityType, and any other string,
 * lower-case forms included, falls back to PIG. The change is made on the block's state snapshot
 * and written back by update at the end.
 */
package me.resources.skyhoes;

import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;

public class SpawnerHandler {

	@SuppressWarnings("deprecation")
	public void setSpawnerType(String type, Block spawnerBlock){
		// The block must be a spawner; any other block state makes this cast throw
		// ClassCastException.
		CreatureSpawner spawner = (CreatureSpawner) spawnerBlock.getState();
		
		// Matching is case-sensitive, so "zombie" takes the default branch, and a null type throws
		// NullPointerException here.
		switch(type) {
		case "PIG":
			spawner.setSpawnedType(EntityType.PIG);
			break;
		case "VILLAGER":
			spawner.setSpawnedType(EntityType.VILLAGER);
			break;
		case "CREEPER":
			spawner.setSpawnedType(EntityType.CREEPER);
			break;
		case "ZOMBIE":
			spawner.setSpawnedType(EntityType.ZOMBIE);
			break;
		case "SPIDER":
			spawner.setSpawnedType(EntityType.SPIDER);
			break;
		case "COW":
			spawner.setSpawnedType(EntityType.COW);
			break;
		case "WOLF":
			spawner.setSpawnedType(EntityType.WOLF);
			break;
		case "MUSHROOM_COW":
			spawner.setSpawnedType(EntityType.MUSHROOM_COW);
			break;
		case "WITCH":
			spawner.setSpawnedType(EntityType.WITCH);
			break;
		case "BAT":
			spawner.setSpawnedType(EntityType.BAT);
			break;
		case "SQUID":
			spawner.setSpawnedType(EntityType.SQUID);
			break;
		case "SHEEP":
			spawner.setSpawnedType(EntityType.SHEEP);
			break;
		case "CHICKEN":
			spawner.setSpawnedType(EntityType.CHICKEN);
			break;
		case "SLIME":
			spawner.setSpawnedType(EntityType.SLIME);
			break;
		case "SKELETON":
			spawner.setSpawnedType(EntityType.SKELETON);
			break;
		case "OCELOT":
			spawner.setSpawnedType(EntityType.OCELOT);
			break;
		case "HORSE":
			spawner.setSpawnedType(EntityType.HORSE);
			break;
		case "RABBIT":
			spawner.setSpawnedType(EntityType.RABBIT);
			break;
		case "CAVE_SPIDER":
			spawner.setSpawnedType(EntityType.CAVE_SPIDER);
			break;
		case "SILVERFISH":
			spawner.setSpawnedType(EntityType.SILVERFISH);
			break;
		case "BLAZE":
			spawner.setSpawnedType(EntityType.BLAZE);
			break;
		case "MAGMA_CUBE":
			spawner.setSpawnedType(EntityType.MAGMA_CUBE);
			break;
		case "GHAST":
			spawner.setSpawnedType(EntityType.GHAST);
			break;
		case "ENDERMAN":
			spawner.setSpawnedType(EntityType.ENDERMAN);
			break;
		case "ENDERMITE":
			spawner.setSpawnedType(EntityType.ENDERMITE);
			break;
		case "PIG_ZOMBIE":
			spawner.setSpawnedType(EntityType.PIG_ZOMBIE);
			break;
		case "GUARDIAN":
			spawner.setSpawnedType(EntityType.GUARDIAN);
			break;
		// Unknown names produce a pig spawner instead of an error.
		default:
			spawner.setSpawnedType(EntityType.PIG);
			break;
		}
		// Without update the new type stays on the snapshot and the block in the world is
		// unchanged.
		spawner.update();
	}
}
