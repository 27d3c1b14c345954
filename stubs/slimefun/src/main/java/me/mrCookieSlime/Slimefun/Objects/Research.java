// Stand-in of Slimefun's Research: register keeps it in REGISTERED and logs it with its items.
package me.mrCookieSlime.Slimefun.Objects;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.mrCookieSlime.Slimefun.Objects.SlimefunItem.SlimefunItem;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;

public class Research {
	public static final List<Research> REGISTERED = new ArrayList<>();
	private final int id;
	private final String name;
	private final int cost;
	private final List<SlimefunItem> items = new ArrayList<>();

	public Research(int id, String name, int cost) {
		this.id = id;
		this.name = name;
		this.cost = cost;
	}

	public String getName() {
		return name;
	}

	public List<SlimefunItem> getItems() {
		return items;
	}

	public void addItems(SlimefunItem... items) {
		this.items.addAll(Arrays.asList(items));
	}

	public void register() {
		REGISTERED.add(this);
		List<String> names = new ArrayList<>();
		for (SlimefunItem item : items) {
			names.add(ChatColor.stripColor(item.getID()));
		}
		Bukkit.getLogger().info("Slimefun (stand-in): registered the research " + id + " \"" + name + "\" (" + cost + " levels) for " + names);
	}
}
