// Stand-in of Slimefun's RecipeType: the machines a Slimefun recipe is made in.
package me.mrCookieSlime.Slimefun.Lists;

public class RecipeType {
	public static final RecipeType SOUL_FORGE = new RecipeType("SOUL_FORGE");
	public static final RecipeType ENHANCED_CRAFTING_TABLE = new RecipeType("ENHANCED_CRAFTING_TABLE");

	private final String name;

	private RecipeType(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return name;
	}
}
