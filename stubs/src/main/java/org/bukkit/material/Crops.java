// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.material;

import org.bukkit.CropState;
import org.bukkit.Material;

/** The data of a wheat block: its growth stage is the data value. */
public class Crops extends MaterialData {
	public Crops(Material type, byte data) {
		super(type, data);
	}

	public CropState getState() {
		return CropState.values()[getData() & 7];
	}
}
