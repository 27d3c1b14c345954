// Stand-in server (not Bukkit): a block of a SimpleWorld, equal to another by world and position.
package org.bukkit.standin;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class SimpleBlock implements Block {
	private final SimpleWorld world;
	private final int x, y, z;

	SimpleBlock(SimpleWorld world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	@Override
	public World getWorld() {
		return world;
	}

	@Override
	public int getX() {
		return x;
	}

	@Override
	public int getY() {
		return y;
	}

	@Override
	public int getZ() {
		return z;
	}

	@Override
	public Location getLocation() {
		return new Location(world, x, y, z);
	}

	@Override
	public Material getType() {
		return world.getType(x, y, z);
	}

	@Override
	public void setType(Material type) {
		world.setType(x, y, z, type);
	}

	/** 15 when nothing but air stands above the block, else 0. */
	@Override
	public byte getLightFromSky() {
		// Bukkit can give any level from 0 to 15, as sky light spreads sideways and dims; this
		// gives only 15 or 0.
		return (byte) (world.isOpenToSky(x, y, z) ? 15 : 0);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof SimpleBlock)) {
			return false;
		}
		SimpleBlock b = (SimpleBlock) o;
		return world == b.world && x == b.x && y == b.y && z == b.z;
	}

	@Override
	public int hashCode() {
		return Objects.hash(world.getName(), x, y, z);
	}
}
