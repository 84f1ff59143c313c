// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	Material getType();

	void setType(Material type);

	byte getData();

	void setData(byte data);

	BlockState getState();

	Location getLocation();

	World getWorld();

	int getX();

	int getY();

	int getZ();
}
