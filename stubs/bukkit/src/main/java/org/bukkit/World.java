// Stand-in of the Bukkit API (org.bukkit.World): blocks, entities and players of one world.
package org.bukkit;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public interface World {
	String getName();

	Environment getEnvironment();

	Block getBlockAt(int x, int y, int z);

	Block getBlockAt(Location location);

	Entity spawnEntity(Location location, EntityType type);

	Item dropItemNaturally(Location location, ItemStack item);

	void playEffect(Location location, Effect effect, int data);

	List<Player> getPlayers();

	/**
	 * Bukkit's Environment also has numeric ids, which this stub lacks.
	 */
	enum Environment {
		NORMAL, NETHER, THE_END
	}
}
