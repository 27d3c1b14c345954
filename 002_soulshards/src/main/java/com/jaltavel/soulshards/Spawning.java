/*
 * Spawns mobs around registered spawner blocks on repeating server tasks, one task per tier, with
 * higher tiers firing more often or spawning more mobs at a time. Each task walks every spawner
 * from the plugin, keeps only its own tier, and runs a condition check. When the check passes, it
 * plays the flame effect and spawns several mobs of the spawner's type at offset positions. Tiers
 * 1 to 3 need the right world environment, low sky light and a nearby player. Tier 4 drops the
 * environment test, and tier 5 only needs someone online anywhere on the server.
 */
package com.jaltavel.soulshards;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class Spawning {

    /**
     * Plugin instance; it owns the scheduled tasks and supplies the spawner list that each task
     * scans.
     */
    Main main;

    public Spawning(Main pl){
        main=pl;
    }

    /**
     * Shared by every task through randLoc; all tasks run on the main server thread, so no two
     * calls overlap.
     */
    Random rand = new Random();


    /**
     * Every 400 ticks, each passing tier-1 spawner yields 2 mobs; the 0L delay means the first
     * round runs on the next tick.
     */
    public void runTier1(){

        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            public void run() {
                for(Spawner spawner : main.getAllSpawners()) {
                    if (spawner.getTier() == 1) {
                        if (tier1to3Check(spawner)) {
                            spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                            for(int i = 0; i < 2; i++){
                                spawner.getBlock().getWorld().spawnEntity(randLoc(spawner.getBlock().getLocation()), spawner.getType().toEntity());
                            }
                        }
                    }
                }
            }
        }, 0L, 400L);
    }
    /**
     * Every 200 ticks, each passing tier-2 spawner yields 4 mobs.
     */
    public void runTier2(){

        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            public void run() {
                for(Spawner spawner : main.getAllSpawners()) {
                    if (spawner.getTier() == 2) {
                        if (tier1to3Check(spawner)) {
                            spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                            for(int i = 0; i < 4; i++){
                                spawner.getBlock().getWorld().spawnEntity(randLoc(spawner.getBlock().getLocation()), spawner.getType().toEntity());
                            }
                        }
                    }
                }
            }
        }, 0L, 200L);
    }
    /**
     * Every 100 ticks, each passing tier-3 spawner yields 4 mobs, using the same checks as tiers 1
     * and 2.
     */
    public void runTier3(){

        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            public void run() {
                for(Spawner spawner : main.getAllSpawners()) {
                    if (spawner.getTier() == 3) {
                        if (tier1to3Check(spawner)) {
                            spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                            for(int i = 0; i < 4; i++){
                                spawner.getBlock().getWorld().spawnEntity(randLoc(spawner.getBlock().getLocation()), spawner.getType().toEntity());
                            }
                        }
                    }
                }
            }
        }, 0L, 100L);
    }
    /**
     * Same interval and count as tier 3, but gated by tier4Check.
     */
    public void runTier4(){

        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            public void run() {
                for(Spawner spawner : main.getAllSpawners()) {
                    if (spawner.getTier() == 4) {
                        if (tier4Check(spawner)) {
                            spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                            for(int i = 0; i < 4; i++){
                                spawner.getBlock().getWorld().spawnEntity(randLoc(spawner.getBlock().getLocation()), spawner.getType().toEntity());
                            }
                        }
                    }
                }
            }
        }, 0L, 100L);
    }
    public void runTier5(){

        Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {
            public void run() {
                for(Spawner spawner : main.getAllSpawners()) {
                    if (spawner.getTier() == 5) {
                        // Online players in any world count here, so a tier-5 spawner fires even
                        // when nobody is near it or in its world.
                        if (Bukkit.getOnlinePlayers().size() > 0) {
                            spawner.getBlock().getWorld().playEffect(spawner.getBlock().getLocation(), Effect.MOBSPAWNER_FLAMES, 0);
                            for(int i = 0; i < 6; i++){
                                spawner.getBlock().getWorld().spawnEntity(randLoc(spawner.getBlock().getLocation()), spawner.getType().toEntity());
                            }
                        }
                    }
                }
            }
        }, 0L, 40L);
    }

    /**
     * Schedules five independent repeating tasks; calling it again adds a second set, so each tier
     * would then fire twice per interval.
     */
    public void runAllTiers(){
        runTier1();
        runTier2();
        runTier3();
        runTier4();
        runTier5();
    }

    /**
     * Returns true only if all three hold: the world environment equals the type's required one,
     * the block's sky light is at or below the type's level, and some player in the same world
     * passes distanceCheck within 16 blocks. A world with no players gives false.
     */
    public boolean tier1to3Check(Spawner spawner){
        if(spawner.getBlock().getWorld().getEnvironment().equals(spawner.getType().getEnviromentNeeded())){
            if(spawner.getBlock().getLightFromSky() <= spawner.getType().getLightLevelNeeded()){
                for(Player p : spawner.getBlock().getWorld().getPlayers()){
                    if(distanceCheck(p, p.getLocation(), spawner.getBlock().getLocation(), 16, true)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unlike tier1to3Check, there is no environment test, so tier 4 spawners work in any world type.
     */
    public boolean tier4Check(Spawner spawner){
            // The light test is the same as in tier1to3Check, so a tier 4 spawner open to the sky
            // can still be blocked by its light level.
            if(spawner.getBlock().getLightFromSky() <= spawner.getType().getLightLevelNeeded()){
                for(Player p : spawner.getBlock().getWorld().getPlayers()){
                    if(distanceCheck(p, p.getLocation(), spawner.getBlock().getLocation(), 16, true)){
                        return true;
                    }
                }
            }
        return false;
    }

    /**
     * nextInt(1) always returns 0, so the offset lies in [0, 1). Both x and z get that same value,
     * e.g. 0.37 puts the mob at x+0.37, z+0.37. Location.add changes loc itself and returns it.
     */
    public Location randLoc(Location loc){
        double offset = rand.nextInt(1)+rand.nextDouble();
        return loc.add(offset, 0, offset);
    }

    /**
     * Compares whole-block coordinates on each axis separately, so the area is a square box, not a
     * circle. For example, a player at x=110, z=85 against a spawner at x=100, z=100 gives
     * differences of 10 and -15, both inside ±16, so the result is true.
     */
    public boolean distanceCheck(Player p, Location loc1, Location loc2, int distance, boolean ignoreY){
        int x = loc1.getBlockX()-loc2.getBlockX();
        int y = loc1.getBlockY()-loc2.getBlockY();
        int z = loc1.getBlockZ()-loc2.getBlockZ();

        if((x<=distance)&&(x>=-distance)){
            if((z<=distance)&&(z>=-distance)){
                // With ignoreY set, height makes no difference; otherwise y must also fall within
                // ±distance.
                if(ignoreY==true) {
                    return true;
                }else if((y<=distance)&&(y>=-distance)){
                    return true;
                }
            }
        }
        return false;
    }


}
