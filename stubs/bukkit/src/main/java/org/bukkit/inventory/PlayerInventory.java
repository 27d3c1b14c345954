// Stand-in of the Bukkit API (org.bukkit.inventory.PlayerInventory): 36 slots, 0 to 8 the hotbar.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
	/** The stack in that slot itself, not a copy, or null. */
	ItemStack getItem(int index);

	void setItem(int index, ItemStack item);

	HashMap<Integer, ItemStack> addItem(ItemStack... items);

	ItemStack getItemInMainHand();

	int getHeldItemSlot();

	void setHeldItemSlot(int slot);

	int getSize();
}
