// Stand-in for Bukkit's FileConfiguration: dotted paths into nested maps over defaults, saved as YAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration
{
	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	public FileConfiguration(Map<String, Object> values, Map<String, Object> defaults)
	{
		this.values = values != null ? values : new LinkedHashMap<>();
		this.defaults = defaults;
	}

	public FileConfiguration options() { return this; }

	// Fills in the keys the defaults have and the values lack, at every depth.
	public void copyDefaults(boolean copyDefaults)
	{
		if(copyDefaults)
		{
			merge(values, defaults);
		}
	}

	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> map = values;
		for(int i = 0; i < keys.length - 1; i++)
		{
			map = (Map<String, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		map.put(keys[keys.length - 1], value);
	}

	private static Object find(Object value, String path)
	{
		for(String key : path.split("\\."))
		{
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value;
	}

	private Object get(String path)
	{
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	/**
	 * A stored value that is not a number gives 0 here; Bukkit then returns the default's number.
	 */
	public double getDouble(String path) { return get(path) instanceof Number number ? number.doubleValue() : 0; }

	public String getString(String path) { return Objects.toString(get(path), null); }

	/**
	 * Likewise, for a stored value that is not a boolean, Bukkit gives the default's value.
	 */
	public boolean getBoolean(String path) { return Boolean.TRUE.equals(get(path)); }

	private static Map<String, Object> merge(Map<String, Object> into, Map<String, Object> from)
	{
		from.forEach((key, value) -> into.merge(key, value, (own, fallback) -> own instanceof Map && fallback instanceof Map
				? merge((Map<String, Object>) own, (Map<String, Object>) fallback) : own));
		return into;
	}

	public void save(File file) throws IOException
	{
		try(Writer writer = new FileWriter(file))
		{
			new Yaml().dump(values, writer);
		}
	}
}
