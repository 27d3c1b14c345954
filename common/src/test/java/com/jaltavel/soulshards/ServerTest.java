package com.jaltavel.soulshards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.standin.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * A part enabled on the stand-in server as its console does, with alice joined as op at 0,64,0;
 * and what all three parts do alike.
 */
abstract class ServerTest {
	@TempDir
	File dir;
	ByteArrayOutputStream enableLog;
	Console console;

	/** With hotbar slots 0 and 1 empty: a cage at x,64,x under a stone roof, filled with a shard of that mob and tier and its threshold of kills. */
	abstract void fill(int x, String mob, int tier);

	/** The part's live list of spawners. */
	abstract List<Spawner> spawners();

	@BeforeEach
	void enable() {
		restart("SoulShards");
		run("join alice", "op alice");
	}

	void restart(String... plugins) {
		enableLog = new ByteArrayOutputStream();
		console = new Console(dir, new PrintStream(enableLog), plugins);
	}

	String run(String... lines) {
		StringBuilder out = new StringBuilder();
		for (String line : lines) {
			out.append(console.run(line));
		}
		return out.toString();
	}

	Main main() {
		return (Main) console.server.getPluginManager().getPlugin("SoulShards");
	}

	Player alice() {
		return Bukkit.getOnlinePlayers().iterator().next();
	}

	YamlConfiguration saved() {
		return YamlConfiguration.loadConfiguration(new File(dir, "plugins/SoulShards/spawners.yml"));
	}

	@Test
	void breakingACageDropsItAndItsShardAndForgetsIt() {
		assertEquals("", run("set 9 64 9 glass", "break alice 9 64 9"));
		fill(2, "Zombie", 1);
		alice().getInventory().addItem(main().soulCage());
		run("slot alice 0", "place alice 5 64 5", "break alice 2 64 2", "break alice 5 64 5", "pickup alice");
		assertEquals("slot 0 (held): 2 GLASS \"Soul Cage\" [Put a soul shard in and make it a spawner!]\n"
				+ "slot 1: 1 BLAZE_POWDER \"Soul Shard\" [Type: Zombie, Tier 1, Kills: 64]\n", run("inv alice"));
		assertTrue(saved().getConfigurationSection("Spawners").getKeys(false).isEmpty());
		assertTrue(spawners().isEmpty());
	}

	@ParameterizedTest
	@CsvSource({ "1, 2, 400", "2, 4, 200", "3, 4, 100", "4, 4, 100", "5, 6, 40" })
	void eachTierSpawnsItsCountEveryPeriod(int tier, int count, int period) {
		fill(2, "Zombie", tier);
		assertEquals("{ZOMBIE=" + count + "}\n", run("tick 1", "mobs"));
		assertEquals("{ZOMBIE=" + count + "}\n", run("tick " + (period - 1), "mobs"));
		assertEquals("{ZOMBIE=" + 2 * count + "}\n", run("tick 1", "mobs"));
	}

	/** One tick of cages that the conditions tell apart: by environment, sky light, distance and tier. */
	String spawnUnderEachCondition() {
		fill(2, "Ghast", 1);
		fill(4, "Ghast", 4);
		fill(6, "Zombie", 2);
		run("set 6 74 6 air");
		fill(16, "Zombie", 3);
		fill(17, "Zombie", 3);
		fill(40, "Pig", 5);
		return run("tick 1", "mobs");
	}

	@Test
	void spawningUnderEachCondition() {
		assertEquals("{ZOMBIE=4, GHAST=4, PIG=6}\n", spawnUnderEachCondition());
	}

	/** A tier 5 cage after a restart: one tick with nobody online, then bob joins and 40 more go by. */
	String spawnTier5WithNobodyThenBobOnline() {
		fill(40, "Pig", 5);
		run("stop");
		restart("SoulShards");
		return run("tick 1", "mobs", "join bob", "tick 40", "mobs");
	}

	@Test
	void tier5SpawnsOnlyWhileAPlayerIsOnline() {
		assertEquals("no mobs\n[INFO] bob joined the game\n{PIG=6}\n", spawnTier5WithNobodyThenBobOnline());
	}

	@Test
	void savedSpawnersAreLoadedAgainAtTheNextEnableUnlessTheirBlockIsAirOrTheirWorldIsNotLoaded() {
		fill(2, "Pig", 5);
		fill(4, "Zombie", 1);
		main().getSpawners().set("Spawners.3.Location.World", "world_nether");
		main().spawners().saveYaml();
		run("set 4 64 4 air", "stop");
		restart("SoulShards");
		assertTrue(enableLog.toString().contains("[INFO] Loaded 1 spawners"));
		assertEquals("ZOMBIE", saved().getString("Spawners.2.Type"));
		Spawner loaded = spawners().get(0);
		assertEquals("PIG 5 1024 2", loaded.getType() + " " + loaded.getTier() + " " + loaded.getKills() + " " + loaded.getBlock().getX());
	}
}
