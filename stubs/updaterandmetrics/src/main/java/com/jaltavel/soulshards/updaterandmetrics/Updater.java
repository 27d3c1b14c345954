// Stand-in of the update client: the update server can't be reached from here, so it only logs
// that no check was made. It makes no network call.
package com.jaltavel.soulshards.updaterandmetrics;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Updater {
	public enum UpdateType {
		DEFAULT
	}

	public Updater(JavaPlugin plugin, int projectId, File folder, UpdateType type, boolean announce) {
		Bukkit.getLogger().info("Updater (stand-in): the update server is not reached; no update check for " + plugin.getName()
				+ " (project " + projectId + ")");
	}
}
