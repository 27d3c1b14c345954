package com.jaltavel.soulshards;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.standin.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A part enabled on the stand-in server as its console does, with alice joined as op. */
abstract class ServerTest {
	@TempDir
	File dir;
	ByteArrayOutputStream enableLog;
	Console console;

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

	/** With hotbar slots 0 and 1 empty: a cage at x,64,x under a stone roof, filled with a shard of that mob and tier. */
	abstract void fill(int x, String mob, int tier);
}
