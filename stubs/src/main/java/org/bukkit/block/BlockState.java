// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.material.MaterialData;

/** A snapshot of a block; update() writes it back. */
public interface BlockState {
	Block getBlock();

	Material getType();

	MaterialData getData();

	boolean update();
}
