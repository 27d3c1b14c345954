// Stand-in of the Bukkit API (org.bukkit.inventory.FurnaceRecipe).
package org.bukkit.inventory;

import org.bukkit.Material;

public class FurnaceRecipe implements Recipe {
	private final ItemStack result;
	private final Material input;

	public FurnaceRecipe(ItemStack result, Material input) {
		this.result = result.clone();
		this.input = input;
	}

	@Override
	public ItemStack getResult() {
		return result.clone();
	}

	public ItemStack getInput() {
		return new ItemStack(input);
	}

	/**
	 * Bukkit's recipe has no such readable toString.
	 */
	@Override
	public String toString() {
		return "furnace: " + input + " -> " + result;
	}
}
