// Stand-in of the Bukkit API (org.bukkit.entity.Entity).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;

public interface Entity {
	EntityType getType();

	Location getLocation();

	World getWorld();

	void remove();

	void setMetadata(String key, MetadataValue value);

	boolean hasMetadata(String key);
}
