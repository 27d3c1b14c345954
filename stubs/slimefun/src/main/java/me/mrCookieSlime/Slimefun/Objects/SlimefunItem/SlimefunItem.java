// Stand-in of Slimefun's SlimefunItem: register keeps it in REGISTERED and logs it with its recipe
// and output.
package me.mrCookieSlime.Slimefun.Objects.SlimefunItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.mrCookieSlime.Slimefun.Lists.RecipeType;
import me.mrCookieSlime.Slimefun.Objects.Category;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class SlimefunItem {
	public static final List<SlimefunItem> REGISTERED = new ArrayList<>();
	private final Category category;
	private final ItemStack item;
	private final String id;
	private final RecipeType recipeType;
	private final ItemStack[] recipe;
	private ItemStack recipeOutput;

	public SlimefunItem(Category category, ItemStack item, String id, RecipeType recipeType, ItemStack[] recipe) {
		this.category = category;
		this.item = item;
		this.id = id;
		this.recipeType = recipeType;
		this.recipe = recipe;
	}

	public String getID() {
		return id;
	}

	public ItemStack getItem() {
		return item;
	}

	public RecipeType getRecipeType() {
		return recipeType;
	}

	public ItemStack[] getRecipe() {
		return recipe;
	}

	/** What the recipe makes: the set output, else the item itself. */
	public ItemStack getRecipeOutput() {
		return recipeOutput != null ? recipeOutput : item;
	}

	public void setRecipeOutput(ItemStack output) {
		recipeOutput = output;
	}

	/**
	 * Nothing is checked before the item is kept, not even a duplicate id, while Slimefun itself
	 * rejects an id that is already registered.
	 */
	public void register() {
		REGISTERED.add(this);
		Bukkit.getLogger().info("Slimefun (stand-in): registered the item " + item + " in " + category.getItem() + ", made in "
				+ recipeType + " from " + Arrays.toString(recipe) + " -> " + getRecipeOutput());
	}
}
