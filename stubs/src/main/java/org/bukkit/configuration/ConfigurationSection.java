// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.configuration;

import java.util.List;
import java.util.Set;

public interface ConfigurationSection {
	Set<String> getKeys(boolean deep);

	boolean contains(String path);

	boolean isSet(String path);

	Object get(String path);

	Object get(String path, Object def);

	void set(String path, Object value);

	String getString(String path);

	String getString(String path, String def);

	int getInt(String path);

	long getLong(String path);

	double getDouble(String path);

	boolean getBoolean(String path);

	boolean getBoolean(String path, boolean def);

	List<String> getStringList(String path);

	ConfigurationSection getConfigurationSection(String path);

	boolean isConfigurationSection(String path);
}
