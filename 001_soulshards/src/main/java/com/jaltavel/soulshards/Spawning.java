/*
 * Drives mob spawning for the live Spawner objects in main.getAllSpawners(), using one repeating
 * sync task per tier that runAllTiers starts. Each run keeps the spawners of its tier that pass a
 * condition check, plays a flame effect at each, then calls spawn a fixed number of times. spawn
 * picks a random open spot near the block through randLoc, retrying when it fails. It then tags
 * the mob with the spawner's block coordinates. The list is read again on every run, so spawners
 * added or removed by SpawnerEvents take effect on the next run.
 */
package com.jaltavel.soulshards;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

public class Spawning {

    Main main;

    public Spawning(Main pl) {
        main = pl;
    }

    Random rand = new Random();
    
    //Spawn 2 mobs every 20 seconds under the right conditions 
    public void runTier1() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, () -> {
            // The map step only plays the effect; each spawner passes through it unchanged to
            // forEach.
            main.getAllSpawners().stream().filter((spawner) -> (spawner.getTier() == 1 && tier1to3Check(spawner))).map((spawner) -> {
                spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                return spawner;
            }).forEach((spawner) -> {
                for (int i = 0; i < 2; i++) {
                    spawn(spawner);
                }
            });
        }, 0, 400);
    }
    
    //Spawn 4 mobs every 10 seconds under the right conditions
    public void runTier2() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, () -> {
            main.getAllSpawners().stream().filter((spawner) -> (spawner.getTier() == 2 && tier1to3Check(spawner))).map((spawner) -> {
                spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                return spawner;
            }).forEach((spawner) -> {
                for (int i = 0; i < 4; i++) {
                    spawn(spawner);
                }
            });
        }, 0, 200);
    }
    
    //Spawn 4 mobs every 5 seconds under the right conditions
    public void runTier3() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, () -> {
            main.getAllSpawners().stream().filter((spawner) -> (spawner.getTier() == 3 && tier1to3Check(spawner))).map((spawner) -> {
                spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                return spawner;
            }).forEach((spawner) -> {
                for (int i = 0; i < 4; i++) {
                    spawn(spawner);
                }
            });
        }, 0, 100);
    }
    
    //Spawn 4 mobs every 5 seconds under the correct conditions
    public void runTier4() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, () -> {
            main.getAllSpawners().stream().filter((spawner) -> (spawner.getTier() == 4 && tier4Check(spawner))).map((spawner) -> {
                spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                return spawner;
            }).forEach((spawner) -> {
                for (int i = 0; i < 4; i++) {
                    spawn(spawner);
                }
            });
        }, 0, 100);
    }

    //Spawn 6 mobs every 2 seconds under the correct conditions
    public void runTier5() {
        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, () -> {
            // Tier 5 skips the environment, light and distance checks and runs while at least one
            // player is online anywhere on the server.
            main.getAllSpawners().stream().filter((spawner) -> (spawner.getTier() == 5 && Bukkit.getOnlinePlayers().size() > 0)).map((spawner) -> {
                spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                return spawner;
            }).forEach((spawner) -> {
                for (int i = 0; i < 6; i++) {
                    spawn(spawner);
                }
            });
        }, 0, 40);
    }

    //Run the spawners of all 5 tiers
    public void runAllTiers() {
        // Each runTierN call schedules one more repeating task, and none is kept or cancelled
        // here, so a second runAllTiers call would double every tier's rate.
        runTier1();
        runTier2();
        runTier3();
        runTier4();
        runTier5();
    }

    //Checking all the required conditions for each tier 1-3
    public boolean tier1to3Check(Spawner spawner) {
        // All three must hold: the world's environment is in the type's list, sky light at the
        // block is at most the type's limit, and some player in the same world is within 16 blocks
        // on x and z.
        if (contains(spawner.getType().getEnviromentsNeeded(), spawner.getBlock().getWorld().getEnvironment())) {
            if (spawner.getBlock().getLightFromSky() <= spawner.getType().getLightLevelNeeded()) {
                for (Player p : spawner.getBlock().getWorld().getPlayers()) {
                    if (distanceCheck(p.getLocation(), spawner.getBlock().getLocation(), 16, true)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean tier4Check(Spawner spawner) {
        // Same as tier1to3Check minus the environment test, so tier 4 spawners run in any world
        // type.
        if (spawner.getBlock().getLightFromSky() <= spawner.getType().getLightLevelNeeded()) {
            for (Player p : spawner.getBlock().getWorld().getPlayers()) {
                if (distanceCheck(p.getLocation(), spawner.getBlock().getLocation(), 16, true)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Counts retries after the first randLoc call, so spawn tries at most six spots per mob.
     */
    private final int MAX_ATTEMPTS = 5;

    private void spawn(Spawner spawner) {
        Location spawnerLoc = spawner.getBlock().getLocation();
        Location loc = randLoc(spawnerLoc);
        int attempt = 0;

        while (loc == null) {
            // With MAX_ATTEMPTS 5, the first pick plus five retries all failing ends here,
            // skipping this one mob while the rest of the run continues.
            if (attempt == MAX_ATTEMPTS) {
                Bukkit.getLogger().warning("Failed to spawn mob at " + spawnerLoc.getBlockX() + "," + spawnerLoc.getBlockY() + "," + spawnerLoc.getBlockZ() + " missed spawn tick.");
                return;
            }
            loc = randLoc(spawner.getBlock().getLocation());
            attempt++;
        }
        Entity e = spawner.getBlock().getWorld().spawnEntity(loc, spawner.getType().toEntity());
        // The value "Spawner: x,y,z" records the spawner block, which lets other code tell which
        // cage a mob came from.
        e.setMetadata("SoulShards", new FixedMetadataValue(main, "Spawner: " + spawner.getBlock().getX() + "," + spawner.getBlock().getY() + "," + spawner.getBlock().getZ()));
    }

    public Location randLoc(Location loc) {
        // nextInt(4) - 2 gives -2 to 1 and nextDouble adds [0, 1), so each offset lies in [-2, 2);
        // for example, 3 and 0.25 give 1.25.
        double x = rand.nextInt(4) - 2 + rand.nextDouble();
        double z = rand.nextInt(4) - 2 + rand.nextDouble();

        // Location.add changes the given location in place; the candidate spot is one block above
        // the spawner, shifted by the two offsets.
        loc.add(x, 1, z);
        Location check = loc.clone().add(0, 1, 0);
        // A non-air block at the picked spot or right above it rejects it, and null makes spawn try
        // again.
        if ((loc.getBlock() != null && loc.getBlock().getType() != Material.AIR) || check.getBlock() != null && check.getBlock().getType() != Material.AIR) {
            return null;
        }

        return loc;
    }

    /**
     * A square test on whole-block coordinates: true when the x and z differences are both within
     * plus or minus distance, and also y unless ignoreY is set; with distance 16, a gap of 16
     * passes and 17 fails.
     */
    public boolean distanceCheck(Location loc1, Location loc2, int distance, boolean ignoreY) {
        int x = loc1.getBlockX() - loc2.getBlockX();
        int y = loc1.getBlockY() - loc2.getBlockY();
        int z = loc1.getBlockZ() - loc2.getBlockZ();
        if (x <= distance && x >= -distance && z <= distance && z >= -distance) {
            if (ignoreY) {
                return true;
            }
            if (y <= distance && y >= -distance) {
                return true;
            }
        }
        return false;
    }

    private boolean contains(World.Environment[] array, World.Environment environment) {
        // Comparing with == is enough for enum constants, and an empty array gives false, so a
        // type with no environments never passes tier1to3Check.
        for (World.Environment e : array) {
            if (e == environment) {
                return true;
            }
        }
        return false;
    }
}
