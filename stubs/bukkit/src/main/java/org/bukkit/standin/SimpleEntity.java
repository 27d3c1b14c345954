// Stand-in server (not Bukkit): an entity in a SimpleWorld, with its metadata.
package org.bukkit.standin;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.metadata.MetadataValue;

public class SimpleEntity implements Entity {
	private final EntityType type;
	private final Location location;
	private final Map<String, MetadataValue> metadata = new HashMap<>();

	SimpleEntity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	@Override
	public EntityType getType() {
		return type;
	}

	@Override
	public Location getLocation() {
		return location.clone();
	}

	@Override
	public World getWorld() {
		return location.getWorld();
	}

	@Override
	public void remove() {
		((SimpleWorld) getWorld()).entities.remove(this);
	}

	@Override
	public void setMetadata(String key, MetadataValue value) {
		// One value per key here; Bukkit keeps a separate value for each owning plugin.
		metadata.put(key, value);
	}

	@Override
	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}
}
