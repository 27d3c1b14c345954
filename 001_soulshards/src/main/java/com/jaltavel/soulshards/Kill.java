/*
 * Counts mob kills on a Soul Shard held in the killer's hotbar. For each non-player death with a
 * killing player, onKill finds the shard, binds one typed None to the victim's mob, adds a kill
 * when the types match and raises the tier through Main.getTierExact. The lore is read by index: 0
 * type, 1 tier, 2 kills.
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

public class Kill implements Listener {

	Main main;

	public Kill(Main plugin) {
		main = plugin;
	}

	@EventHandler
	public void onKill(EntityDeathEvent e) {
		Player killer = e.getEntity().getKiller();
		LivingEntity entity = e.getEntity();
		if (entity instanceof Player || killer == null) {
			return;
		}
		// Only hotbar slots 0 to 8 are searched. A shard for another mob is skipped, and the first
		// matching one ends the handler.
		for (int i = 0; i < 9; i++) {
			if (killer.getInventory().getItem(i) != null && killer.getInventory().getItem(i).getType() == Material.BLAZE_POWDER) {
				ItemStack is = killer.getInventory().getItem(i);
				if (is.hasItemMeta() && is.getItemMeta().hasDisplayName() && is.getItemMeta().hasLore()) {
					if (is.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "Soul Shard")) {
						List<String> lore = is.getItemMeta().getLore();
						ItemMeta im = is.getItemMeta();
						if (e.getEntity().hasMetadata("SoulShards")) {
							return;
						}
						String type = ChatColor.stripColor(is.getItemMeta().getLore().get(0).replace("Type: ", ""));
						if (type.equals("None")) {
							lore.set(0, ChatColor.GRAY + "Type: " + getName(entity));
							type = getName(entity);
						}
						if (entity.getType() == getEntity(type)) {
							int kills = Integer.parseInt(ChatColor.stripColor(lore.get(2).replace("Kills: ", "")));
							// Kills are capped at 1024, and a larger stored count is written back
							// as 1024.
							if (kills >= 1024) {
								if (kills > 1024) {
									kills = 1024;
									lore.set(2, ChatColor.GRAY + "Kills: " + kills);
									im.setLore(lore);
									is.setItemMeta(im);
								}
								return;
							}

							kills = kills + 1;
							lore.set(2, ChatColor.GRAY + "Kills: " + kills);

							// With Kills.Tier-1 at 64, the tier becomes 1 on exactly the 64th
							// kill, and a higher tier already on the lore is kept.
							int tier = main.getTierExact(kills);
							if (tier > Integer.parseInt(ChatColor.stripColor(lore.get(1).replace("Tier ", "")))) {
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

	public String getName(LivingEntity entity) {
		// ZOMBIE becomes "Zombie", and getEntity reverses it.
		return entity.getType().name().charAt(0) + entity.getType().name().substring(1).toLowerCase();
	}

	public EntityType getEntity(String name) {
		return EntityType.valueOf(name.toUpperCase().replace(" ", "_"));
	}

}
