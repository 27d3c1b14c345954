// Stand-in of Bukkit's plugin loader: finds a plugin's plugin.yml on the classpath, builds its
// main class and its commands, and enables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

public final class JavaPluginLoader {
	static Server loadingServer;
	static String loadingName;
	static URL loadingPluginYml;
	static File loadingDataFolder;

	private JavaPluginLoader() {
	}

	/** The plugin whose plugin.yml names it, with its data in pluginsFolder/NAME; null if none does. */
	@SuppressWarnings("unchecked")
	public static synchronized JavaPlugin load(Server server, String name, File pluginsFolder) throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		for (URL url : Collections.list(loader.getResources("plugin.yml"))) {
			Map<String, Object> description;
			try (InputStream in = url.openStream()) {
				description = new Yaml().load(in);
			}
			if (!name.equals(description.get("name"))) {
				continue;
			}
			loadingServer = server;
			loadingName = name;
			loadingPluginYml = url;
			loadingDataFolder = new File(pluginsFolder, name);
			JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
			Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
			if (commands != null) {
				for (Map.Entry<String, Map<String, Object>> command : commands.entrySet()) {
					Map<String, Object> about = command.getValue() == null ? Collections.<String, Object>emptyMap() : command.getValue();
					List<String> aliases = about.get("aliases") instanceof List ? (List<String>) about.get("aliases")
							: about.get("aliases") == null ? Collections.<String>emptyList() : Collections.singletonList(String.valueOf(about.get("aliases")));
					plugin.commands.put(command.getKey(), new PluginCommand(command.getKey(), (String) about.get("usage"), aliases));
				}
			}
			return plugin;
		}
		return null;
	}

	public static Iterable<PluginCommand> getCommands(JavaPlugin plugin) {
		return plugin.commands.values();
	}

	public static void enable(JavaPlugin plugin) {
		// onEnable runs on every call here; Bukkit runs it only when the plugin was not already
		// enabled.
		plugin.enabled = true;
		plugin.onEnable();
	}

	public static void disable(JavaPlugin plugin) {
		// Only clears the flag; Bukkit also calls onDisable.
		plugin.enabled = false;
	}
}
