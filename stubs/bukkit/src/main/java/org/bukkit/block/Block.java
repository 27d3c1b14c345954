// Stand-in of the Bukkit API (org.bukkit.block.Block): one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
	World getWorld();

	int getX();

	int getY();

	int getZ();

	Location getLocation();

	Material getType();

	void setType(Material type);

	byte getLightFromSky();
}
