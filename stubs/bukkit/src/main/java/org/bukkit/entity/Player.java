// Stand-in of the Bukkit API (org.bukkit.entity.Player).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
	PlayerInventory getInventory();

	void setItemInHand(ItemStack item);

	boolean isOp();

	void setOp(boolean op);
}
