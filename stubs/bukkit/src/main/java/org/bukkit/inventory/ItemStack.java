// Stand-in of the Bukkit API (org.bukkit.inventory.ItemStack).
package org.bukkit.inventory;

import java.util.Objects;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.standin.SimpleItemMeta;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this.type = type;
		this.amount = amount;
	}

	public Material getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	/** A copy: changes reach the stack only through setItemMeta. */
	public ItemMeta getItemMeta() {
		// Air gets a fresh meta here too, whereas Bukkit's getItemMeta gives null for air.
		return meta == null ? new SimpleItemMeta() : meta.clone();
	}

	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null || (!meta.hasDisplayName() && !meta.hasLore()) ? null : meta.clone();
		// Always true here; Bukkit returns false for a meta unsuited to the material.
		return true;
	}

	/** Equal type and meta; the amount is not compared. */
	public boolean isSimilar(ItemStack stack) {
		return stack != null && type == stack.type && Objects.equals(meta, stack.meta);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, amount, meta);
	}

	@Override
	public ItemStack clone() {
		ItemStack stack = new ItemStack(type, amount);
		stack.setItemMeta(meta);
		return stack;
	}

	/** For example: 3 BLAZE_POWDER "Soul Shard" [Type: None, Tier 0, Kills: 0], colours stripped. */
	@Override
	public String toString() {
		String text = amount + " " + type;
		if (meta != null && meta.hasDisplayName()) {
			text += " \"" + ChatColor.stripColor(meta.getDisplayName()) + "\"";
		}
		if (meta != null && meta.hasLore()) {
			text += " " + ChatColor.stripColor(meta.getLore().toString());
		}
		return text;
	}
}
