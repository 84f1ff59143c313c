// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;

/** The plugin.yml of a plug-in: name, version, main class, dependencies and commands. */
public final class PluginDescriptionFile {
	private String name;
	private String version;
	private String main;
	private List<String> depend = new ArrayList<String>();
	private List<String> softDepend = new ArrayList<String>();
	private Map<String, Map<String, Object>> commands = new LinkedHashMap<String, Map<String, Object>>();

	@SuppressWarnings("unchecked")
	public PluginDescriptionFile(InputStream stream) {
		Map<String, Object> map = (Map<String, Object>) new Yaml(new SafeConstructor(new LoaderOptions())).load(stream);
		// A missing name, version or main becomes the text "null" here, whereas Bukkit throws
		// InvalidDescriptionException.
		name = String.valueOf(map.get("name"));
		version = String.valueOf(map.get("version"));
		main = String.valueOf(map.get("main"));
		if (map.get("depend") != null) {
			depend = (List<String>) map.get("depend");
		}
		if (map.get("softdepend") != null) {
			softDepend = (List<String>) map.get("softdepend");
		}
		if (map.get("commands") != null) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) map.get("commands")).entrySet()) {
				commands.put(e.getKey(), e.getValue() == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) e.getValue());
			}
		}
	}

	public PluginDescriptionFile(String pluginName, String pluginVersion, String mainClass) {
		this.name = pluginName;
		this.version = pluginVersion;
		this.main = mainClass;
	}

	public String getName() { return name; }

	public String getVersion() { return version; }

	public String getMain() { return main; }

	public String getFullName() { return name + " v" + version; }

	public List<String> getDepend() { return Collections.unmodifiableList(depend); }

	public List<String> getSoftDepend() { return Collections.unmodifiableList(softDepend); }

	public Map<String, Map<String, Object>> getCommands() { return commands; }
}
