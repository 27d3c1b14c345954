// Stand-in of the Bukkit API (org.bukkit.Material): the materials the plugins and the console use.
package org.bukkit;

public enum Material {
	AIR(true), STONE(true), GLASS(true), IRON_FENCE(true), DIAMOND(false), BLAZE_POWDER(false);

	private final boolean block;

	Material(boolean block) {
		this.block = block;
	}

	public boolean isBlock() {
		return block;
	}
}
