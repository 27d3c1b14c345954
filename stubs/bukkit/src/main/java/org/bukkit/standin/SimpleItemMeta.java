// Stand-in server (not Bukkit): the ItemMeta that ItemStack keeps, a display name and lore.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.bukkit.inventory.meta.ItemMeta;

/**
 * Only a display name and lore are kept, unlike Bukkit's ItemMeta, which also carries enchantments
 * and flags, so equals and hashCode compare just these two.
 */
public class SimpleItemMeta implements ItemMeta {
	private String displayName;
	private List<String> lore;

	@Override
	public boolean hasDisplayName() {
		return displayName != null;
	}

	@Override
	public String getDisplayName() {
		return displayName;
	}

	@Override
	public void setDisplayName(String name) {
		displayName = name;
	}

	@Override
	public boolean hasLore() {
		return lore != null;
	}

	@Override
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<>(lore);
	}

	@Override
	public ItemMeta clone() {
		SimpleItemMeta copy = new SimpleItemMeta();
		copy.setDisplayName(displayName);
		copy.setLore(lore);
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SimpleItemMeta && Objects.equals(displayName, ((SimpleItemMeta) o).displayName)
				&& Objects.equals(lore, ((SimpleItemMeta) o).lore);
	}

	@Override
	public int hashCode() {
		return Objects.hash(displayName, lore);
	}
}
