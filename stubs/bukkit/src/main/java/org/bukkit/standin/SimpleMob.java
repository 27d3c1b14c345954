// Stand-in server (not Bukkit): a living entity in a SimpleWorld, with its killer once it dies.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class SimpleMob extends SimpleEntity implements LivingEntity {
	Player killer;

	SimpleMob(EntityType type, Location location) {
		super(type, location);
	}

	@Override
	public Player getKiller() {
		return killer;
	}
}
