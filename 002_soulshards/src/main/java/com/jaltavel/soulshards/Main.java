/*
 * Starts the plugin: onEnable loads the config and spawners.yml, registers the shard and cage
 * either through Slimefun or as plain server recipes, registers the kill and spawner listeners,
 * rebuilds the in-memory spawner list from spawners.yml and only then starts Spawning. soulShard
 * and soulCage build the item templates that other classes compare against, and the list returned
 * by getAllSpawners is the live list that SpawnerEvents adds to and removes from.
 */
package com.jaltavel.soulshards;

import com.jaltavel.soulshards.updaterandmetrics.Metrics;
import com.jaltavel.soulshards.updaterandmetrics.Updater;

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
import org.bukkit.entity.Player;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	private Configuration spawners;
	private List<Spawner> spawnerBlocks = new ArrayList<Spawner>();
	private Spawning spawning;
	private SFLoader sfloader;

	@Override
	public void onEnable() {
		saveDefaultConfig();
		if (getConfig().getBoolean("Auto-Update")) {
			new Updater(this, 94846, this.getDataFolder(), Updater.UpdateType.DEFAULT, true);
		}
		if (getConfig().getBoolean("Metrics")) {
			try {
				// A Metrics failure is only logged; enabling continues.
				new Metrics(this).start();
			} catch (Exception e) {
				Bukkit.getLogger().severe("Metrics could not start!!");
			}
		}
		spawners = new Configuration("spawners.yml", this);
		// Slimefun items replace the vanilla recipes when that plugin is present and enabled; the
		// two paths never both run.
		if ((getServer().getPluginManager().getPlugin("Slimefun") != null) && (getServer().getPluginManager().getPlugin("Slimefun").isEnabled())) {
			sfloader = new SFLoader(this);
			sfloader.loadSlimefun();
		} else {
			getServer().addRecipe(ssRecipe());
			getServer().addRecipe(scRecipe());
		}
		getServer().getPluginManager().registerEvents(new Kill(this), this);
		getServer().getPluginManager().registerEvents(new SpawnerEvents(this), this);
		// Each key under Spawners is a numeric id assigned by SpawnerEvents.saveSpawner.
		ConfigurationSection sec = getSpawners().getConfigurationSection("Spawners");
		if (sec != null) {
			for (String s : sec.getKeys(false)) {
				// An entry whose world is not loaded is skipped but stays in spawners.yml.
				if (Bukkit.getWorld(getSpawners().getString("Spawners." + s + ".Location.World")) == null) {
					continue;
				}
				Block b = Bukkit.getWorld(getSpawners().getString("Spawners." + s + ".Location.World")).getBlockAt(new Location(Bukkit.getWorld(getSpawners().getString("Spawners." + s + ".Location.World")), getSpawners().getDouble("Spawners." + s + ".Location.X"), getSpawners().getDouble("Spawners." + s + ".Location.Y"), getSpawners().getDouble("Spawners." + s + ".Location.Z")));
				// Entries whose block is now air are not loaded; Tier and Kills read as 0 when
				// absent, as for a cage saved empty with type NONE.
				if ((b != null) && (b.getType() != Material.AIR)) {
					spawnerBlocks.add(new Spawner(b, SpawnerType.valueOf(getSpawners().getString("Spawners." + s + ".Type")), getSpawners().getInt("Spawners." + s + ".Tier"), getSpawners().getInt("Spawners." + s + ".Kills")));
				}
			}
		}
		Bukkit.getLogger().info("Loaded " + spawnerBlocks.size() + " spawners");
		spawning = new Spawning(this);
		spawning.runAllTiers();
	}

	public ItemStack soulShard() {
		// Three shards per stack; the lore is Type, Tier, Kills in that order, the positions Kill
		// and SpawnerEvents parse by index.
		ItemStack is = new ItemStack(Material.BLAZE_POWDER, 3);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.DARK_PURPLE + "Soul Shard");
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
		// Smelting one diamond yields the three-shard stack.
		return new FurnaceRecipe(soulShard(), Material.DIAMOND);
	}

	public Recipe scRecipe() {
		ShapedRecipe recipe = new ShapedRecipe(soulCage());
		// Eight iron fences around an empty centre make one cage.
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
	 * Starts from the template so the lore layout matches, then overwrites all three lines and
	 * sets the amount to 1.
	 */
	public void giveShard(Player player, String type, int tier, int kills) {
		ItemStack shard = soulShard();
		ItemMeta meta = shard.getItemMeta();
		List<String> lore = meta.getLore();
		lore.set(0, ChatColor.GRAY + "Type: " + type);
		lore.set(1, ChatColor.GRAY + "Tier " + tier);
		lore.set(2, ChatColor.GRAY + "Kills: " + kills);
		meta.setLore(lore);
		shard.setAmount(1);
		shard.setItemMeta(meta);
		player.getInventory().addItem(shard);
	}
}
