package com.jaltavel.soulshards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** 003's jobs, tried from the stand-in server's console. */
class SoulShardsTest extends ServerTest {

	@Override
	void fill(int x, String mob, int tier) {
		alice().getInventory().addItem(main().soulCage());
		main().giveShard(alice(), mob, tier, 7);
		run("slot alice 0", "place alice " + x + " 64 " + x, "set " + x + " 74 " + x + " stone", "slot alice 1", "use alice " + x + " 64 " + x);
	}

	@Test
	void enableCopiesSpawnersYmlAndAddsTheRecipesUnlessSlimefunIsEnabled() throws Exception {
		assertEquals("Spawners: {}\n", new String(Files.readAllBytes(new File(dir, "plugins/SoulShards/spawners.yml").toPath()), "UTF-8"));
		assertTrue(enableLog.toString().contains("[INFO] Loaded 0 spawners"));
		assertEquals("furnace: DIAMOND -> 3 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]\n"
				+ "shaped: [xxx, x x, xxx] {x=IRON_FENCE} -> 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n", run("recipes"));
		restart("Slimefun", "SoulShards");
		assertEquals("", run("recipes"));
	}

	@Test
	void killsCountAtTheFixedThresholdsWithNoCap() {
		main().giveShard(alice(), "None", 0, 63);
		ItemStack lowerCase = alice().getInventory().getItem(0);
		ItemMeta meta = lowerCase.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_PURPLE + "Soul shard");
		lowerCase.setItemMeta(meta);
		run("kill alice zombie");
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 1, Kills: 64]\n", run("inv alice"));
		main().giveShard(alice(), "Pig", 4, 1023);
		run("kill alice pig");
		assertTrue(run("inv alice").contains("[Type: Pig, Tier 5, Kills: 1024]"));
		run("kill alice pig");
		assertTrue(run("inv alice").contains("[Type: Pig, Tier 5, Kills: 1025]"));
	}

	@Test
	void oneCagePlacedIsFilledByATier1To5Shard() {
		alice().getInventory().addItem(main().soulCage(), main().soulCage());
		run("place alice 2 64 2");
		assertEquals(null, saved().getString("Spawners.1.Type"));
		main().giveShard(alice(), "Zombie", 0, 63);
		run("place alice 3 64 3", "slot alice 1");
		assertEquals("NONE", saved().getString("Spawners.1.Type"));
		assertTrue(run("use alice 3 64 3").contains("[alice] You need tier 1-5 to be able to active a spawner"));
		main().giveShard(alice(), "Zombie", 3, 300);
		run("slot alice 0", "use alice 3 64 3");
		assertEquals("ZOMBIE 3 300", saved().getString("Spawners.1.Type") + " " + saved().getInt("Spawners.1.Tier") + " " + saved().getInt("Spawners.1.Kills"));
		Spawner live = main().spawnerBlocks.get(0);
		assertEquals("ZOMBIE 3 300 3", live.getType() + " " + live.getTier() + " " + live.getKills() + " " + live.getBlock().getX());
	}

	@Test
	void breakingACageDropsItAndItsShardAndForgetsIt() {
		fill(2, "Zombie", 1);
		alice().getInventory().addItem(main().soulCage());
		run("slot alice 0", "place alice 5 64 5", "break alice 2 64 2", "break alice 5 64 5", "pickup alice");
		assertEquals("slot 0 (held): 2 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n"
				+ "slot 1: 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 1, Kills: 7]\n", run("inv alice"));
		assertTrue(saved().getConfigurationSection("Spawners").getKeys(false).isEmpty());
		assertEquals("no mobs\n", run("tick 1", "mobs"));
	}

	@ParameterizedTest
	@CsvSource({ "1, 2, 400", "2, 4, 200", "3, 4, 100", "4, 4, 100", "5, 6, 40" })
	void eachTierSpawnsItsCountEveryPeriodWithNoConditions(int tier, int count, int period) {
		fill(40, "Ghast", tier);
		run("set 40 74 40 air");
		assertEquals("{GHAST=" + count + "}\n", run("tick 1", "mobs"));
		assertEquals("{GHAST=" + count + "}\n", run("tick " + (period - 1), "mobs"));
		assertEquals("{GHAST=" + 2 * count + "}\n", run("tick 1", "mobs"));
	}

	@Test
	void savedSpawnersAreLoadedAgainAtTheNextEnable() {
		fill(2, "Pig", 5);
		fill(4, "Zombie", 1);
		run("set 4 64 4 air", "stop");
		restart("SoulShards");
		assertTrue(enableLog.toString().contains("[INFO] Loaded 1 spawners"));
		assertEquals("ZOMBIE", saved().getString("Spawners.2.Type"));
		Spawner loaded = main().spawnerBlocks.get(0);
		assertEquals("PIG 5 7 2", loaded.getType() + " " + loaded.getTier() + " " + loaded.getKills() + " " + loaded.getBlock().getX());
		assertEquals("{PIG=6}\n", run("tick 1", "mobs"));
	}

	@Test
	void giveShardGivesOneShardOfThatTypeTierAndKills() {
		main().giveShard(alice(), "Cave_spider", 2, 130);
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Cave_spider, Tier 2, Kills: 130]\n", run("inv alice"));
	}
}
