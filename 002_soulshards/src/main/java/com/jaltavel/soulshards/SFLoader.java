/*
 * Registers the soul shard and soul cage as Slimefun items under one category and research, used
 * by Main instead of the vanilla recipes when Slimefun is enabled.
 */
package com.jaltavel.soulshards;

import java.util.Arrays;

import me.mrCookieSlime.CSCoreLibPlugin.general.Inventory.Item.MenuItem;
import me.mrCookieSlime.Slimefun.Lists.RecipeType;
import me.mrCookieSlime.Slimefun.Objects.Category;
import me.mrCookieSlime.Slimefun.Objects.Research;
import me.mrCookieSlime.Slimefun.Objects.SlimefunItem.SlimefunItem;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SFLoader {
	private Main main;
	
	public SFLoader(Main pl) {
		main = pl;
	}

	public void loadSlimefun() {
		Category category = new Category(new MenuItem(Material.BLAZE_POWDER, ChatColor.DARK_PURPLE + "Soul Shards", 0, "open"));
		// A one-item display copy with the standard name and lore; the crafted result is set
		// separately to the three-shard stack from Main.soulShard.
		ItemStack shard = new ItemStack(Material.BLAZE_POWDER);
		ItemMeta im = shard.getItemMeta();
		im.setDisplayName(ChatColor.DARK_PURPLE + "Soul Shard");
		im.setLore(Arrays.asList(ChatColor.GRAY + "Type: None", ChatColor.GRAY + "Tier 0", ChatColor.GRAY + "Kills: 0"));
		shard.setItemMeta(im);
		// Nine-slot grid with a diamond in the centre slot.
		SlimefunItem soulShard = new SlimefunItem(category, shard, shard.getItemMeta().getDisplayName(), RecipeType.SOUL_FORGE, new ItemStack[] { null, null, null, null, new ItemStack(Material.DIAMOND), null, null, null, null });
		soulShard.setRecipeOutput(main.soulShard());
		ItemStack ironbars = new ItemStack(Material.IRON_FENCE);
		// Eight iron bars around an empty centre, the same ring as the vanilla cage recipe.
		SlimefunItem soulCage = new SlimefunItem(category, main.soulCage(), main.soulCage().getItemMeta().getDisplayName(), RecipeType.ENHANCED_CRAFTING_TABLE, new ItemStack[] { ironbars, ironbars, ironbars, ironbars, null, ironbars, ironbars, ironbars, ironbars });
		Research research = new Research(7841, "Soul Capturing", 30);
		// Both items are attached to the research before anything is registered.
		research.addItems(soulShard, soulCage);
		category.register();
		research.register();
		soulShard.register();
		soulCage.register();
	}
}
