/*
 * Plugin entry point that wires the soul shard items, recipes, command, listeners and saved
 * spawners together. onEnable saves the default config and optionally starts the updater and
 * metrics. It then loads spawners.yml and registers a furnace recipe, a shaped recipe, the command
 * and the Kill and SpawnerEvents listeners. After rebuilding the spawner list from the file, and
 * only then, it starts Spawning. The item builders, shard editor and tier lookups are shared
 * helpers, with tier thresholds taken from the Kills.Tier-1 to Kills.Tier-5 config keys.
 */
package com.jaltavel.soulshards;

import com.jaltavel.soulshards.updaterandmetrics.Metrics;
import com.jaltavel.soulshards.updaterandmetrics.Updater;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private Configuration spawners;
	/**
	 * Live list of loaded spawners, returned as is by getAllSpawners, so callers see and change
	 * this same list.
	 */
	private List<Spawner> spawnerBlocks = new ArrayList<Spawner>();
	private Spawning spawning;

	public void onEnable() {
		saveDefaultConfig();

		if (getConfig().getBoolean("Auto-Update")) {
			new Updater(this, 94846, getDataFolder(), Updater.UpdateType.DEFAULT, true);
		}

		if (getConfig().getBoolean("Metrics")) {
			// A failure to start metrics is logged and enabling continues.
			try {
				new Metrics(this).start();
			} catch (IOException e) {
				Bukkit.getLogger().severe("Metrics could not start!!");
			}
		}

		spawners = new Configuration("spawners.yml", this);
		getServer().addRecipe(ssRecipe());
		getServer().addRecipe(scRecipe());

		getCommand("soulshard").setExecutor(new SouldShardCommand(this));

		getServer().getPluginManager().registerEvents(new Kill(this), this);
		getServer().getPluginManager().registerEvents(new SpawnerEvents(this), this);

		ConfigurationSection sec = getSpawners().getConfigurationSection("Spawners");
		if (sec != null) {
			// Each key is one saved spawner with Location.World, X, Y, Z, Type, Tier and Kills
			// entries.
			for (String key : sec.getKeys(false)) {
				// Entries whose world is not loaded are left out of the list but stay in the file.
				if (Bukkit.getWorld(getSpawners().getString("Spawners." + key + ".Location.World")) == null) {
					continue;
				}
				Block b = Bukkit
						.getWorld(getSpawners().getString("Spawners." + key + ".Location.World"))
						.getBlockAt(
								new Location(
										Bukkit.getWorld(getSpawners().getString("Spawners." + key + ".Location.World")), getSpawners()
												.getDouble("Spawners." + key + ".Location.X"),
										getSpawners().getDouble("Spawners." + key + ".Location.Y"), getSpawners().getDouble("Spawners." + key
												+ ".Location.Z")));
				// Entries whose block is now air are skipped. Type must name a SpawnerType
				// constant, since valueOf accepts nothing else.
				if (b != null && b.getType() != Material.AIR) {
					spawnerBlocks.add(new Spawner(b, SpawnerType.valueOf(getSpawners().getString("Spawners." + key + ".Type")), getSpawners()
							.getInt("Spawners." + key + ".Tier"), getSpawners().getInt("Spawners." + key + ".Kills")));
				}
			}
		}
		Bukkit.getLogger().info("Loaded " + spawnerBlocks.size() + " spawners");
		spawning = new Spawning(this);
		spawning.runAllTiers();
	}

	public ItemStack soulShard() {
		ItemStack is = new ItemStack(Material.BLAZE_POWDER, 3);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.DARK_PURPLE + "Soul Shard");
		// Kill and edit read this lore by index: 0 is the type, 1 the tier and 2 the kills. A new
		// shard starts unbound at tier 0.
		im.setLore(Arrays.asList(ChatColor.GRAY + "Type: None", ChatColor.GRAY + "Tier 0", ChatColor.GRAY + "Kills: 0"));
		is.setItemMeta(im);
		return is;
	}

	public ItemStack soulCage() {
		ItemStack is = new ItemStack(Material.GLASS);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.GRAY + "Soul Cage");
		im.setLore(Arrays.asList(ChatColor.YELLOW + "Put a soul shard in and make it a spawner!"));
		is.setItemMeta(im);
		return is;

	}

	public Recipe ssRecipe() {
		// Smelting one diamond yields a stack of three shards.
		return new FurnaceRecipe(soulShard(), Material.DIAMOND);
	}

	public Recipe scRecipe() {
		ShapedRecipe recipe = new ShapedRecipe(soulCage());
		// Eight iron fences around an empty centre craft one cage.
		recipe.shape("xxx", "x x", "xxx");
		recipe.setIngredient('x', Material.IRON_FENCE);

		return recipe;
	}

	public FileConfiguration getSpawners() {
		return spawners.getYaml();
	}

	public Configuration spawners() {
		return spawners;
	}

	public List<Spawner> getAllSpawners() {
		return spawnerBlocks;
	}

	/**
	 * Callers pass null or -1 to leave a field alone. A tier from 0 to 5 sets the kills line to
	 * that tier's threshold, or 0 for tier 0. A kill count of 0 or more then overrides both lines,
	 * taking the tier from getTier. For example, edit(is, null, 3, -1) writes Tier 3 and Kills
	 * equal to Kills.Tier-3.
	 */
	public void edit(ItemStack is, EntityType type, int tier, int kills) {
		if (!isShard(is)) {
			return;
		}

		ItemMeta im = is.getItemMeta();
		List<String> lore = im.getLore();
		if (type != null) {
			lore.set(0, ChatColor.GRAY + "Type: " + getMobName(type));
		}
		if (tier >= 0 && tier <= 5) {
			lore.set(1, ChatColor.GRAY + "Tier " + tier);
			lore.set(2, ChatColor.GRAY + "Kills: " + (tier >= 1 ? getConfig().getInt("Kills.Tier-" + tier) : 0));
		}
		if (kills > -1) {
			lore.set(1, ChatColor.GRAY + "Tier " + getTier(kills));
			lore.set(2, ChatColor.GRAY + "Kills: " + kills);
		}

		im.setLore(lore);
		is.setItemMeta(im);
	}

	public String getMobName(EntityType type) {
		return type.name().charAt(0) + type.name().substring(1).toLowerCase();
	}

	/**
	 * Only the dark purple display name identifies a shard; material and lore are not checked
	 * here.
	 */
	public boolean isShard(ItemStack is) {
		if (is == null || !is.hasItemMeta() || !is.getItemMeta().hasDisplayName()
				|| !is.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "Soul Shard")) {
			return false;
		}
		return true;
	}

	/**
	 * Unlike getTier, this returns a tier only when kills equals a threshold exactly, and 0 for
	 * every other count. If two thresholds are equal, the lower tier wins.
	 */
	public int getTierExact(int kills) {
		int tier = 0;
		if (kills == getConfig().getInt("Kills.Tier-1")) {
			tier = 1;
		} else if (kills == getConfig().getInt("Kills.Tier-2")) {
			tier = 2;
		} else if (kills == getConfig().getInt("Kills.Tier-3")) {
			tier = 3;

		} else if (kills == getConfig().getInt("Kills.Tier-4")) {
			tier = 4;
		} else if (kills == getConfig().getInt("Kills.Tier-5")) {
			tier = 5;
		}
		return tier;
	}

	/**
	 * Assumes the thresholds rise from Tier-1 to Tier-5. Counts below Kills.Tier-1 return 0, and
	 * Kills.Tier-5 or more return 5.
	 */
	public int getTier(int kills) {
		int tier = 0;
		if (kills >= getConfig().getInt("Kills.Tier-1") && kills < getConfig().getInt("Kills.Tier-2")) {
			tier = 1;
		} else if (kills >= getConfig().getInt("Kills.Tier-2") && kills < getConfig().getInt("Kills.Tier-3")) {
			tier = 2;
		} else if (kills >= getConfig().getInt("Kills.Tier-3") && kills < getConfig().getInt("Kills.Tier-4")) {
			tier = 3;

		} else if (kills >= getConfig().getInt("Kills.Tier-4") && kills < getConfig().getInt("Kills.Tier-5")) {
			tier = 4;
		} else if (kills >= getConfig().getInt("Kills.Tier-5")) {
			tier = 5;
		}
		return tier;
	}
}
