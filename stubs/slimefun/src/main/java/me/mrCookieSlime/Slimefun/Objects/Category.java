// Stand-in of Slimefun's Category: register keeps it in REGISTERED and logs it.
package me.mrCookieSlime.Slimefun.Objects;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

public class Category {
	public static final List<Category> REGISTERED = new ArrayList<>();
	private final ItemStack item;

	public Category(ItemStack item) {
		this.item = item;
	}

	public ItemStack getItem() {
		return item;
	}

	public void register() {
		REGISTERED.add(this);
		Bukkit.getLogger().info("Slimefun (stand-in): registered the category " + item);
	}
}
