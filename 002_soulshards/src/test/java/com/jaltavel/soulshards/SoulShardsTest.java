/*
 * Checks enable with and without Slimefun, kill counting under thresholds read from config, how
 * cages take a shard, and giveShard. fill puts a cage in slot 0 and a shard in slot 1 by calling
 * Main's soulCage and giveShard, then places, roofs and fills the cage by console lines.
 * ServerTest's shared cases run through fill and spawners.
 */
package com.jaltavel.soulshards;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import me.mrCookieSlime.Slimefun.Lists.RecipeType;
import me.mrCookieSlime.Slimefun.Objects.Category;
import me.mrCookieSlime.Slimefun.Objects.Research;
import me.mrCookieSlime.Slimefun.Objects.SlimefunItem.SlimefunItem;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** What 002 does, tried from the stand-in server's console. */
class SoulShardsTest extends ServerTest {

	@Override
	List<Spawner> spawners() {
		return main().getAllSpawners();
	}

	@Override
	void fill(int x, String mob, int tier) {
		alice().getInventory().addItem(main().soulCage());
		// 32 << tier is that tier's default threshold: tier 1 gives 64, tier 3 gives 256 and tier
		// 5 gives 1024.
		main().giveShard(alice(), mob, tier, 32 << tier);
		run("slot alice 0", "place alice " + x + " 64 " + x, "set " + x + " 74 " + x + " stone", "slot alice 1", "use alice " + x + " 64 " + x);
	}

	@Test
	void enableWithoutSlimefunAddsTheVanillaRecipesAndStartsTheStandIns() throws Exception {
		assertTrue(enableLog.toString().contains("Updater (stand-in)") && enableLog.toString().contains("Metrics (stand-in)"));
		assertTrue(enableLog.toString().contains("[INFO] Loaded 0 spawners"));
		assertEquals("furnace: DIAMOND -> 3 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]\n"
				+ "shaped: [xxx, x x, xxx] {x=IRON_FENCE} -> 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n", run("recipes"));
		// Turning updater and metrics off in config keeps their start-up lines out of the log
		// after the restart.
		Files.write(new File(dir, "plugins/SoulShards/config.yml").toPath(), Arrays.asList("Auto-Update: false", "Metrics: false"));
		restart("SoulShards");
		assertFalse(enableLog.toString().contains("stand-in"), enableLog.toString());
	}

	@Test
	void enableWithSlimefunRegistersTheItemsInsteadOfRecipes() {
		// Emptying the registry first makes indexes 0 and 1 below the shard and the cage this
		// plugin registers.
		SlimefunItem.REGISTERED.clear();
		restart("Slimefun", "SoulShards");
		assertEquals("", run("recipes"));
		assertEquals("1 BLAZE_POWDER \"Soul Shards\" [open]", Category.REGISTERED.get(Category.REGISTERED.size() - 1).getItem().toString());
		Research research = Research.REGISTERED.get(Research.REGISTERED.size() - 1);
		assertEquals("Soul Capturing", research.getName());
		// The research covers every registered item, here the shard and the cage.
		assertEquals(SlimefunItem.REGISTERED, research.getItems());
		SlimefunItem shard = SlimefunItem.REGISTERED.get(0), cage = SlimefunItem.REGISTERED.get(1);
		assertEquals(RecipeType.SOUL_FORGE, shard.getRecipeType());
		ItemStack diamond = new ItemStack(Material.DIAMOND), bars = new ItemStack(Material.IRON_FENCE);
		// Index 4 is the middle of the nine slots, so a lone diamond there forges a shard.
		assertArrayEquals(new ItemStack[] { null, null, null, null, diamond, null, null, null, null }, shard.getRecipe());
		assertEquals(main().soulShard(), shard.getRecipeOutput());
		assertEquals(RecipeType.ENHANCED_CRAFTING_TABLE, cage.getRecipeType());
		// Iron bars in all eight slots but the middle craft a cage.
		assertArrayEquals(new ItemStack[] { bars, bars, bars, bars, null, bars, bars, bars, bars }, cage.getRecipe());
		assertEquals(main().soulCage(), cage.getRecipeOutput());
	}

	@Test
	void killsCountOnTheFirstShardOfTheMobUpToTheConfiguredTiersAndTheCap() throws Exception {
		// Tiers are reached at 2, 3, 4, 5 and 6 kills instead of the defaults.
		Files.write(new File(dir, "plugins/SoulShards/config.yml").toPath(), Arrays.asList("Kills: {Tier-1: 2, Tier-2: 3, Tier-3: 4, Tier-4: 5, Tier-5: 6}"));
		restart("SoulShards");
		run("join alice");
		main().giveShard(alice(), "Pig", 5, 1030);
		main().giveShard(alice(), "None", 0, 0);
		// The None shard in slot 1 is renamed to a lower-case 'Soul shard' and still takes the
		// kill below.
		ItemStack lowerCase = alice().getInventory().getItem(1);
		ItemMeta meta = lowerCase.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_PURPLE + "Soul shard");
		lowerCase.setItemMeta(meta);
		// The shard in slot 0 is bound to Pig, so the zombie kill goes to the None shard: 1 kill,
		// tier 0.
		run("kill alice zombie");
		assertTrue(run("inv alice").contains("slot 1: 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 0, Kills: 1]"));
		// A second kill reaches the configured Tier-1 of 2.
		run("kill alice zombie");
		assertTrue(run("inv alice").contains("[Type: Zombie, Tier 1, Kills: 2]"));
		// The pig shard starts at 1030; a kill sets it to 1024, so the cap holds at 1024 even
		// though Tier-5 is set to 6.
		run("kill alice pig");
		assertTrue(run("inv alice").contains("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Pig, Tier 5, Kills: 1024]"));
	}

	@Test
	void anyStackOfCagesPlacesACageThatOneTier1To5ShardFillsOnce() {
		// Both cages stack in slot 0 and the tier 0 shard goes to slot 1, so the held cage is
		// placed and the first use offers the tier 0 shard.
		alice().getInventory().addItem(main().soulCage(), main().soulCage());
		main().giveShard(alice(), "Zombie", 0, 63);
		run("place alice 3 64 3", "slot alice 1");
		assertEquals("NONE", saved().getString("Spawners.1.Type"));
		assertTrue(run("use alice 3 64 3").contains("[alice] You need tier 1-5 to be able to active a spawner"));
		assertTrue(main().getAllSpawners().isEmpty());
		main().giveShard(alice(), "Zombie", 3, 300);
		main().giveShard(alice(), "Zombie", 3, 300);
		// The two tier 3 shards stack in slot 2; the second use on the filled cage takes nothing,
		// so one shard stays.
		run("slot alice 2", "use alice 3 64 3", "use alice 3 64 3");
		assertEquals("ZOMBIE 3 300", saved().getString("Spawners.1.Type") + " " + saved().getInt("Spawners.1.Tier") + " " + saved().getInt("Spawners.1.Kills"));
		Spawner live = main().getAllSpawners().get(0);
		assertEquals("ZOMBIE 3 300 3", live.getType() + " " + live.getTier() + " " + live.getKills() + " " + live.getBlock().getX());
		assertEquals(1, main().getAllSpawners().size());
		assertEquals("slot 0: 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\nslot 1: 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 0, Kills: 63]\n"
				+ "slot 2 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 3, Kills: 300]\n", run("inv alice"));
	}

	@Test
	void giveShardGivesOneShardOfThatTypeTierAndKills() {
		main().giveShard(alice(), "Cave_spider", 2, 130);
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Cave_spider, Tier 2, Kills: 130]\n", run("inv alice"));
	}
}
