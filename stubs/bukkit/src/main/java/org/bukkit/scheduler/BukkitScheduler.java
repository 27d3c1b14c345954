// Stand-in of the Bukkit API (org.bukkit.scheduler.BukkitScheduler).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
	/** Runs the task first after delay ticks, then every period ticks; returns its id. */
	int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);
}
