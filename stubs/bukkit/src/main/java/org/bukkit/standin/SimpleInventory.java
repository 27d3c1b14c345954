// Stand-in server (not Bukkit): a player's 36 slots, the hotbar being 0 to 8.
package org.bukkit.standin;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class SimpleInventory implements PlayerInventory {
	private final ItemStack[] slots = new ItemStack[36];
	private int held;

	@Override
	public ItemStack getItem(int index) {
		return slots[index];
	}

	@Override
	public void setItem(int index, ItemStack item) {
		slots[index] = item;
	}

	/** Fills similar stacks up to 64 first, then empty slots; returns what did not fit. */
	@Override
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<>();
		for (int i = 0; i < items.length; i++) {
			int amount = items[i].getAmount();
			for (int slot = 0; slot < slots.length && amount > 0; slot++) {
				if (items[i].isSimilar(slots[slot]) && slots[slot].getAmount() < 64) {
					// Every material stacks to 64 here; Bukkit uses each material's own maximum,
					// such as 16 or 1.
					int moved = Math.min(amount, 64 - slots[slot].getAmount());
					slots[slot].setAmount(slots[slot].getAmount() + moved);
					amount -= moved;
				}
			}
			for (int slot = 0; slot < slots.length && amount > 0; slot++) {
				if (slots[slot] == null) {
					slots[slot] = items[i].clone();
					slots[slot].setAmount(Math.min(amount, 64));
					amount -= slots[slot].getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = items[i].clone();
				rest.setAmount(amount);
				left.put(i, rest);
			}
		}
		return left;
	}

	@Override
	public ItemStack getItemInMainHand() {
		return slots[held];
	}

	@Override
	public int getHeldItemSlot() {
		return held;
	}

	@Override
	public void setHeldItemSlot(int slot) {
		if (slot < 0 || slot > 8) {
			throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
		}
		held = slot;
	}

	@Override
	public int getSize() {
		return slots.length;
	}
}
