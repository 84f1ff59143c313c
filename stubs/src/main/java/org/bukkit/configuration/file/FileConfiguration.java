// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.MemorySection;

/** A configuration kept in a file; values missing from it fall back to those given by addDefault. */
public abstract class FileConfiguration extends MemorySection {
	private final MemorySection defaults = new MemorySection() {
	};

	public void addDefault(String path, Object value) {
		defaults.set(path, value);
	}

	@Override
	public Object get(String path, Object def) {
		Object value = super.get(path, null);
		if (value == null) {
			value = defaults.get(path, null);
		}
		return value == null ? def : value;
	}

	public abstract String saveToString();

	public abstract void loadFromString(String contents) throws InvalidConfigurationException;

	protected boolean copiesDefaults() {
		return false;
	}

	public void save(File file) throws IOException {
		// Defaults are copied only on save; Bukkit's getKeys also lists them once copyDefaults is
		// on.
		if (copiesDefaults()) {
			for (String path : defaults.getKeys(true)) {
				if (!(defaults.get(path) instanceof MemorySection) && super.get(path, null) == null) {
					set(path, defaults.get(path));
				}
			}
		}
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
	}

	public void load(File file) throws IOException, InvalidConfigurationException {
		loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}
}
