/*
 * Counts mob kills on soul shards held in the killer's hotbar, binding an unbound shard to the
 * first mob type it kills and raising its tier at configured kill counts. The shard's lore is read
 * and rewritten as three fixed lines, type at index 0, tier at 1 and kills at 2, matching the
 * layout Main.soulShard creates.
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

    public Kill(Main pl) {
        this.main = pl;
    }

    @EventHandler
    public void onKill(EntityDeathEvent e) {
        Player killer = e.getEntity().getKiller();
        LivingEntity entity = e.getEntity();
        // Player deaths, and deaths with no killing player, never touch a shard.
        if (entity instanceof Player) {
            return;
        } else if (killer == null) {
            return;
        }
        // Only hotbar slots 0 to 8 are scanned; the first shard matching the victim's type takes
        // the kill and the method returns, while a shard bound to another type is skipped and the
        // scan goes on.
        for (int i = 0; i < 9; i++) {
            if ((killer.getInventory().getItem(i) != null) && killer.getInventory().getItem(i).getType().equals(Material.BLAZE_POWDER)) {
                ItemStack is = killer.getInventory().getItem(i);
                if (is.hasItemMeta()) {
                    if (is.getItemMeta().hasDisplayName()) {
                        if (is.getItemMeta().hasLore()) {
                            // A lower-case "Soul shard" name is normalised and saved so the next
                            // check accepts it in the same call.
                            if (is.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "Soul shard")) {
                                ItemMeta im = is.getItemMeta();
                                im.setDisplayName(ChatColor.DARK_PURPLE + "Soul Shard");
                                is.setItemMeta(im);
                            }
                            if (is.getItemMeta().getDisplayName().equals(ChatColor.DARK_PURPLE + "Soul Shard")) {
                                List<String> lore = is.getItemMeta().getLore();
                                ItemMeta im = is.getItemMeta();
                                // "None" marks an unbound shard; binding writes the victim's name
                                // into the local lore, which reaches the item when setLore runs
                                // below.
                                String type = ChatColor.stripColor(im.getLore().get(0).replace("Type: ", ""));
                                if (type.equals("None")) {
                                    lore.set(0, ChatColor.GRAY + "Type: " + getName(entity));
                                    type = getName(entity);
                                }
                                if (entity.getType() == getEntity(type)) {
                                    int kills = Integer.parseInt(ChatColor.stripColor(lore.get(2).replace("Kills: ", "")));
                                    // Kills cap at 1024: a higher stored count is clamped and
                                    // saved, and a shard at the cap gains nothing.
                                    if (kills >= 1024) {
                                        if (kills > 1024) {
                                            kills = 1024;
                                            lore.set(2, ChatColor.GRAY + "Kills: " + kills);
                                            im.setLore(lore);
                                            is.setItemMeta(im);
                                        }
                                        return;
                                    } else {
                                        kills++;
                                        lore.set(2, ChatColor.GRAY + "Kills: " + kills);
                                        int tier = 0;
                                        // A tier is set only when the new count equals a threshold
                                        // exactly; e.g. with Kills.Tier-2 at 128, the 128th kill
                                        // gives tier 2 and the 129th gives 0.
                                        if (kills == main.getConfig().getInt("Kills.Tier-1")) {
                                            tier = 1;
                                        } else if (kills == main.getConfig().getInt("Kills.Tier-2")) {
                                            tier = 2;
                                        } else if (kills == main.getConfig().getInt("Kills.Tier-3")) {
                                            tier = 3;
                                        } else if (kills == main.getConfig().getInt("Kills.Tier-4")) {
                                            tier = 4;
                                        } else if (kills == main.getConfig().getInt("Kills.Tier-5")) {
                                            tier = 5;
                                        }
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
            }
        }
    }

    /**
     * ZOMBIE gives "Zombie"; CAVE_SPIDER gives "Cave_spider", keeping the underscore.
     */
    public String getName(LivingEntity entity) {
        return entity.getType().name().charAt(0) + entity.getType().name().substring(1).toLowerCase();
    }

    /**
     * Reverses getName, so "Cave_spider" gives CAVE_SPIDER; EntityType.valueOf throws
     * IllegalArgumentException on text naming no type.
     */
    public EntityType getEntity(String name) {
        return EntityType.valueOf(name.toUpperCase().replace(" ", "_"));
    }

    public EntityType getEntityType(SpawnerType type) {
        return EntityType.valueOf(type.name());
    }
}
