/*
 * Drives the plugin through console lines to check the /ss command, the recipes and config written
 * at enable, how kills bind and grow a shard, and how cages are placed, filled and saved. Replies
 * to a player come back prefixed with that player's name in brackets. fill builds a filled spawner
 * by commands alone, and ServerTest's shared cases use it and spawners.
 */
package com.jaltavel.soulshards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** What 001 does, tried from the stand-in server's console. */
class SoulShardsTest extends ServerTest {
	/**
	 * Sent after 'Invalid argument!' when give names neither cage nor shard.
	 */
	static final String USAGE = "Usage: /ss [give (cage/shard) | edit (mob/tier/kills) (value) | list]";

	@Override
	List<Spawner> spawners() {
		return main().getAllSpawners();
	}

	@Override
	void fill(int x, String mob, int tier) {
		// Edit acts only on the held shard, so slot 1 is chosen before editing and slot 0 before
		// placing the cage; the stone ten blocks up is the roof that ServerTest's sky-light case
		// removes.
		run("alice /ss give cage", "alice /ss give shard", "slot alice 1", "alice /ss edit mob " + mob, "alice /ss edit tier " + tier,
				"slot alice 0", "place alice " + x + " 64 " + x, "set " + x + " 74 " + x + " stone", "slot alice 1", "use alice " + x + " 64 " + x);
	}

	@Test
	void enableWritesConfigAddsRecipesAndStartsTheStandIns() throws Exception {
		assertTrue(enableLog.toString().contains("Updater (stand-in)") && enableLog.toString().contains("Metrics (stand-in)"));
		assertTrue(enableLog.toString().contains("[INFO] Loaded 0 spawners"));
		File config = new File(dir, "plugins/SoulShards/config.yml");
		assertEquals(1024, YamlConfiguration.loadConfiguration(config).getInt("Kills.Tier-5"));
		// A diamond smelts into three shards; eight iron bars around an empty middle craft a cage.
		assertEquals("furnace: DIAMOND -> 3 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]\n"
				+ "shaped: [xxx, x x, xxx] {x=IRON_FENCE} -> 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n", run("recipes"));

		// With both switches written as false, the restart logs neither start-up line.
		Files.write(config.toPath(), Arrays.asList("Auto-Update: false", "Metrics: false"));
		restart("SoulShards");
		assertFalse(enableLog.toString().contains("stand-in"), enableLog.toString());
	}

	@Test
	void helpNeedsThePermission() {
		run("join bob");
		// Without op the player lacks the permission; the console gets the help with no name
		// prefix.
		assertEquals("[bob] Not enough permissions.\n", run("bob /ss"));
		assertEquals("-=-=-=-=-< Soul Shards >-=-=-=-=-\n/ss give (cage/shard) - Give yourself a soulcage or soulshard.\n"
				+ "/ss edit (mob/tier/kills) - Edit the mob or kills of a soulshard in your hand.\n/ss list - List all soulshards on the server.\n", run("/ss"));
		assertTrue(run("alice /ss").startsWith("[alice] -=-=-=-=-< Soul Shards >-=-=-=-=-\n[alice] /ss give"));
	}

