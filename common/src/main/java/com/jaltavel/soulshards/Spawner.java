/*
 * Holds one spawner's block, shard type, tier and kill count, set once in a constructor and
 * exposed only through getters. Main builds these from spawners.yml.
 */
package com.jaltavel.soulshards;

import org.bukkit.block.Block;

public class Spawner {

	private Block block;
	private SpawnerType type;
	private int tier, kills;

	public Spawner(Block block, SpawnerType type, int tier, int kills) {
		this.block = block;
		this.type = type;
		this.tier = tier;
		this.kills = kills;
	}

	/**
	 * Leaves block null, so getBlock returns null for instances built this way.
	 */
	public Spawner(SpawnerType type, int tier, int kills) {
		this.type = type;
		this.tier = tier;
		this.kills = kills;
	}

	public Block getBlock() {
		return block;
	}

	public SpawnerType getType() {
		return type;
	}

	public int getTier() {
		return tier;
	}

	public int getKills() {
		return kills;
	}

}
