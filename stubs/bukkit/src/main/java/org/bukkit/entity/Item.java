// Stand-in of the Bukkit API (org.bukkit.entity.Item): a dropped stack lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {
	ItemStack getItemStack();
}
