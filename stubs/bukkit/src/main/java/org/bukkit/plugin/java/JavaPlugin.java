// Stand-in of the Bukkit API (org.bukkit.plugin.java.JavaPlugin). Its server, data folder and
// config can be used from a field initializer of the subclass, as on a real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
	private final Server server = JavaPluginLoader.loadingServer;
	private final String name = JavaPluginLoader.loadingName;
	private final URL pluginYml = JavaPluginLoader.loadingPluginYml;
	private final File dataFolder = JavaPluginLoader.loadingDataFolder;
	final Map<String, PluginCommand> commands = new HashMap<>();
	boolean enabled;
	private FileConfiguration config;

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void onEnable() {
	}

	public PluginCommand getCommand(String name) {
		// Exact key only; Bukkit lowercases the name and also resolves aliases.
		return commands.get(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			// Unlike Bukkit, the jar's config.yml is not set as defaults.
			config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
		}
		return config;
	}

	public void saveDefaultConfig() {
		saveResource("config.yml", false);
	}

	/** A file of this plugin's jar, beside its plugin.yml, or null. */
	public InputStream getResource(String filename) {
		try {
			return new URL(pluginYml, filename).openStream();
		} catch (IOException e) {
			return null;
		}
	}

	public void saveResource(String resourcePath, boolean replace) {
		File out = new File(dataFolder, resourcePath);
		if (out.exists() && !replace) {
			// Bukkit would log that the file already exists; this returns silently.
			return;
		}
		try (InputStream in = getResource(resourcePath)) {
			if (in == null) {
				throw new IllegalArgumentException("The embedded resource '" + resourcePath + "' cannot be found");
			}
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			server.getLogger().severe("Could not save " + out + ": " + e.getMessage());
		}
	}
}
