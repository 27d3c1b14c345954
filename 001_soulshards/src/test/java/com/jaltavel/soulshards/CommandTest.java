package com.jaltavel.soulshards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

	@Test
	void enableWritesConfigAddsRecipesAndStartsTheStandIns() throws Exception {
		assertTrue(enableLog.toString().contains("Updater (stand-in)") && enableLog.toString().contains("Metrics (stand-in)"));
		assertTrue(enableLog.toString().contains("[INFO] Loaded 0 spawners"));
		File config = new File(dir, "plugins/SoulShards/config.yml");
		assertEquals(1024, YamlConfiguration.loadConfiguration(config).getInt("Kills.Tier-5"));
		assertEquals("furnace: DIAMOND -> 3 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]\n"
				+ "shaped: [xxx, x x, xxx] {x=IRON_FENCE} -> 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n", run("recipes"));

		Files.write(config.toPath(), Arrays.asList("Auto-Update: false", "Metrics: false"));
		restart();
		assertFalse(enableLog.toString().contains("stand-in"), enableLog.toString());
	}

	@Test
	void helpNeedsThePermission() {
		run("join bob");
		assertEquals("[bob] Not enough permissions.\n[bob] " + USAGE + "\n", run("bob /ss"));
		assertEquals("-=-=-=-=-< Soul Shards >-=-=-=-=-\n/ss give (cage/shard) - Give yourself a soulcage or soulshard.\n"
				+ "/ss edit (mob/tier/kills) - Edit the mob or kills of a soulshard in your hand.\n/ss list - List all soulshards on the server.\n"
				+ USAGE + "\n", run("/ss"));
		assertTrue(run("alice /ss").startsWith("[alice] -=-=-=-=-< Soul Shards >-=-=-=-=-\n[alice] /ss give"));
	}

	@Test
	void giveGivesOneShardOrOneCageToPlayersOnly() {
		assertTrue(run("alice /ss give shard").startsWith("[alice] Gave you a soulshard\n"));
		run("alice /ss give cage");
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]\n"
				+ "slot 1: 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n", run("inv alice"));
		assertTrue(run("/ss give cage").startsWith("You need to be a player to do that command."));
		assertTrue(run("alice /ss give sword").startsWith("[alice] Invalid argument!"));
	}

	@Test
	void editChangesTheHeldShardAndRefusesBadValues() {
		run("alice /ss give shard");
		assertTrue(run("alice /ss edit mob pig_zombie").startsWith("[alice] Changed shard to have the mob type 'Pig_zombie'"));
		assertTrue(run("alice /ss edit mob dragon").startsWith("[alice] Invalid mob type!!"));
		run("alice /ss edit tier 3");
		assertTrue(run("inv alice").contains("[Type: Pig_zombie, Tier 3, Kills: 256]"));
		assertTrue(run("alice /ss edit tier 6").startsWith("[alice] Tiers are 0-5"));
		assertTrue(run("alice /ss edit kills lots").startsWith("[alice] Please enter a valid number!"));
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
		run("alice /ss give cage", "slot alice 0", "place alice 5 64 5");
		assertEquals("ZOMBIE tier 1, 64 kills, at 2, 64, 2\n" + USAGE + "\n", run("/ss list"));
		assertTrue(run("alice /ss list").startsWith("[alice] ZOMBIE tier 1, 64 kills, at 2, 64, 2\n[alice] Usage"));
	}
}
