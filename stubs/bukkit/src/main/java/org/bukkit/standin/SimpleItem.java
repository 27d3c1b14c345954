// Stand-in server (not Bukkit): a dropped stack lying in a SimpleWorld until picked up.
package org.bukkit.standin;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class SimpleItem extends SimpleEntity implements Item {
	private final ItemStack stack;

	SimpleItem(Location location, ItemStack stack) {
		super(EntityType.DROPPED_ITEM, location);
		this.stack = stack;
	}

	@Override
	public ItemStack getItemStack() {
		return stack;
	}
}
