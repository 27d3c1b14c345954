/*
 * Counts mob kills on soul shards. When a player kills a non-player entity, the first fitting
 * shard in the hotbar is bound to that entity's type if it is still unbound, its kill count goes
 * up, and its tier can rise at set counts. All state lives in the shard's lore, in the line order
 * that Main.soulShard creates. getName and getEntity convert between the entity type constant and
 * the title-case text stored in the lore.
 */
package com.jaltavel.soulshards;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Kill implements Listener{
	@EventHandler
	public void onKill(EntityDeathEvent e){
		Player killer = e.getEntity().getKiller();
		LivingEntity entity = e.getEntity();
		if(entity instanceof Player){
			return;
		}
		
		if(killer == null){
			return;
		}
		
		// Only hotbar slots 0 to 8 are searched, in order, and the method returns after the first
		// shard whose type matches the kill, so one kill counts on one shard only.
		for(int i=0; i<9; i++){
			if(killer.getInventory().getItem(i) !=  null){
				if(killer.getInventory().getItem(i).getType().equals(Material.BLAZE_POWDER)){
					ItemStack is = killer.getInventory().getItem(i);
					if(is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().hasLore()){
						// A shard named with a lowercase 's' is renamed to the current name first,
						// so the check below accepts it.
						if(is.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "Soul shard")){
							ItemMeta im = is.getItemMeta();
							im.setDisplayName(ChatColor.DARK_PURPLE + "Soul Shard");
							is.setItemMeta(im);
						}
						if(is.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "Soul Shard")){
							List<String> lore = is.getItemMeta().getLore();
							ItemMeta im = is.getItemMeta();
							String type = ChatColor.stripColor(is.getItemMeta().getLore().get(0).replace("Type: ", ""));
							// An unbound shard takes the type of the first mob killed while it is
							// held, e.g. ZOMBIE is stored as 'Zombie'.
							if(type.equals("None")){
								lore.set(0, ChatColor.GRAY + "Type: " + getName(entity));
								type = getName(entity);
							}
							// getEntity reverses getName, e.g. 'Zombie' upper-cases back to
							// ZOMBIE.
							if(entity.getType() == getEntity(type)){
								int kills = Integer.parseInt(ChatColor.stripColor(lore.get(2).replace("Kills: ", "")));
								kills++;
								lore.set(2, ChatColor.GRAY + "Kills: " + kills);
								int tier = 0;
								// The tier changes only when kills lands exactly on 64, 128, 256,
								// 512 or 1024. Any other count leaves tier 0, which never passes
								// the comparison below, so the stored tier can only rise.
								if(kills == 64){
									tier = 1;
								} else if(kills == 128){
									tier = 2;
								} else if(kills == 256){
									tier = 3;
								} else if(kills == 512){
									tier = 4;
								} else if(kills == 1024){
									tier = 5;
								}
								
								if(tier > Integer.parseInt(ChatColor.stripColor(lore.get(1).replace("Tier ", "")))){
									lore.set(1, ChatColor.GRAY + "Tier " + tier);
								}
								
								im.setLore(lore);
								is.setItemMeta(im);
								return;
							}
						}
					}
				}
			}
		}
	}
	public String getName(LivingEntity entity){
		// Title-cases the enum name, e.g. CAVE_SPIDER becomes 'Cave_spider', which getEntity
		// upper-cases back to the same constant.
		return entity.getType().name().charAt(0) + entity.getType().name().substring(1).toLowerCase();
	}
	
	public EntityType getEntity(String name){
		return EntityType.valueOf(name.toUpperCase().replace(" ", "_"));
	}
	
	/**
	 * Relies on SpawnerType constants having the same names as EntityType constants; otherwise
	 * valueOf throws IllegalArgumentException.
	 */
	public EntityType getEntityType(SpawnerType type){
		return EntityType.valueOf(type.name());
	}
}
