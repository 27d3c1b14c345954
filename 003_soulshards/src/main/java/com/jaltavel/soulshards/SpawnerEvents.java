/*
 * Tracks soul cage blocks through their lifetime. Placing a cage item records a NONE entry in
 * spawners.yml. Right-clicking an empty recorded cage with a tier 1-5 shard writes the shard's
 * type, tier and kills into that entry and adds a Spawner to main.spawnerBlocks. Breaking a
 * recorded glass block drops the cage and, if it was filled, a shard rebuilt from the saved
 * values, then deletes the entry and the in-memory Spawner. A block counts as a cage only because
 * its location matches a stored entry, and every write saves the file at once.
 */
package com.jaltavel.soulshards;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SpawnerEvents implements Listener{
	Main main;
	public SpawnerEvents(Main plugin){
		main = plugin;
	}
	@EventHandler
	public void onPlace(BlockPlaceEvent e){
		if(e.getItemInHand() != null){
			// isSimilar ignores the amount, so this matches a hand holding any stack of unchanged
			// cages.
			if(e.getItemInHand().isSimilar(main.soulCage())){
				// Only the location and the NONE type are saved; no Spawner joins the list until a
				// shard is inserted.
				saveSpawner(e.getBlock().getLocation(), SpawnerType.NONE);
			}
		}
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent e){
		if(e.getBlock().getType().equals(Material.GLASS)){
			ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
			for(String s : sec.getKeys(false)){
				Location loc = getLocation(s);
				// The stored coordinates come from a block location, so they equal the broken
				// block's location exactly when the world also matches.
				if(loc.equals(e.getBlock().getLocation())){
					loc.getWorld().dropItemNaturally(e.getBlock().getLocation(), main.soulCage());
					Bukkit.getLogger().info("Type: " + main.getSpawners().getString("Spawners." + s + ".Type"));
					if(!main.getSpawners().getString("Spawners." + s + ".Type").equals("NONE")){
						ItemStack shard = main.soulShard();
						ItemMeta meta = shard.getItemMeta();
						List<String> lore = meta.getLore();
						// Rebuilds the title-case type text from the stored enum name, e.g. ZOMBIE
						// becomes 'Zombie', the same form Kill writes.
						String type = main.getSpawners().getString("Spawners." + s + ".Type").charAt(0) + main.getSpawners().getString("Spawners." + s + ".Type").substring(1).toLowerCase();
						lore.set(0, ChatColor.GRAY + "Type: " + type);
						// Tier and Kills are copied as text straight into the lore, so the
						// returned shard parses back to the same numbers.
						lore.set(1, ChatColor.GRAY + "Tier " + main.getSpawners().getString("Spawners." + s + ".Tier"));
						lore.set(2, ChatColor.GRAY + "Kills: " + main.getSpawners().getString("Spawners." + s + ".Kills"));
						meta.setLore(lore);
						shard.setAmount(1);
						shard.setItemMeta(meta);
						loc.getWorld().dropItemNaturally(e.getBlock().getLocation(), shard);
					}
					// Deletes the YAML entry and every Spawner on this block from the list, which
					// stops its spawns.
					removeSpawner(s, e.getBlock());
				}
			}
		}
	}
	
	@EventHandler
	public void onFillSpawner(PlayerInteractEvent e){
		if(e.getItem() != null && e.getAction() == Action.RIGHT_CLICK_BLOCK && isSoulCage(e.getClickedBlock())){
			// Matches on display name only, then parses the lore by index, expecting the
			// three-line layout from Main.soulShard.
			if(e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().hasLore() && e.getItem().getItemMeta().getDisplayName().equals(main.soulShard().getItemMeta().getDisplayName())){
				ItemStack is = e.getItem();
				String type;
				int tier, kills;
				SpawnerType sType;
				ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
				for(String s : sec.getKeys(false)){
					Location loc = getLocation(s);
					// Only an empty (NONE) cage takes a shard.
					if(loc.equals(e.getClickedBlock().getLocation()) && main.getSpawners().getString("Spawners." + s + ".Type").equals("NONE")){
						type = ChatColor.stripColor(is.getItemMeta().getLore().get(0).replace("Type: ", ""));
						tier = Integer.parseInt(ChatColor.stripColor(is.getItemMeta().getLore().get(1).replace("Tier ", "")));
						kills = Integer.parseInt(ChatColor.stripColor(is.getItemMeta().getLore().get(2).replace("Kills: ", "")));
						// An unbound shard's 'None' upper-cases to NONE, which is a constant, but
						// its tier 0 is then refused below with a message.
						sType = SpawnerType.valueOf(type.toUpperCase());
						if(tier >= 1 && tier <= 5){
							if(sType != null){
								// One shard of the held stack goes into the cage.
								is.setAmount(is.getAmount() - 1);
								// Clears the hand when the last shard is used, instead of leaving
								// a zero-amount stack.
								e.getPlayer().setItemInHand(is.getAmount() > 0 ? is : null);
								setType(s, e.getClickedBlock(), sType, tier, kills);
							}
						} else {
							e.getPlayer().sendMessage(ChatColor.RED + "You need tier 1-5 to be able to active a spawner");
						}
					}
				}
			}
		}
	}
	
	public void saveSpawner(Location location, SpawnerType type){
		int id = 0;
		// getId returns 0 when no usable key exists, and that case maps to id 1.
		if(getId() == 0){
			id = 1;
		} else {
			id = getId();
		}
		main.getSpawners().set("Spawners." + id + ".Type", type.name());
		main.getSpawners().set("Spawners." + id + ".Location.World", location.getWorld().getName());
		main.getSpawners().set("Spawners." + id + ".Location.X", location.getX());
		main.getSpawners().set("Spawners." + id + ".Location.Y", location.getY());
		main.getSpawners().set("Spawners." + id + ".Location.Z", location.getZ());
		main.spawners().saveYaml();
		Bukkit.getLogger().info("Saved spawner. Id: " + id);
	}
	
	public void removeSpawner(String id, Block block){
		// Setting the whole entry to null removes its location, type, tier and kills together.
		main.getSpawners().set("Spawners." + id, null);
		main.spawners.saveYaml();
		Bukkit.getLogger().info("Removed spawner. Id: " + id);
		removeSpawnerBlock(block);
	}
	
	public Location getLocation(String id){
		String path = "Spawners." + id + ".Location";
		// If the saved world is not loaded, Bukkit.getWorld returns null and the Location has no
		// world.
		return new Location(Bukkit.getWorld(main.getSpawners().getString(path + ".World")), main.getSpawners().getDouble(path + ".X"), main.getSpawners().getDouble(path + ".Y"), main.getSpawners().getDouble(path + ".Z"));
	}
	public void setType(String id, Block block, SpawnerType type, int tier, int kills){
		main.getSpawners().set("Spawners." + id + ".Type", type.name());
		main.getSpawners().set("Spawners." + id + ".Tier", tier);
		main.getSpawners().set("Spawners." + id + ".Kills", kills);
		main.spawners.saveYaml();
		Bukkit.getLogger().info("Spawner type changed to " + type.name() + ". Id: " + id);
		// Adding the live Spawner lets Spawning start spawning it on its next run without a
		// reload.
		main.spawnerBlocks.add(new Spawner(block, type, tier, kills));
	}
	// Next free id is the last stored key plus one; 0 when there is none or it isn't numeric
	private int getId(){
		ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
		if(sec == null){
			return 0;
		}
		List<String> ids = new ArrayList<>(sec.getKeys(false));
		if(ids.isEmpty()){
			return 0;
		}
		// Takes the last key in section order, e.g. keys 1, 2, 5 give 6.
		String id = ids.get(ids.size() - 1);
		try{
			return Integer.parseInt(id) + 1;
		} catch(NumberFormatException e){
			return 0;
		}
	}
	public boolean isSoulCage(Block block){
		Location loc;
		// A non-glass block is refused before the file is read; otherwise every stored entry is
		// compared by location.
		if(block.getType() == Material.GLASS){
			ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
			if(sec == null){
				return false;
			}
			List<String> ids = new ArrayList<>(sec.getKeys(false));
			if(ids.isEmpty()){
				return false;
			}
			for(String s : sec.getKeys(false)){
				loc = getLocation(s);
				if(loc.equals(block.getLocation())){
					return true;
				}
			}
		}
		return false;
	}
	public void removeSpawnerBlock(Block block){
		// The iterator removes every entry on the block, not just the first, without throwing
		// ConcurrentModificationException during the loop.
		Iterator<Spawner> iterator = main.spawnerBlocks.iterator();
		while(iterator.hasNext()){
			if(iterator.next().getBlock().equals(block)){
				iterator.remove();
			}
		}
	}
}
