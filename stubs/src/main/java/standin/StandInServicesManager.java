// Stand-in (stubs/): the services manager of the stand-in server; the highest priority provider of a service wins.
package standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.ServicesManager;

public class StandInServicesManager implements ServicesManager {
	private final Map<Class<?>, RegisteredServiceProvider<?>> providers = new HashMap<Class<?>, RegisteredServiceProvider<?>>();

	public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) {
		RegisteredServiceProvider<?> old = providers.get(service);
		// One provider per service, unlike Bukkit, which keeps all; here an equal priority
		// replaces the old one.
		if (old == null || old.getPriority().compareTo(priority) <= 0) {
			providers.put(service, new RegisteredServiceProvider<T>(service, provider, priority, plugin));
		}
	}

	@SuppressWarnings("unchecked")
	public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
		RegisteredServiceProvider<T> provider = (RegisteredServiceProvider<T>) providers.get(service);
		return provider != null && provider.getPlugin().isEnabled() ? provider : null;
	}
}
