// Stand-in (stubs/): a plain replacement for the Bukkit 1.8.8 API type of this name, written from the plug-in's calls.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section of dotted paths held in memory; a value that is a section holds the next part of the path. */
public class MemorySection implements ConfigurationSection {
	protected final Map<String, Object> map = new LinkedHashMap<String, Object>();

	protected MemorySection() {
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			keys.add(e.getKey());
			if (deep && e.getValue() instanceof MemorySection) {
				for (String sub : ((MemorySection) e.getValue()).getKeys(true)) {
					keys.add(e.getKey() + "." + sub);
				}
			}
		}
		return keys;
	}

	public boolean contains(String path) { return get(path) != null; }

	public boolean isSet(String path) { return get(path) != null; }

	public Object get(String path) { return get(path, null); }

	/**
	 * An empty path gives def here, where Bukkit's MemorySection returns the section itself.
	 */
	public Object get(String path, Object def) {
		int dot = path.indexOf('.');
		Object value = map.get(dot < 0 ? path : path.substring(0, dot));
		if (dot < 0) {
			return value == null ? def : value;
		}
		return value instanceof MemorySection ? ((MemorySection) value).get(path.substring(dot + 1), def) : def;
	}

	/** Sets the value, making the sections on the way; null removes it. A map becomes a section. */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		// Unlike Bukkit, there is no check for an empty path here. Bukkit rejects an empty path
		// with an exception, while this stub stores the value under the key "".
		int dot = path.indexOf('.');
		if (dot >= 0) {
			String head = path.substring(0, dot);
			Object section = map.get(head);
			if (!(section instanceof MemorySection)) {
				if (value == null) {
					return;
				}
				section = new MemorySection();
				map.put(head, section);
			}
			((MemorySection) section).set(path.substring(dot + 1), value);
		} else if (value == null) {
			map.remove(path);
		} else if (value instanceof Map) {
			MemorySection section = new MemorySection();
			for (Map.Entry<Object, Object> e : ((Map<Object, Object>) value).entrySet()) {
				section.set(String.valueOf(e.getKey()), e.getValue());
			}
			map.put(path, section);
		} else {
			map.put(path, value);
		}
	}

	public String getString(String path) { return getString(path, null); }

	public String getString(String path, String def) {
		Object value = get(path, def);
		return value != null ? value.toString() : def;
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public long getLong(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).longValue() : 0L;
	}

	public double getDouble(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).doubleValue() : 0.0;
	}

	public boolean getBoolean(String path) { return getBoolean(path, false); }

	public boolean getBoolean(String path, boolean def) {
		Object value = get(path, def);
		return value instanceof Boolean ? (Boolean) value : def;
	}

	/** The strings, numbers and booleans of the list at path; empty when there is none. */
	public List<String> getStringList(String path) {
		List<String> result = new ArrayList<String>();
		Object value = get(path);
		if (value instanceof List) {
			for (Object o : (List<?>) value) {
				if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) {
					result.add(String.valueOf(o));
				}
			}
		}
		return result;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof ConfigurationSection ? (ConfigurationSection) value : null;
	}

	public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }

	/** The section as plain nested maps, for saving. */
	protected Map<String, Object> toMap() {
		Map<String, Object> result = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : map.entrySet()) {
			result.put(e.getKey(), e.getValue() instanceof MemorySection ? ((MemorySection) e.getValue()).toMap() : e.getValue());
		}
		return result;
	}

	@Override
	public String toString() { return "MemorySection" + toMap(); }
}
