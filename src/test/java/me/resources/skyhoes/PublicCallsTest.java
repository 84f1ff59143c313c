package me.resources.skyhoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.junit.Rule;
import org.junit.Test;

import standin.StandInPlayer;

/** The calls other plug-ins and placeholders use: rankings, economy bridge, block areas, salt, spawners. */
public class PublicCallsTest {
	@Rule public PluginFixture fx = new PluginFixture();

	/** Every crop's five slots: named players by count, highest first; a nameless entry takes no slot; empty slots "..." and 0. */
	@Test
	public void topFivePlaceholdersRankNamedPlayersAndPadEmptySlots() throws Exception {
		// Crop names and data keys pair up by index: "Wart" is read from "netherwartbroken".
		String[] crops = {"Cane", "Carrot", "Potato", "Wheat", "Wart"};
		String[] keys = {"canebroken", "carrotbroken", "potatobroken", "wheatbroken", "netherwartbroken"};
		String[] names = {"Ann", "Bob", "Cid"};
		for (int k = 0; k < 5; k++) {
			for (int j = 0; j < 3; j++) {
				fx.plugin.getData().set("Players.id" + j + ".name", names[j]);
				// Each crop gets the counts 10, 20 and 30, rotated by k. For k = 1, Ann has 20,
				// Bob has 30 and Cid has 10.
				fx.plugin.getData().set("Players.id" + j + "." + keys[k], (j + k) % 3 * 10 + 10);
			}
			// Count 99 would top every board, so this entry must take no slot because it has no
			// name.
			fx.plugin.getData().set("Players.nameless." + keys[k], 99);
		}
		for (int k = 0; k < 5; k++) {
			for (int r = 1; r <= 5; r++) {
				// Rank r holds count 40 - 10r, which is player (3 - r - k) mod 3. The added 3 and
				// second % keep the index non-negative: r = 3, k = 4 gives -4 % 3 = -1, and (-1 +
				// 3) % 3 = 2.
				String name = r <= 3 ? names[((3 - r - k) % 3 + 3) % 3] : "...";
				// The getters are static, such as getCaneTop1, so they are found by name and
				// invoked with a null target.
				assertEquals(crops[k] + r, name, DataHandler.class.getMethod("get" + crops[k] + "Top" + r).invoke(null));
				assertEquals(crops[k] + r, r <= 3 ? 40 - 10 * r : 0, DataHandler.class.getMethod("get" + crops[k] + "Broken" + r).invoke(null));
			}
		}
	}

	/** The economy bridge opens, reads, adds to and sets (lowers and raises) the stand-in balance. */
	@Test
	public void economyBridgeAddsAndSetsBalanceBothWays() {
		StandInPlayer p = fx.join("Bob");
		// No account exists until the first addBalance.
		assertFalse(DataHandler.hasAccount(p));
		DataHandler.addBalance(p, 50.0);
		assertTrue(DataHandler.hasAccount(p));
		assertEquals(50.0, DataHandler.getBalance(p), 0);
		DataHandler.setBalance(p, 20.0);
		assertEquals(20.0, fx.vault.getBalance(p), 0);
		DataHandler.setBalance(p, 80.0);
		assertEquals(80.0, fx.vault.getBalance(p), 0);
	}

	/** Both area calls give the 27 blocks of the cube around the block that holds a fractional location. */
	@Test
	public void nearbyBlocksAndBlocksInRadiusCoverTheCubeAroundTheLocation() {
		World world = fx.server.getWorld();
		// Lists compare in order, so the cube is built x outermost, then y, then z, which is the
		// order both calls must return.
		List<Block> cube = new ArrayList<Block>();
		for (int x = 9; x <= 11; x++) {
			for (int y = 63; y <= 65; y++) {
				for (int z = 9; z <= 11; z++) {
					cube.add(world.getBlockAt(x, y, z));
				}
			}
		}
		// This point lies in block (10, 64, 10). Radius 1 spans 9..11, 63..65 and 9..11.
		Location loc = new Location(world, 10.7, 64.2, 10.5);
		assertEquals(cube, DataHandler.getNearbyBlocks(loc, 1));
		assertEquals(cube, Arrays.asList(DataHandler.getBlocksInRadius(loc, 1)));
	}

	@Test
	public void createSaltGivesFortyLowerCaseHexCharactersNewEachCall() {
		String salt = new DataHandler(fx.plugin).createSalt();
		// The whole string must be exactly 40 characters of 0-9 and a-f. Upper case fails.
		assertTrue(salt, salt.matches("[0-9a-f]{40}"));
		// A second instance must give a different salt, so the value cannot be a constant.
		assertNotEquals(salt, new DataHandler(fx.plugin).createSalt());
	}

	/** A listed name sets that mob on the spawner block; an unknown (or lower-case) name a pig. */
	@Test
	public void setSpawnerTypeSetsListedMobAndPigOtherwise() {
		Block block = fx.block(1, 64, 1, Material.MOB_SPAWNER, 0);
		// The names match case-sensitively.
		new SpawnerHandler().setSpawnerType("BLAZE", block);
		assertEquals(EntityType.BLAZE, ((CreatureSpawner) block.getState()).getSpawnedType());
		// The same block is reused, so the pig result shows the earlier blaze was overwritten.
		new SpawnerHandler().setSpawnerType("blaze", block);
		assertEquals(EntityType.PIG, ((CreatureSpawner) block.getState()).getSpawnedType());
	}
}
