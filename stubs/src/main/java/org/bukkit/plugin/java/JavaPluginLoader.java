// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** Loads plug-ins from jars (or from a class loader, for tests and the stand-in plug-ins), enables and disables them. */
public final class JavaPluginLoader {
	private final Server server;

	public JavaPluginLoader(Server instance) {
		this.server = instance;
	}

	/** Reads plugin.yml from the jar and loads its main class with the jar's own class loader; the data folder sits beside the jar. */
	public Plugin loadPlugin(File file) throws IOException {
		URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
		InputStream in = loader.getResourceAsStream("plugin.yml");
		if (in == null) {
			throw new IOException("Jar does not contain plugin.yml: " + file);
		}
		PluginDescriptionFile description = new PluginDescriptionFile(in);
		in.close();
		return loadPlugin(description, new File(file.getParentFile(), description.getName()), file, loader);
	}

	/** Creates the description's main class from the loader and gives it what a loaded plug-in has. */
	public Plugin loadPlugin(PluginDescriptionFile description, File dataFolder, File file, ClassLoader loader) {
		try {
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(server, description, dataFolder, file, loader);
			return plugin;
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException("Cannot load main class " + description.getMain(), ex);
		}
	}

	/**
	 * An exception from onEnable escapes here; Bukkit logs it and goes on, and fires
	 * PluginEnableEvent, which this stub never does.
	 */
	public void enablePlugin(Plugin plugin) {
		if (!plugin.isEnabled()) {
			plugin.getLogger().info("Enabling " + plugin.getDescription().getFullName());
			((JavaPlugin) plugin).setEnabled(true);
		}
	}

	public void disablePlugin(Plugin plugin) {
		if (plugin.isEnabled()) {
			plugin.getLogger().info("Disabling " + plugin.getDescription().getFullName());
			((JavaPlugin) plugin).setEnabled(false);
		}
	}

	/** Tests only: marks a loaded plug-in enabled without calling its onEnable. */
	public void markEnabled(Plugin plugin) {
		((JavaPlugin) plugin).markEnabled();
	}
}
