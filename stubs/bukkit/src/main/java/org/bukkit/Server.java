// Stand-in of the Bukkit API (org.bukkit.Server): the members the plugins call.
package org.bukkit;

import java.util.Collection;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
	Logger getLogger();

	World getWorld(String name);

	BukkitScheduler getScheduler();

	PluginManager getPluginManager();

	Collection<? extends Player> getOnlinePlayers();

	boolean addRecipe(Recipe recipe);
}
