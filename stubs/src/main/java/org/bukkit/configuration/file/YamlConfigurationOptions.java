// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
	private String header;
	private boolean copyDefaults;

	protected YamlConfigurationOptions() {
	}

	public YamlConfigurationOptions header(String value) {
		this.header = value;
		return this;
	}

	public String header() { return header; }

	public YamlConfigurationOptions copyDefaults(boolean value) {
		this.copyDefaults = value;
		return this;
	}

	public boolean copyDefaults() { return copyDefaults; }
}
