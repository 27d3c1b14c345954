/*
 * Plugin entry point. On enable it loads spawners.yml, adds the shard and cage recipes, registers
 * the kill and spawner listeners, rebuilds the in-memory spawner list from the saved entries and
 * starts the repeating spawn tasks. spawnerBlocks is shared state: SpawnerEvents adds and removes
 * entries, and Spawning reads it on every run, so it is filled before runAllTiers. soulShard and
 * soulCage build the reference items that the listeners compare held items against.
 */
package com.jaltavel.soulshards;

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

public class Main extends JavaPlugin{
	/**
	 * Built during field initialisation, before onEnable; SpawnerEvents writes changes back to
	 * this file through saveYaml.
	 */
	Configuration spawners = new Configuration("spawners.yml", this);
	List<Spawner> spawnerBlocks = new ArrayList<>();
	Spawning spawning;

	public void onEnable(){
		spawners.saveDefaultYaml();
		// The recipes are skipped when another plugin, looked up by name, is present and enabled.
		if(!(getServer().getPluginManager().getPlugin("Slimefun") != null && getServer().getPluginManager().getPlugin("Slimefun").isEnabled())){
			getServer().addRecipe(ssRecipe());
			getServer().addRecipe(scRecipe());
		}
		getServer().getPluginManager().registerEvents(new Kill(), this);
		getServer().getPluginManager().registerEvents(new SpawnerEvents(this), this);
		
		ConfigurationSection sec = getSpawners().getConfigurationSection("Spawners");
		// Each key under Spawners is a stored spawner id. Entries whose world is not loaded, or
		// whose block is now air, are skipped and never reach spawnerBlocks.
		for(String s : sec.getKeys(false)){
			if(Bukkit.getWorld(getSpawners().getString("Spawners."+s+".Location.World")) == null){
				continue;
			}
			Block b = Bukkit.getWorld(getSpawners().getString("Spawners."+s+".Location.World")).getBlockAt(new Location(Bukkit.getWorld(getSpawners().getString("Spawners."+s+".Location.World")), getSpawners().getDouble("Spawners."+s+".Location.X"), getSpawners().getDouble("Spawners."+s+".Location.Y"), getSpawners().getDouble("Spawners."+s+".Location.Z")));
			if(b == null || b.getType() == Material.AIR){
				continue;
			}
			// Tier and Kills are only written once a shard is inserted, so an empty NONE cage
			// loads with getInt's default of 0, and Spawning spawns nothing for tier 0.
			spawnerBlocks.add(new Spawner(b, SpawnerType.valueOf(getSpawners().getString("Spawners."+s+".Type")), getSpawners().getInt("Spawners."+s+".Tier"), getSpawners().getInt("Spawners."+s+".Kills")));
		}
		Bukkit.getLogger().info("Loaded " + spawnerBlocks.size() + " spawners");
		spawning = new Spawning(this);
		// Starts only after the loop so the first runs see the loaded spawners; later additions
		// are picked up because each run reads the list afresh.
		spawning.runAllTiers();
	}

	public ItemStack soulShard(){
		// Three shards per smelt.
		ItemStack is = new ItemStack(Material.BLAZE_POWDER, 3);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.DARK_PURPLE + "Soul Shard");
		im.setLore(Arrays.asList(ChatColor.GRAY + "Type: None", ChatColor.GRAY + "Tier 0", ChatColor.GRAY + "Kills: 0"));
		is.setItemMeta(im);
		return is;
	}

	public ItemStack soulCage(){
		ItemStack is = new ItemStack(Material.GLASS);
		ItemMeta im = is.getItemMeta();
		im.setDisplayName(ChatColor.GRAY + "Soul Cage");
		im.setLore(Arrays.asList(ChatColor.YELLOW + "Put a soul shard in and make it a spawner!"));
		is.setItemMeta(im);
		return is;
	}

	public Recipe ssRecipe(){
		// Smelting one diamond yields three unbound shards.
		return new FurnaceRecipe(soulShard(), Material.DIAMOND);
	}
	public Recipe scRecipe(){
		ShapedRecipe recipe = new ShapedRecipe(soulCage());
		// Eight iron fences around an empty centre make one cage.
		recipe.shape("xxx", "x x", "xxx");
		recipe.setIngredient('x', Material.IRON_FENCE);
		return recipe;
	}

	public FileConfiguration getSpawners(){
		return spawners.getYaml();
	}

	public Configuration spawners(){
		return spawners;
	}

	public void giveShard(Player player, String type, int tier, int kills){
		ItemStack shard = soulShard();
		ItemMeta meta = shard.getItemMeta();
		List<String> lore = meta.getLore();
		// The type is written as given, and onFillSpawner later upper-cases it for
		// SpawnerType.valueOf, so the title-case form such as 'Zombie' round-trips.
		lore.set(0, ChatColor.GRAY + "Type: " + type);
		lore.set(1, ChatColor.GRAY + "Tier " + tier);
		lore.set(2, ChatColor.GRAY + "Kills: " + kills);
		meta.setLore(lore);
		shard.setAmount(1);
		shard.setItemMeta(meta);
		player.getInventory().addItem(shard);
	}
	
}
