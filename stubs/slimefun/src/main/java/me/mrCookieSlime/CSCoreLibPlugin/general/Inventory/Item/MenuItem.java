// Stand-in of CS-CoreLib's MenuItem: an ItemStack of that material with a name and one lore line.
package me.mrCookieSlime.CSCoreLibPlugin.general.Inventory.Item;

import java.util.Collections;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuItem extends ItemStack {
	/** The data value is not kept: the stand-in ItemStack has none. */
	public MenuItem(Material type, String name, int data, String lore) {
		super(type);
		ItemMeta meta = getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(Collections.singletonList(lore));
		setItemMeta(meta);
	}
}
