// Stand-in of the Bukkit API (org.bukkit.inventory.meta.ItemMeta): an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.List;

public interface ItemMeta extends Cloneable {
	boolean hasDisplayName();

	String getDisplayName();

	void setDisplayName(String name);

	boolean hasLore();

	/** A copy that may be changed; null when there is none. */
	List<String> getLore();

	void setLore(List<String> lore);

	ItemMeta clone();
}
