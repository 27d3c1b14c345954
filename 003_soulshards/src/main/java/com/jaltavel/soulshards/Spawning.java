/*
 * Drives spawning from the shared spawnerBlocks list with five repeating tasks on the main server
 * thread, one per tier. Each run scans the whole list and, for every spawner of that tier, spawns
 * its entity type at the spawner's block. runAllTiers schedules all five once; each extra call
 * adds another set of tasks. Higher tiers spawn more often and in larger groups.
 */
package com.jaltavel.soulshards;

import org.bukkit.Bukkit;

public class Spawning{
	Main main;
	public Spawning(Main plugin){
		main = plugin;
	}
	public void runTier1(){
		// Both delays are in ticks, 20 per second: the first run is immediate, then every 400
		// ticks, about 20 seconds, two mobs each time.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable(){
			@Override
			public void run(){
				for(Spawner spawner : main.spawnerBlocks){
					if(spawner.getTier() == 1){
						for(int i=0; i<2; i++){
							spawner.getBlock().getWorld().spawnEntity(spawner.getBlock().getLocation(), spawner.getType().toEntity());
						}
					}
				}
			}
		}, 0L, 400L);
	}
	
	public void runTier2(){
		// Tier 2 spawns four mobs every 200 ticks, about 10 seconds.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable(){
			@Override
			public void run(){
				for(Spawner spawner : main.spawnerBlocks){
					if(spawner.getTier() == 2){
						for(int i=0; i<4; i++){
							spawner.getBlock().getWorld().spawnEntity(spawner.getBlock().getLocation(), spawner.getType().toEntity());
						}
					}
				}
			}
		}, 0L, 200L);
	}
	
	public void runTier3(){
		// Tier 3 spawns four mobs every 100 ticks, about 5 seconds.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable(){
			@Override
			public void run(){
				for(Spawner spawner : main.spawnerBlocks){
					if(spawner.getTier() == 3){
						for(int i=0; i<4; i++){
							spawner.getBlock().getWorld().spawnEntity(spawner.getBlock().getLocation(), spawner.getType().toEntity());
						}
					}
				}
			}
		}, 0L, 100L);
	}
	
	public void runTier4(){
		// Tier 4 spawns the same count at the same period as tier 3.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable(){
			@Override
			public void run(){
				for(Spawner spawner : main.spawnerBlocks){
					if(spawner.getTier() == 4){
						for(int i=0; i<4; i++){
							spawner.getBlock().getWorld().spawnEntity(spawner.getBlock().getLocation(), spawner.getType().toEntity());
						}
					}
				}
			}
		}, 0L, 100L);
	}
	
	public void runTier5(){
		// Tier 5 spawns six mobs every 40 ticks, about 2 seconds.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(main, new Runnable(){
			@Override
			public void run(){
				for(Spawner spawner : main.spawnerBlocks){
					if(spawner.getTier() == 5){
						for(int i=0; i<6; i++){
							spawner.getBlock().getWorld().spawnEntity(spawner.getBlock().getLocation(), spawner.getType().toEntity());
						}
					}
				}
			}
		}, 0L, 40L);
	}

    public void runAllTiers(){
		runTier1();
		runTier2();
		runTier3();
		runTier4();
		runTier5();
	}
}
