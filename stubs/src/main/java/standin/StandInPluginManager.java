// Stand-in (stubs/): the plug-in manager of the stand-in server: plug-ins by name, enabling in depend order, @EventHandler methods and events.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInPluginManager implements PluginManager {
	private final StandInServer server;
	private final JavaPluginLoader loader;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final List<Handler> handlers = new ArrayList<Handler>();
	/** Every exception that a listener threw, in order; the server logs each and goes on, as a real one does. */
	public final List<Throwable> eventErrors = new ArrayList<Throwable>();

	StandInPluginManager(StandInServer server, JavaPluginLoader loader) {
		this.server = server;
		this.loader = loader;
	}

	void add(Plugin plugin) {
		plugins.put(plugin.getName(), plugin);
	}

	public Plugin getPlugin(String name) { return plugins.get(name); }

	public Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }

	public boolean isPluginEnabled(String name) {
		Plugin plugin = plugins.get(name);
		return plugin != null && plugin.isEnabled();
	}

	public void enablePlugin(Plugin plugin) {
		try {
			loader.enablePlugin(plugin);
		} catch (Throwable ex) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Error occurred while enabling " + plugin.getDescription().getFullName(), ex);
			disablePlugin(plugin);
		}
	}

	/** Enables every plug-in, each after the plug-ins it depends on; one whose depend is missing is not enabled. */
	void enablePlugins() {
		for (Plugin plugin : getPlugins()) {
			enableInOrder(plugin, new HashSet<String>());
		}
	}

	private void enableInOrder(Plugin plugin, Set<String> seen) {
		if (plugin.isEnabled() || !seen.add(plugin.getName())) {
			return;
		}
		List<String> before = new ArrayList<String>(plugin.getDescription().getDepend());
		before.addAll(plugin.getDescription().getSoftDepend());
		for (String name : before) {
			if (plugins.containsKey(name)) {
				enableInOrder(plugins.get(name), seen);
			} else if (plugin.getDescription().getDepend().contains(name)) {
				Logger.getLogger("Minecraft").severe("Could not load '" + plugin.getName() + "': Unknown dependency " + name);
				return;
			}
		}
		enablePlugin(plugin);
	}

	/** Calls onDisable and drops the plug-in's tasks; its listeners and commands no longer run. */
	public void disablePlugin(Plugin plugin) {
		try {
			loader.disablePlugin(plugin);
		} catch (Throwable ex) {
			Logger.getLogger("Minecraft").log(Level.SEVERE, "Error occurred while disabling " + plugin.getDescription().getFullName(), ex);
		}
		server.getScheduler().cancelTasks(plugin);
	}

	/** Registers each @EventHandler method, in the order a real server finds them (a HashSet of the class's methods). */
	public void registerEvents(Listener listener, Plugin plugin) {
		if (!plugin.isEnabled()) {
			// Bukkit throws IllegalPluginAccessException here. This stub throws
			// IllegalStateException.
			throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
		}
		Set<Method> methods = new HashSet<Method>(Arrays.asList(listener.getClass().getMethods()));
		methods.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
		for (Method method : methods) {
			if (method.getAnnotation(EventHandler.class) != null && method.getParameterTypes().length == 1
					&& Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
				method.setAccessible(true);
				handlers.add(new Handler(listener, plugin, method));
			}
		}
	}

	/** Hands the event to each handler of its type whose plug-in is enabled. */
	public void callEvent(Event event) {
		// Runs handlers in registration order, ignoring EventPriority and ignoreCancelled, which
		// Bukkit honours.
		for (Handler handler : new ArrayList<Handler>(handlers)) {
			if (handler.plugin.isEnabled() && handler.method.getParameterTypes()[0].isInstance(event)) {
				try {
					handler.method.invoke(handler.listener, event);
				} catch (InvocationTargetException ex) {
					eventErrors.add(ex.getCause());
					Logger.getLogger("Minecraft").log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + handler.plugin.getDescription().getFullName(), ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new IllegalStateException(ex);
				}
			}
		}
	}

	private static class Handler {
		final Listener listener;
		final Plugin plugin;
		final Method method;

		Handler(Listener listener, Plugin plugin, Method method) {
			this.listener = listener;
			this.plugin = plugin;
			this.method = method;
		}
	}
}
