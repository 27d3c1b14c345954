// Stand-in server (not Bukkit): a joined player. Its messages print as "[name] text", colours
// stripped; it has a permission when it is op.
package org.bukkit.standin;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class SimplePlayer extends SimpleMob implements Player {
	private final SimpleServer server;
	private final String name;
	private final SimpleInventory inventory = new SimpleInventory();
	private boolean op;

	SimplePlayer(SimpleServer server, String name, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print("[" + name + "] " + ChatColor.stripColor(message));
	}

	@Override
	public boolean hasPermission(String permission) {
		// Any permission string is answered with the op flag alone, unlike Bukkit, where a
		// permission can be granted to or withheld from a player apart from op.
		return op;
	}

	@Override
	public boolean isOp() {
		return op;
	}

	@Override
	public void setOp(boolean op) {
		this.op = op;
	}

	@Override
	public PlayerInventory getInventory() {
		return inventory;
	}

	@Override
	public void setItemInHand(ItemStack item) {
		inventory.setItem(inventory.getHeldItemSlot(), item);
	}
}
