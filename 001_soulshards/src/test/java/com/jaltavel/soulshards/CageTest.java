package com.jaltavel.soulshards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

class CageTest extends ServerTest {

	YamlConfiguration saved() {
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/SoulShards/spawners.yml"));
	}

	@Test
	void killsBindCountAndRaiseTheTierOfAHotbarShard() {
		run("alice /ss give shard", "kill alice zombie", "kill alice pig");
		assertTrue(run("inv alice").contains("[Type: Zombie, Tier 0, Kills: 1]"));
		run("alice /ss edit kills 62", "kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 0, Kills: 63]"));
		run("kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 1, Kills: 64]"));
		run("alice /ss edit kills 2000", "kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 5, Kills: 1024]"));
		run("kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 5, Kills: 1024]"));
	}

	@Test
	void killsOfSpawnedMobsDoNotCount() {
		fill(2, "zombie", 1);
		run("tick 1", "alice /ss give shard", "kill alice zombie", "kill alice zombie");
		assertEquals("no mobs\n", run("mobs"));
		assertTrue(run("inv alice").contains("[Type: None, Tier 0, Kills: 0]"));
	}

	@Test
	void shardsOutsideTheHotbarDoNotCount() {
		for (int slot = 0; slot < 9; slot++) {
			run("give alice stone 64");
		}
		run("alice /ss give shard", "kill alice zombie");
		assertTrue(run("inv alice").contains("slot 9: 1 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]"));
	}

	@Test
	void placingOneCageSavesItAsNone() {
		run("alice /ss give cage", "place alice 3 64 3", "give alice glass 1", "place alice 4 64 4");
		assertEquals("[1]", saved().getConfigurationSection("Spawners").getKeys(false).toString());
		assertEquals("NONE", saved().getString("Spawners.1.Type"));
		assertEquals("world 3.0 64.0 3.0", saved().getString("Spawners.1.Location.World") + " " + saved().getDouble("Spawners.1.Location.X") + " "
				+ saved().getDouble("Spawners.1.Location.Y") + " " + saved().getDouble("Spawners.1.Location.Z"));
	}

	@Test
	void fillingTakesATier1To5ShardAndMakesALiveSavedSpawner() {
		run("alice /ss give cage", "alice /ss give shard", "place alice 3 64 3", "slot alice 1");
		assertTrue(run("use alice 3 64 3").contains("[alice] You need tier 1-5 to be able to active a spawner"));
		assertEquals("NONE", saved().getString("Spawners.1.Type"));
		assertTrue(main().getAllSpawners().isEmpty());

		fill(5, "zombie", 2);
		assertEquals("ZOMBIE 2 128", saved().getString("Spawners.2.Type") + " " + saved().getInt("Spawners.2.Tier") + " " + saved().getInt("Spawners.2.Kills"));
		Spawner live = main().getAllSpawners().get(0);
		assertEquals("ZOMBIE 2 128 5", live.getType() + " " + live.getTier() + " " + live.getKills() + " " + live.getBlock().getX());
	}

	@Test
	void breakingACageDropsItAndItsShardAndForgetsIt() {
		fill(2, "zombie", 1);
		run("alice /ss give cage", "slot alice 0", "place alice 5 64 5", "break alice 2 64 2", "break alice 5 64 5", "pickup alice");
		assertEquals("slot 0 (held): 2 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n"
				+ "slot 1: 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 1, Kills: 64]\n", run("inv alice"));
		assertTrue(saved().getConfigurationSection("Spawners").getKeys(false).isEmpty());
		assertEquals("no mobs\n", run("tick 1", "mobs"));
	}

	@ParameterizedTest
	@CsvSource({ "1, 2, 400", "2, 4, 200", "3, 4, 100", "4, 4, 100", "5, 6, 40" })
	void eachTierSpawnsItsCountEveryPeriod(int tier, int count, int period) {
		fill(2, "zombie", tier);
		assertEquals("{ZOMBIE=" + count + "}\n", run("tick 1", "mobs"));
		assertEquals("{ZOMBIE=" + count + "}\n", run("tick " + (period - 1), "mobs"));
		assertEquals("{ZOMBIE=" + 2 * count + "}\n", run("tick 1", "mobs"));
	}

	@Test
	void spawningChecksEnvironmentSkyLightAndDistanceByTier() {
		fill(2, "ghast", 1);
		fill(4, "ghast", 4);
		fill(6, "zombie", 2);
		run("set 6 74 6 air");
		fill(16, "zombie", 3);
		fill(17, "zombie", 3);
		fill(40, "pig", 5);
		assertEquals("{ZOMBIE=4, GHAST=4, PIG=6}\n", run("tick 1", "mobs"));
	}

	@Test
	void savedSpawnersAreLoadedAgainAtTheNextEnable() {
		fill(2, "pig", 5);
		fill(4, "zombie", 1);
		run("set 4 64 4 air", "stop");
		restart();
		assertTrue(enableLog.toString().contains("[INFO] Loaded 1 spawners"));
		assertEquals("ZOMBIE", saved().getString("Spawners.2.Type"));
		Spawner loaded = main().getAllSpawners().get(0);
		assertEquals("PIG 5 1024 2", loaded.getType() + " " + loaded.getTier() + " " + loaded.getKills() + " " + loaded.getBlock().getX());
		assertEquals("no mobs\n", run("tick 1", "mobs"));
		assertTrue(run("join bob", "tick 40", "mobs").endsWith("\n{PIG=6}\n"));
	}
}
