/*
 * Tracks soul cages as numbered entries under "Spawners" in the spawners YAML. Each entry holds a
 * type, a world name and coordinates, and later a tier and kill count. Placing the cage item adds
 * an entry of type NONE. Right-clicking a registered glass block with a shard copies the shard's
 * lore into the entry and adds a live Spawner to main.getAllSpawners(). Breaking the block drops
 * the cage, plus a rebuilt shard if the entry is typed, and deletes both the entry and the live
 * Spawner. Cages are matched by comparing stored locations with block locations, so every lookup
 * scans all entries.
 */
package com.jaltavel.soulshards;

import java.util.ArrayList;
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
        if (e.getItemInHand() == null) {
            return;
        }
        // Only an item similar to main.soulCage(), of any stack size, registers a cage. It starts as
        // type NONE, with no tier or kills, until a shard is used on it.
        if (e.getItemInHand().isSimilar(main.soulCage())) {
            saveSpawner(e.getBlock().getLocation(), SpawnerType.NONE);
        }
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e) {
        // Only glass blocks are checked against the registry, so a cage is recognised only while
        // its block is glass; keys are ids rather than positions, hence the full scan.
        if (e.getBlock().getType().equals(Material.GLASS)) {
            ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
            if (sec == null) {
                return;
            }
            for (String s : sec.getKeys(false)) {
                Location loc = getLocation(s);
                if (loc.equals(e.getBlock().getLocation())) {
                    // The empty cage item drops for every registered cage, whatever its type.
                    loc.getWorld().dropItemNaturally(e.getBlock().getLocation(), main.soulCage());

                    if (!main.getSpawners().getString("Spawners." + s + ".Type").equals("NONE")) {
                        ItemStack shard = main.soulShard();
                        ItemMeta meta = shard.getItemMeta();
                        List<String> lore = meta.getLore();
                        // Keeps the first character as stored and lowercases the rest, so a stored
                        // "ABC" becomes "Abc"; onFillSpawner uppercases it back to the constant
                        // name.
                        String type = main.getSpawners().getString("Spawners." + s + ".Type").charAt(0)
                                + main.getSpawners().getString("Spawners." + s + ".Type").substring(1).toLowerCase();
                        // Overwrites lore indexes 0 to 2 in place, so the soulShard() template
                        // must carry at least three lore lines; these are the exact lines
                        // onFillSpawner later parses.
                        lore.set(0, ChatColor.GRAY + "Type: " + type);
                        lore.set(1, ChatColor.GRAY + "Tier " + main.getSpawners().getString("Spawners." + s + ".Tier"));
                        lore.set(2, ChatColor.GRAY + "Kills: " + main.getSpawners().getString("Spawners." + s + ".Kills"));
                        meta.setLore(lore);
                        shard.setAmount(1);
                        shard.setItemMeta(meta);
                        loc.getWorld().dropItemNaturally(e.getBlock().getLocation(), shard);
                    }
                    // Deletes the YAML entry and the live Spawner on this block, so the tier tasks
                    // in Spawning stop spawning from it on their next run.
                    removeSpawner(s, e.getBlock());
                }
            }
        }
    }

    @EventHandler
    public void onFillSpawner(PlayerInteractEvent e) {
        if (e.getItem() == null) {
            return;
        }
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            if (isSoulCage(e.getClickedBlock())) {
                if (e.getItem().hasItemMeta() && e.getItem().getItemMeta().hasDisplayName() && e.getItem().getItemMeta().hasLore()) {
                    // A shard is recognised by display name alone; its lore then supplies the
                    // type, tier and kills.
                    if (e.getItem().getItemMeta().getDisplayName().equals(main.soulShard().getItemMeta().getDisplayName())) {
                        ItemStack is = e.getItem();
                        ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
                        for (String s : sec.getKeys(false)) {
                            Location loc = getLocation(s);
                            // Only an empty (NONE) cage takes a shard.
                            if (loc.equals(e.getClickedBlock().getLocation()) && main.getSpawners().getString("Spawners." + s + ".Type").equals("NONE")) {
                                String type = ChatColor.stripColor(is.getItemMeta().getLore().get(0).replace("Type: ", ""));
                                int tier = Integer.parseInt(ChatColor.stripColor(is.getItemMeta().getLore().get(1).replace("Tier ", "")));
                                int kills = Integer.parseInt(ChatColor.stripColor(is.getItemMeta().getLore().get(2).replace("Kills: ", "")));
                                SpawnerType sType = SpawnerType.valueOf(type.toUpperCase());
                                if (tier >= 1 && tier <= 5) {
                                    if (sType != null) {
                                        // One shard of the held stack goes into the cage.
                                        is.setAmount(is.getAmount() - 1);
                                        // When the last shard is used, the hand is cleared instead
                                        // of being left with a zero-size stack.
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
        }
    }

    /**
     * Writes a new entry under the next id and saves the file at once, so the cage persists across
     * restarts; it stores the exact double coordinates that getLocation reads back.
     */
    public void saveSpawner(Location location, SpawnerType type) {
        int id = 0;
        // getId returns 0 for an empty section or a non-numeric last key, so in those cases the id
        // is 1.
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
        // The location is read before the entry is cleared because it comes from the entry itself,
        // and it is needed for the log line.
        Location location = getLocation(id);
        main.getSpawners().set("Spawners." + id, null);

        main.spawners().saveYaml();
        Bukkit.getLogger().info("Removed spawner. Id: " + id + ". X: " + location.getX() + " Y: " + location.getY() + " Z: " + location.getZ());
        removeSpawnerBlock(block);
    }

    public Location getLocation(String id) {
        String path = "Spawners." + id + ".Location";
        // Resolves the world by its stored name; equality with a block location therefore needs
        // the same world and the same whole-block coordinates that saveSpawner stored.
        return new Location(Bukkit.getWorld(main.getSpawners().getString(path + ".World")), main.getSpawners().getDouble(path + ".X"),
                main.getSpawners().getDouble(path + ".Y"), main.getSpawners().getDouble(path + ".Z"));
    }

    /**
     * Persists type, tier and kills, then registers a live Spawner so the repeating tier tasks
     * pick it up; the stored location is left unchanged.
     */
    public void setType(String id, Block block, SpawnerType type, int tier, int kills) {
        main.getSpawners().set("Spawners." + id + ".Type", type.name());
        main.getSpawners().set("Spawners." + id + ".Tier", tier);
        main.getSpawners().set("Spawners." + id + ".Kills", kills);
        main.spawners().saveYaml();
        Bukkit.getLogger().info("Spawner type changed to " + type.name() + ". Id: " + id);
        main.getAllSpawners().add(new Spawner(block, type, tier, kills));
    }

    /**
     * Returns one more than the last key in the section's order, so keys "1", "2", "5" give 6; a
     * missing or empty section, or a non-numeric last key, gives 0.
     */
    private int getId() {
        ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
        if (sec != null) {
            List<String> ids = new ArrayList<>(sec.getKeys(false));
            if (!ids.isEmpty()) {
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

    /**
     * True only for a glass block whose location equals some stored entry; unlike onFillSpawner,
     * it ignores the entry's type.
     */
    public boolean isSoulCage(Block block) {
        if (block.getType() == Material.GLASS) {
            ConfigurationSection sec = main.getSpawners().getConfigurationSection("Spawners");
            if (sec != null) {
                List<String> ids = new ArrayList<>(sec.getKeys(false));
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
        // Streams over a copy, so removing from main.getAllSpawners() inside forEach does not
        // disturb the iteration; every Spawner whose block equals the given block is removed.
        new ArrayList<>(main.getAllSpawners()).stream().filter((spawner) -> (spawner.getBlock().equals(block))).forEach((spawner) -> {
            main.getAllSpawners().remove(spawner);
        });
    }
}
