// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** A FileConfiguration read and written as YAML through SnakeYAML. */
public class YamlConfiguration extends FileConfiguration {
	private final YamlConfigurationOptions options = new YamlConfigurationOptions();

	public YamlConfigurationOptions options() { return options; }

	@Override
	protected boolean copiesDefaults() { return options.copyDefaults(); }

	@Override
	public String saveToString() {
		DumperOptions dumper = new DumperOptions();
		dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		dumper.setIndent(2);
		String dump = new Yaml(dumper).dump(toMap());
		if (dump.equals("{}\n")) {
			dump = "";
		}
		StringBuilder header = new StringBuilder();
		if (options.header() != null) {
			for (String line : options.header().split("\n")) {
				header.append("# ").append(line).append('\n');
			}
		}
		return header + dump;
	}

	@Override
	public void loadFromString(String contents) throws InvalidConfigurationException {
		Object input;
		try {
			input = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e);
		}
		if (input != null && !(input instanceof Map)) {
			throw new InvalidConfigurationException("Top level is not a Map.");
		}
		// Unlike Bukkit, the comment lines at the top of the contents are not read back into
		// options().header(), so the header stays as it was.
		map.clear();
		if (input != null) {
			for (Map.Entry<?, ?> e : ((Map<?, ?>) input).entrySet()) {
				set(String.valueOf(e.getKey()), e.getValue());
			}
		}
	}

	/** Loads the file; a missing or broken file is logged and leaves the configuration empty. */
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration config = new YamlConfiguration();
		try {
			config.load(file);
		} catch (IOException | InvalidConfigurationException ex) {
			if (file.exists()) {
				Logger.getLogger("Minecraft").log(Level.SEVERE, "Cannot load " + file, ex);
			}
		}
		return config;
	}
}
