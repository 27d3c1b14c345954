// Stand-in of the statistics client: the statistics server can't be reached from here, so it
// only logs that nothing is sent. It makes no network call.
package com.jaltavel.soulshards.updaterandmetrics;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class Metrics {
	private final JavaPlugin plugin;

	public Metrics(JavaPlugin plugin) throws IOException {
		this.plugin = plugin;
	}

	/** Returns false: nothing was started. */
	public boolean start() {
		Bukkit.getLogger().info("Metrics (stand-in): the statistics server is not reached; nothing is sent for " + plugin.getName());
		return false;
	}
}
