// Stand-in (stubs/): a world of the stand-in server: blocks with a type and a data byte, and the effects played.
package standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.CreatureSpawner;
import org.bukkit.entity.EntityType;
import org.bukkit.material.Crops;
import org.bukkit.material.MaterialData;

public class StandInWorld implements World {
	private final String name;
	private final Map<String, StandInBlock> blocks = new HashMap<String, StandInBlock>();
	/** Every effect played, in order. */
	public final List<Effect> effects = new ArrayList<Effect>();

	public StandInWorld(String name) {
		this.name = name;
	}

	public String getName() { return name; }

	public Block getBlockAt(int x, int y, int z) {
		String key = x + "," + y + "," + z;
		StandInBlock block = blocks.get(key);
		if (block == null) {
			block = new StandInBlock(x, y, z);
			blocks.put(key, block);
		}
		return block;
	}

	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	public void playEffect(Location location, Effect effect, int data) {
		// Records only the effect; the location and data are ignored and nothing is shown.
		effects.add(effect);
	}

	/** A block: air until set; setType resets the data to 0, as on a real server. */
	public class StandInBlock implements Block {
		private final int x;
		private final int y;
		private final int z;
		private Material type = Material.AIR;
		private byte data;
		private EntityType spawnedType = EntityType.PIG;

		StandInBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}

		public Material getType() { return type; }

		public void setType(Material type) {
			this.type = type;
			this.data = 0;
		}

		public byte getData() { return data; }

		public void setData(byte data) { this.data = data; }

		public BlockState getState() {
			return type == Material.MOB_SPAWNER ? new SpawnerState() : new State();
		}

		public Location getLocation() { return new Location(StandInWorld.this, x, y, z); }

		public World getWorld() { return StandInWorld.this; }

		public int getX() { return x; }

		public int getY() { return y; }

		public int getZ() { return z; }

		@Override
		public String toString() { return "Block{" + type + ":" + data + " at " + x + "," + y + "," + z + "}"; }

		/** A snapshot of the block; update() writes it back. */
		class State implements BlockState {
			final Material stateType = type;
			final byte stateData = data;

			public Block getBlock() { return StandInBlock.this; }

			public Material getType() { return stateType; }

			public MaterialData getData() {
				// Only CROPS gets its own MaterialData subclass here; Bukkit gives each material
				// its matching subclass.
				return stateType == Material.CROPS ? new Crops(stateType, stateData) : new MaterialData(stateType, stateData);
			}

			/**
			 * Always writes back and returns true, while Bukkit's update() returns false without
			 * writing once the block's type has changed.
			 */
			public boolean update() {
				type = stateType;
				data = stateData;
				return true;
			}
		}

		class SpawnerState extends State implements CreatureSpawner {
			private EntityType stateSpawned = spawnedType;

			public EntityType getSpawnedType() { return stateSpawned; }

			public void setSpawnedType(EntityType creatureType) { stateSpawned = creatureType; }

			@Override
			public boolean update() {
				spawnedType = stateSpawned;
				return super.update();
			}
		}
	}
}
