// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in's main class; JavaPluginLoader gives it its server, description, data folder and class loader. */
public abstract class JavaPlugin implements Plugin {
	private boolean isEnabled = false;
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private File file;
	private ClassLoader classLoader;
	private Logger logger;

	public JavaPlugin() {
	}

	final void init(Server server, PluginDescriptionFile description, File dataFolder, File file, ClassLoader classLoader) {
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
		this.file = file;
		this.classLoader = classLoader;
		this.logger = Logger.getLogger(description.getName());
	}

	public final Server getServer() { return server; }

	public final File getDataFolder() { return dataFolder; }

	public final PluginDescriptionFile getDescription() { return description; }

	public final String getName() { return description.getName(); }

	protected File getFile() { return file; }

	public Logger getLogger() { return logger; }

	public final boolean isEnabled() { return isEnabled; }

	/** Sets the state first, then calls onEnable or onDisable, as a real server does. */
	protected final void setEnabled(boolean enabled) {
		if (isEnabled != enabled) {
			isEnabled = enabled;
			if (isEnabled) {
				onEnable();
			} else {
				onDisable();
			}
		}
	}

	final void markEnabled() {
		isEnabled = true;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	/** The plugin.yml command of this name, or null when another plug-in owns it or none has it. */
	public PluginCommand getCommand(String name) {
		// Unlike Bukkit, this stub does not retry with the plug-in's name as prefix when another
		// plug-in owns the plain name.
		PluginCommand command = getServer().getPluginCommand(name.toLowerCase());
		return command != null && command.getPlugin() == this ? command : null;
	}

	public InputStream getResource(String filename) {
		return classLoader.getResourceAsStream(filename);
	}

	/** Copies a resource of the plug-in's jar into its data folder, keeping a file already there unless replace. */
	public void saveResource(String resourcePath, boolean replace) {
		resourcePath = resourcePath.replace('\\', '/');
		InputStream in = getResource(resourcePath);
		if (in == null) {
			throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found in " + file);
		}
		File outFile = new File(dataFolder, resourcePath);
		outFile.getParentFile().mkdirs();
		try {
			if (!outFile.exists() || replace) {
				Files.copy(in, outFile.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			} else {
				logger.log(Level.WARNING, "Could not save " + outFile.getName() + " to " + outFile + " because " + outFile.getName() + " already exists.");
			}
			in.close();
		} catch (IOException ex) {
			logger.log(Level.SEVERE, "Could not save " + outFile.getName() + " to " + outFile, ex);
		}
	}
}
