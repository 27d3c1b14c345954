/*
 * Keeps spawners.yml and Main's live spawner list in step with soul cages in the world. Placing a
 * cage saves an empty NONE entry under a new numeric id; right-clicking a registered cage with a
 * tier 1 to 5 shard writes the shard's type, tier and kills to that entry and adds a Spawner to
 * the list; breaking a registered glass block drops the cage, plus a shard rebuilt from the entry
 * if it was filled, and deletes the entry and its list items. Entries are matched to blocks by
 * comparing the stored location with the block's location.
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

public class SpawnerEvents implements Listener {
    Main main;

    public SpawnerEvents(Main pl) {
        main = pl;
    }


    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
        // isSimilar compares against a fresh cage template, so only an item with the exact name
        // and lore registers; the entry goes to the file only, and a Spawner joins the list when
        // setType fills it.
        if ((e.getItemInHand() != null) && e.getItemInHand().isSimilar(main.soulCage())) {
            saveSpawner(e.getBlock().getLocation(), SpawnerType.NONE);
        }
    }

    @EventHandler
    @SuppressWarnings("deprecation")
    public void onBreak(BlockBreakEvent e) {
        // Only glass can be a cage, so other blocks skip the file scan.
        if (e.getBlock().getType().equals(Material.GLASS)) {
            ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
            if (sec == null) {
                return;
            }
            for (String s : sec.getKeys(false)) {
                Location loc = getLocation(s);
                if (loc.equals(e.getBlock().getLocation())) {
                    // The cage is dropped back for every matching entry, filled or not.
                    loc.getWorld().dropItemNaturally(e.getBlock().getLocation(), main.soulCage());
                    if (!main.getSpawners().getString("Spawners." + s + ".Type").equals(SpawnerType.NONE.name())) {
                        ItemStack shard = main.soulShard();
                        ItemMeta meta = shard.getItemMeta();
                        List<String> lore = meta.getLore();
                        // The stored enum name is capitalised like Kill.getName, e.g. CAVE_SPIDER
                        // becomes "Cave_spider", so Kill and onFillSpawner can read it back.
                        String type = main.getSpawners().getString("Spawners." + s + ".Type").charAt(0) + main.getSpawners().getString("Spawners." + s + ".Type").substring(1).toLowerCase();
                        lore.set(0, ChatColor.GRAY + "Type: " + type);
                        lore.set(1, ChatColor.GRAY + "Tier " + main.getSpawners().getString("Spawners." + s + ".Tier"));
                        lore.set(2, ChatColor.GRAY + "Kills: " + main.getSpawners().getString("Spawners." + s + ".Kills"));
                        meta.setLore(lore);
                        shard.setAmount(1);
                        shard.setItemMeta(meta);
                        loc.getWorld().dropItemNaturally(e.getBlock().getLocation(), shard);
                    }
                    removeSpawner(s, e.getBlock());
                }
            }
        }
    }

    @EventHandler
    public void onFillSpawner(PlayerInteractEvent e) {
        if ((e.getItem() != null) && (e.getAction() == Action.RIGHT_CLICK_BLOCK) && (isSoulCage(e.getClickedBlock())) && e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().hasLore() && e.getItem().getItemMeta().getDisplayName().equals(main.soulShard().getItemMeta().getDisplayName())) {
            ItemStack is = e.getItem();
            // isSoulCage returning true means the Spawners section exists, so sec is not null
            // here.
            ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
            for (String s : sec.getKeys(false)) {
                Location loc = getLocation(s);
                // Only an empty (NONE) cage takes a shard.
                if (loc.equals(e.getClickedBlock().getLocation()) && main.getSpawners().getString("Spawners." + s + ".Type").equals(SpawnerType.NONE.name())) {
                    String type = ChatColor.stripColor(is.getItemMeta().getLore().get(0).replace("Type: ", ""));
                    int tier = Integer.parseInt(ChatColor.stripColor(is.getItemMeta().getLore().get(1).replace("Tier ", "")));
                    int kills = Integer.parseInt(ChatColor.stripColor(is.getItemMeta().getLore().get(2).replace("Kills: ", "")));
                    // "Cave_spider" upper-cases to CAVE_SPIDER; valueOf throws
                    // IllegalArgumentException for a name with no constant.
                    SpawnerType sType = SpawnerType.valueOf(type.toUpperCase());
                    if ((tier >= 1) && (tier <= 5)) {
                        if (sType != null) {
                            // One shard of the held stack goes into the cage.
                            is.setAmount(is.getAmount() - 1);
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

    /**
     * getId returns 0 when there are no entries or the last key is not a number, which becomes id
     * 1; otherwise the new id is the last key plus one, e.g. keys 1, 2, 5 give 6. Only Type and
     * Location are written, so Tier and Kills stay absent until setType.
     */
    public void saveSpawner(Location location, SpawnerType type) {
        int id = 0;
        if (getId() == 0) {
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
        Bukkit.getLogger().info("Saved spawner. Id: " + id + ". X: " + location.getX() + " Y: " + location.getY() + " Z: " + location.getZ());
    }

    public void removeSpawner(String id, Block block) {
        // The location is read before the entry is deleted, since getLocation reads it from the
        // file.
        Location location = getLocation(id);
        main.getSpawners().set("Spawners." + id, null);
        main.spawners().saveYaml();
        Bukkit.getLogger().info("Removed spawner. Id: " + id + ". X: " + location.getX() + " Y: " + location.getY() + " Z: " + location.getZ());
        removeSpawnerBlock(block);
    }

    public Location getLocation(String id) {
        String path = "Spawners." + id + ".Location";
        // Coordinates come from a block location when saved, so equals with another block's
        // location matches the same block in the same world; Bukkit.getWorld gives null for a
        // world that is not loaded.
        return new Location(Bukkit.getWorld(main.getSpawners().getString(path + ".World")), main.getSpawners().getDouble(path + ".X"), main.getSpawners().getDouble(path + ".Y"), main.getSpawners().getDouble(path + ".Z"));
    }

    /**
     * Persists the filled state and appends a Spawner to the live list, which is how a filled cage
     * joins the list before the next startup reload.
     */
    public void setType(String id, Block block, SpawnerType type, int tier, int kills) {
        main.getSpawners().set("Spawners." + id + ".Type", type.name());
        main.getSpawners().set("Spawners." + id + ".Tier", tier);
        main.getSpawners().set("Spawners." + id + ".Kills", kills);
        main.spawners().saveYaml();
        Bukkit.getLogger().info("Spawner type changed to " + type.name() + ". Id: " + id);
        main.getAllSpawners().add(new Spawner(block, type, tier, kills));
    }

    private int getId() {
        ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
        if (sec != null) {
            List<String> ids = new ArrayList<String>(sec.getKeys(false));
            if (!ids.isEmpty()) {
                // The last key in section order is taken as the highest id, and one past it is
                // returned.
                String id = ids.get(ids.size() - 1);
                try {
                    return Integer.parseInt(id) + 1;
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }

    @SuppressWarnings("unused")
    public boolean isSoulCage(Block block) {
        // True only for glass at the location of some stored entry, whatever its type.
        if (block.getType() == Material.GLASS) {
            ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
            if (sec != null) {
                List<String> ids = new ArrayList<String>(sec.getKeys(false));
                if (!ids.isEmpty()) {
                    for (String s : sec.getKeys(false)) {
                        Location loc = getLocation(s);
                        if (loc.equals(block.getLocation())) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public void removeSpawnerBlock(Block block) {
        // Removing through the iterator avoids ConcurrentModificationException, and every Spawner
        // on that block is removed, not just the first.
        Iterator<Spawner> iterator = main.getAllSpawners().iterator();
        while (iterator.hasNext()) {
            Spawner spawner = iterator.next();
            if (spawner.getBlock().equals(block)) {
                iterator.remove();
            }
        }
    }
}
