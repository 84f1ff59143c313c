// Stand-in (stubs/): a plain replacement for the Minecraft 1.8.8 server class of this name, written from the plug-in's calls.
package net.minecraft.server.v1_8_R3;

import java.util.LinkedHashMap;
import java.util.Map;

/** Named string and int tags of an item. */
public class NBTTagCompound {
	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public void setString(String key, String value) { map.put(key, value); }

	/** The string under key, or "" when there is none. */
	public String getString(String key) {
		Object value = map.get(key);
		return value instanceof String ? (String) value : "";
	}

	public void setInt(String key, int value) { map.put(key, value); }

	/** The int under key, or 0 when there is none. */
	public int getInt(String key) {
		Object value = map.get(key);
		return value instanceof Integer ? (Integer) value : 0;
	}

	public boolean hasKey(String key) { return map.containsKey(key); }

	public NBTTagCompound clone() {
		NBTTagCompound copy = new NBTTagCompound();
		copy.map.putAll(map);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof NBTTagCompound && ((NBTTagCompound) o).map.equals(map);
	}

	@Override
	public int hashCode() { return map.hashCode(); }

	@Override
	public String toString() { return map.toString(); }
}
