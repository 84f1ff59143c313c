// Stand-in (stubs/): a plain stand-in for a Minecraft 1.8.8 (Spigot) server that loads and runs plug-ins. It is not a game server:
// it keeps plug-ins, commands, a scheduler, services, online players and one world of blocks, and nothing else.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer implements Server {
	private final File pluginsFolder;
	private final JavaPluginLoader loader = new JavaPluginLoader(this);
	private final StandInPluginManager pluginManager = new StandInPluginManager(this, loader);
	private final StandInScheduler scheduler = new StandInScheduler();
	private final StandInServicesManager servicesManager = new StandInServicesManager();
	private final Map<String, PluginCommand> commands = new LinkedHashMap<String, PluginCommand>();
	private final List<StandInPlayer> players = new ArrayList<StandInPlayer>();
	private final StandInConsole console = new StandInConsole();
	private final StandInWorld world = new StandInWorld("world");
	/** Every command line dispatched, with its sender's name before it: "CONSOLE: give Steve stone 1". */
	public final List<String> dispatched = new ArrayList<String>();
	/** Every broadcast message, in order. */
	public final List<String> broadcasts = new ArrayList<String>();

	/** A new server, set as Bukkit's, whose plug-ins keep their data folders in pluginsFolder. */
	public StandInServer(File pluginsFolder) {
		this.pluginsFolder = pluginsFolder;
		Bukkit.setServer(this);
	}

	/** Loads a plug-in jar: plugin.yml, main class and resources come from the jar. */
	public Plugin loadPlugin(File jar) throws IOException {
		return add(loader.loadPlugin(jar));
	}

	/** Loads the plug-in whose plugin.yml and classes are on the given class loader (the tests' class path). */
	public Plugin loadPlugin(ClassLoader classLoader) throws IOException {
		InputStream in = classLoader.getResourceAsStream("plugin.yml");
		PluginDescriptionFile description = new PluginDescriptionFile(in);
		in.close();
		return add(loader.loadPlugin(description, new File(pluginsFolder, description.getName()), null, classLoader));
	}

	/** Loads one of the stand-in plug-ins (StandInVault, StandInTokenManager, StandInShopGuiPlus) under a name. */
	public Plugin loadStandIn(String name, Class<? extends JavaPlugin> main) {
		PluginDescriptionFile description = new PluginDescriptionFile(name, "stand-in", main.getName());
		return add(loader.loadPlugin(description, new File(pluginsFolder, name), null, main.getClassLoader()));
	}

	private Plugin add(Plugin plugin) {
		pluginManager.add(plugin);
		for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
			// Only usage is copied. Bukkit also applies aliases, description, permission and
			// permission-message from plugin.yml.
			PluginCommand command = new PluginCommand(entry.getKey(), plugin) {
			};
			Object usage = entry.getValue().get("usage");
			command.setUsage(usage == null ? null : usage.toString());
			commands.put(entry.getKey().toLowerCase(), command);
		}
		return plugin;
	}

	/** Enables the loaded plug-ins, each after those it depends on. */
	public void enablePlugins() {
		pluginManager.enablePlugins();
	}

	/** Tests only: marks a loaded plug-in enabled without calling its onEnable. */
	public void markEnabled(Plugin plugin) {
		loader.markEnabled(plugin);
	}

	public void disablePlugins() {
		Plugin[] plugins = pluginManager.getPlugins();
		for (int i = plugins.length - 1; i >= 0; i--) {
			pluginManager.disablePlugin(plugins[i]);
		}
	}

	/** A player joins: online from now on, and the join event is called. */
	public StandInPlayer join(String name) {
		StandInPlayer player = new StandInPlayer(this, name);
		players.add(player);
		pluginManager.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
		return player;
	}

	/** The player breaks the block: the break event is called and, unless cancelled, the block becomes air. */
	public BlockBreakEvent breakBlock(Player player, Block block) {
		BlockBreakEvent event = new BlockBreakEvent(block, player);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			block.setType(org.bukkit.Material.AIR);
		}
		return event;
	}

	/** Runs the scheduler for the given number of ticks. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			scheduler.tick();
		}
	}

	public StandInWorld getWorld() { return world; }

	public String getName() { return "StandInServer"; }

	public String getVersion() { return "stand-in (MC: 1.8.8)"; }

	public boolean getOnlineMode() { return false; }

	public Collection<? extends Player> getOnlinePlayers() { return new ArrayList<StandInPlayer>(players); }

	/** The online player of that name, or else the one whose name starts with it most closely. */
	public Player getPlayer(String name) {
		Player found = null;
		int delta = Integer.MAX_VALUE;
		for (StandInPlayer player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
			if (player.getName().toLowerCase().startsWith(name.toLowerCase()) && player.getName().length() - name.length() < delta) {
				found = player;
				delta = player.getName().length() - name.length();
			}
		}
		return found;
	}

	public StandInPluginManager getPluginManager() { return pluginManager; }

	public StandInScheduler getScheduler() { return scheduler; }

	public StandInServicesManager getServicesManager() { return servicesManager; }

	public StandInConsole getConsoleSender() { return console; }

	/** Runs a command line (without its slash) through its plugin.yml command. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		dispatched.add(sender.getName() + ": " + commandLine);
		String[] parts = commandLine.trim().split(" +");
		// Aliases and the "plugin:command" form are not looked up here, though Bukkit knows both.
		PluginCommand command = commands.get(parts[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	public int broadcastMessage(String message) {
		broadcasts.add(message);
		for (StandInPlayer player : players) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
		return players.size();
	}

	public Inventory createInventory(InventoryHolder owner, int size, String title) {
		// The owner is dropped and the size is not checked, while Bukkit requires a multiple of 9
		// and keeps the holder.
		return new StandInInventory(size, title);
	}

	/**
	 * Unlike Bukkit, the name is not lowercased, so only a lowercase name matches.
	 */
	public PluginCommand getPluginCommand(String name) { return commands.get(name); }

	public Logger getLogger() { return Logger.getLogger("Minecraft"); }

	/**
	 * Runs the stand-in server as a server is run: loads the stand-in Vault and every jar in the plugins folder
	 * (the first argument, else ./plugins), enables them, runs the scheduler at 20 ticks a second and dispatches
	 * each line of standard input as a console command; at the end of input it disables the plug-ins and exits.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%4$s] %5$s%6$s%n");
		StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "plugins"));
		Logger log = server.getLogger();
		log.info("Starting the stand-in server (" + server.getVersion() + ")");
		server.loadStandIn("Vault", StandInVault.class);
		File[] jars = server.pluginsFolder.listFiles();
		Arrays.sort(jars == null ? new File[0] : jars);
		for (File jar : jars == null ? new File[0] : jars) {
			if (jar.getName().endsWith(".jar")) {
				try {
					server.loadPlugin(jar);
				} catch (Exception ex) {
					log.log(Level.SEVERE, "Could not load " + jar, ex);
				}
			}
		}
		server.enablePlugins();
		log.info("Done; type commands, end of input stops the server");

		final LinkedBlockingQueue<String> input = new LinkedBlockingQueue<String>();
		final String end = new String("end of input");
		Thread reader = new Thread(new Runnable() {
			public void run() {
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						input.add(line);
					}
				} catch (IOException ex) {
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Console input failed", ex);
				}
				input.add(end);
			}
		}, "console reader");
		reader.setDaemon(true);
		reader.start();
		long nextTick = System.nanoTime();
		while (true) {
			String line = input.poll(10, TimeUnit.MILLISECONDS);
			while (System.nanoTime() >= nextTick) {
				server.tick(1);
				nextTick += TimeUnit.MILLISECONDS.toNanos(50);
			}
			if (line == end) {
				break;
			}
			if (line != null && !line.trim().isEmpty()) {
				log.info("CONSOLE issued server command: /" + line.trim());
				server.dispatchCommand(server.getConsoleSender(), line.replaceFirst("^\\s*/", ""));
			}
		}
		log.info("Stopping the server");
		server.disablePlugins();
		System.exit(0);
	}
}