	@Test
	void giveGivesOneShardOrOneCageToPlayersOnly() {
		assertTrue(run("alice /ss give shard").startsWith("[alice] Gave you a soulshard\n"));
		run("alice /ss give cage");
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]\n"
				+ "slot 1: 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n", run("inv alice"));
		assertTrue(run("/ss give cage").startsWith("You need to be a player to do that command."));
		assertEquals("[alice] Invalid argument!\n[alice] " + USAGE + "\n", run("alice /ss give sword"));
	}

	@Test
	void editChangesTheHeldShardAndRefusesBadValues() {
		run("alice /ss give shard");
		// The name is stored with only its first letter upper case, so pig_zombie becomes
		// Pig_zombie.
		assertTrue(run("alice /ss edit mob pig_zombie").startsWith("[alice] Changed shard to have the mob type 'Pig_zombie'"));
		assertTrue(run("alice /ss edit mob dragon").startsWith("[alice] Invalid mob type!!"));
		run("alice /ss edit tier 3");
		// Setting tier 3 also set kills to that tier's threshold, 256.
		assertTrue(run("inv alice").contains("[Type: Pig_zombie, Tier 3, Kills: 256]"));
		assertTrue(run("alice /ss edit tier 6").startsWith("[alice] Tiers are 0-5"));
		assertTrue(run("alice /ss edit kills lots").startsWith("[alice] Please enter a valid number!"));
		// Setting kills recomputes the tier: 2000 is at least 1024, so tier 5; then 200 lies
		// between 128 and 256, so tier 2.
		run("alice /ss edit kills 2000");
		assertTrue(run("inv alice").contains("Tier 5, Kills: 2000]"));
		run("alice /ss edit kills 200");
		assertTrue(run("inv alice").contains("Tier 2, Kills: 200]"));
		run("slot alice 1");
		assertTrue(run("alice /ss edit tier 1").startsWith("[alice] You need to be holding a shard in order to edit it!"));
	}

	@Test
	void listShowsTheFilledSpawnersToPlayersAndConsole() {
		assertTrue(run("/ss list").startsWith("There are no soulshards in spawners on the server.\n"));
		fill(2, "zombie", 1);
		// The unfilled cage at 5,64,5 is left out of the list.
		run("alice /ss give cage", "slot alice 0", "place alice 5 64 5");
		assertEquals("ZOMBIE tier 1, 64 kills, at 2, 64, 2\n", run("/ss list"));
		assertEquals("[alice] ZOMBIE tier 1, 64 kills, at 2, 64, 2\n", run("alice /ss list"));
	}

	@Test
	void killsBindCountAndRaiseTheTierOfAHotbarShard() {
		// The first zombie kill binds the None shard to Zombie, so the pig kill after it does not
		// count.
		run("alice /ss give shard", "kill alice zombie", "kill alice pig");
		assertTrue(run("inv alice").contains("[Type: Zombie, Tier 0, Kills: 1]"));
		// 62 plus one kill is 63, still tier 0; the next kill reaches 64, the tier 1 threshold.
		run("alice /ss edit kills 62", "kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 0, Kills: 63]"));
		run("kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 1, Kills: 64]"));
		// A kill on a 2000-kill shard brings it down to the 1024 cap, and later kills leave it
		// there.
		run("alice /ss edit kills 2000", "kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 5, Kills: 1024]"));
		run("kill alice zombie");
		assertTrue(run("inv alice").contains("Tier 5, Kills: 1024]"));
	}

	@Test
	void killsOfSpawnedMobsDoNotCount() {
		fill(2, "zombie", 1);
		// Tier 1 spawns two zombies on the first tick; the two kills take those, leaving no mobs
		// and the shard unbound.
		run("tick 1", "alice /ss give shard", "kill alice zombie", "kill alice zombie");
		assertEquals("no mobs\n", run("mobs"));
		assertTrue(run("inv alice").contains("[Type: None, Tier 0, Kills: 0]"));
	}

	@Test
	void shardsOutsideTheHotbarDoNotCount() {
		// Nine stacks of 64 stone fill hotbar slots 0 to 8, so the shard lands in slot 9.
		for (int slot = 0; slot < 9; slot++) {
			run("give alice stone 64");
		}
		run("alice /ss give shard", "kill alice zombie");
		assertTrue(run("inv alice").contains("slot 9: 1 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]"));
	}

	@Test
	void placingACageFromAnyStackSavesItAsNone() {
		// Plain glass at 4,64,4 is not saved; the cages at 3,64,3 and, from a stack of two, at
		// 5,64,5 become spawners 1 and 2.
		run("alice /ss give cage", "place alice 3 64 3", "give alice glass 1", "place alice 4 64 4");
		run("alice /ss give cage", "alice /ss give cage", "place alice 5 64 5");
		assertEquals("[1, 2]", saved().getConfigurationSection("Spawners").getKeys(false).toString());
		assertEquals("NONE", saved().getString("Spawners.1.Type"));
		assertEquals("world 3.0 64.0 3.0", saved().getString("Spawners.1.Location.World") + " " + saved().getDouble("Spawners.1.Location.X") + " "
				+ saved().getDouble("Spawners.1.Location.Y") + " " + saved().getDouble("Spawners.1.Location.Z"));
	}

	@Test
	void fillingTakesATier1To5ShardAndMakesALiveSavedSpawner() {
		run("alice /ss give cage", "alice /ss give shard", "place alice 3 64 3", "slot alice 1");
		// A tier 0 shard is refused, leaving the cage saved as NONE, no live spawner and the shard
		// in hand.
		assertTrue(run("use alice 3 64 3").contains("[alice] You need tier 1-5 to be able to active a spawner"));
		assertEquals("NONE", saved().getString("Spawners.1.Type"));
		assertTrue(main().getAllSpawners().isEmpty());
		assertTrue(run("inv alice").contains("slot 1 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]"));

		// The refused shard stays in slot 1, so fill's shard joins it: one of the two goes in.
		fill(5, "zombie", 2);
		// Number 2 because the cage at 3,64,3 took 1; tier 2 brings its 128-kill threshold.
		assertEquals("ZOMBIE 2 128", saved().getString("Spawners.2.Type") + " " + saved().getInt("Spawners.2.Tier") + " " + saved().getInt("Spawners.2.Kills"));
		Spawner live = main().getAllSpawners().get(0);
		assertEquals("ZOMBIE 2 128 5", live.getType() + " " + live.getTier() + " " + live.getKills() + " " + live.getBlock().getX());
		// A second use on the filled cage adds no spawner and keeps the other shard.
		run("use alice 5 64 5");
		assertEquals(1, main().getAllSpawners().size());
		assertTrue(run("inv alice").contains("slot 1 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 2, Kills: 128]"));
	}

	@Test
	void noMobSpawnsWhereABlockStandsRightAboveTheSpot() {
		fill(2, "Zombie", 1);
		for (int i = 0; i < 16; i++) {
			// i/4 gives x and i%4 gives z, covering x and z from 0 to 3 at y 66, so the tick logs
			// a missed spawn and nothing appears.
			run("set " + i / 4 + " 66 " + i % 4 + " stone");
		}
		assertTrue(run("tick 1", "mobs").endsWith("missed spawn tick.\nno mobs\n"));
	}
}
