package com.jaltavel.soulshards;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * A YAML file in the plugin's data folder. It is read on first use, so it can be built in a field
 * initializer; saveYaml writes it at once, and saveDefaultYaml copies the jar's copy when the file
 * is absent.
 */
public class Configuration {
	private final String fileName;
	private final JavaPlugin plugin;
	private FileConfiguration yaml;

	public Configuration(String fileName, JavaPlugin plugin) {
		this.fileName = fileName;
		this.plugin = plugin;
	}

	public FileConfiguration getYaml() {
		if (yaml == null) {
			yaml = YamlConfiguration.loadConfiguration(getFile());
		}
		return yaml;
	}

	public void saveYaml() {
		try {
			getYaml().save(getFile());
		} catch (IOException e) {
			Bukkit.getLogger().severe("Could not save " + fileName + ": " + e.getMessage());
		}
	}

	public void saveDefaultYaml() {
		if (!getFile().exists()) {
			plugin.saveResource(fileName, false);
		}
	}

	private File getFile() {
		return new File(plugin.getDataFolder(), fileName);
	}
}
