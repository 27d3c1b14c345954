/*
 * Checks enable's copy of spawners.yml and its recipes, kill counting at fixed thresholds with no
 * cap, how cages take a shard, and giveShard, and overrides two shared spawn cases with this
 * plugin's expected counts. spawners reads Main's spawnerBlocks list directly; fill adds the cage
 * and the shard through Main and fills the cage by console lines.
 */
package com.jaltavel.soulshards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

/** What 003 does, tried from the stand-in server's console. */
class SoulShardsTest extends ServerTest {

	@Override
	List<Spawner> spawners() {
		return main().spawnerBlocks;
	}

	@Override
	void fill(int x, String mob, int tier) {
		alice().getInventory().addItem(main().soulCage());
		main().giveShard(alice(), mob, tier, 32 << tier);
		run("slot alice 0", "place alice " + x + " 64 " + x, "set " + x + " 74 " + x + " stone", "slot alice 1", "use alice " + x + " 64 " + x);
	}

	@Test
	void enableCopiesSpawnersYmlAndAddsTheRecipesUnlessSlimefunIsEnabled() throws Exception {
		// Enable writes spawners.yml with an empty Spawners map.
		assertEquals("Spawners: {}\n", new String(Files.readAllBytes(new File(dir, "plugins/SoulShards/spawners.yml").toPath()), "UTF-8"));
		assertTrue(enableLog.toString().contains("[INFO] Loaded 0 spawners"));
		assertEquals("furnace: DIAMOND -> 3 BLAZE_POWDER \"Soul Shard\" [Type: None, Tier 0, Kills: 0]\n"
				+ "shaped: [xxx, x x, xxx] {x=IRON_FENCE} -> 1 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n", run("recipes"));
		restart("Slimefun", "SoulShards");
		assertEquals("", run("recipes"));
	}

	@Test
	void killsCountAtTheFixedThresholdsWithNoCap() {
		// A None shard at 63 kills, renamed to a lower-case 'Soul shard', still takes the zombie
		// kill and reaches tier 1 at 64.
		main().giveShard(alice(), "None", 0, 63);
		ItemStack lowerCase = alice().getInventory().getItem(0);
		ItemMeta meta = lowerCase.getItemMeta();
		meta.setDisplayName(ChatColor.DARK_PURPLE + "Soul shard");
		lowerCase.setItemMeta(meta);
		run("kill alice zombie");
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 1, Kills: 64]\n", run("inv alice"));
		// The pig shard goes to slot 1; its kill at 1023 reaches tier 5 at 1024, and the next kill
		// goes on to 1025 with no cap.
		main().giveShard(alice(), "Pig", 4, 1023);
		run("kill alice pig");
		assertTrue(run("inv alice").contains("[Type: Pig, Tier 5, Kills: 1024]"));
		run("kill alice pig");
		assertTrue(run("inv alice").contains("[Type: Pig, Tier 5, Kills: 1025]"));
	}

	@Test
	void anyStackOfCagesPlacesACageThatOneTier1To5ShardFillsOnce() {
		alice().getInventory().addItem(main().soulCage(), main().soulCage());
		run("place alice 2 64 2");
		assertEquals("NONE", saved().getString("Spawners.1.Type"));
		main().giveShard(alice(), "Zombie", 0, 63);
		// Placing the last cage empties slot 0, so the two tier 3 shards given next stack there;
		// the second use takes nothing.
		run("place alice 3 64 3", "slot alice 1");
		assertEquals("NONE", saved().getString("Spawners.2.Type"));
		assertTrue(run("use alice 3 64 3").contains("[alice] You need tier 1-5 to be able to active a spawner"));
		main().giveShard(alice(), "Zombie", 3, 300);
		main().giveShard(alice(), "Zombie", 3, 300);
		run("slot alice 0", "use alice 3 64 3", "use alice 3 64 3");
		assertEquals("ZOMBIE 3 300", saved().getString("Spawners.2.Type") + " " + saved().getInt("Spawners.2.Tier") + " " + saved().getInt("Spawners.2.Kills"));
		assertEquals(1, main().spawnerBlocks.size());
		Spawner live = main().spawnerBlocks.get(0);
		assertEquals("ZOMBIE 3 300 3", live.getType() + " " + live.getTier() + " " + live.getKills() + " " + live.getBlock().getX());
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 3, Kills: 300]\n"
				+ "slot 1: 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 0, Kills: 63]\n", run("inv alice"));
	}

	@Override
	@Test
	void spawningUnderEachCondition() {
		// Every cage spawns its tier's full count from the shared table: zombies 4 + 4 + 4 = 12,
		// ghasts 2 + 4 = 6, pigs 6.
		assertEquals("{ZOMBIE=12, GHAST=6, PIG=6}\n", spawnUnderEachCondition());
	}

	@Override
	@Test
	void tier5SpawnsOnlyWhileAPlayerIsOnline() {
		// The tier 5 pig cage spawns 6 with nobody online, and 6 more once the 40-tick period
		// passes.
		assertEquals("{PIG=6}\n[INFO] bob joined the game\n{PIG=12}\n", spawnTier5WithNobodyThenBobOnline());
	}

	@Test
	void giveShardGivesOneShardOfThatTypeTierAndKills() {
		main().giveShard(alice(), "Cave_spider", 2, 130);
		assertEquals("slot 0 (held): 1 BLAZE_POWDER \"Soul Shard\" [Type: Cave_spider, Tier 2, Kills: 130]\n", run("inv alice"));
	}
}
