package com.jaltavel.soulshards;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.bukkit.standin.Console;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** 001 enabled on the stand-in server as its console does, with alice joined as op. */
abstract class ServerTest {
	static final String USAGE = "Usage: /ss [give (cage/shard) | edit (mob/tier/kills) (value) | list]";
	@TempDir
	File dir;
	ByteArrayOutputStream enableLog;
	Console console;

	@BeforeEach
	void enable() {
		restart();
		run("join alice", "op alice");
	}

	void restart() {
		enableLog = new ByteArrayOutputStream();
		console = new Console(dir, new PrintStream(enableLog), "SoulShards");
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

	/** With hotbar slots 0 and 1 empty: a cage at x,64,x under a stone roof, filled with a shard of that mob and tier. */
	String fill(int x, String mob, int tier) {
		return run("alice /ss give cage", "alice /ss give shard", "slot alice 1", "alice /ss edit mob " + mob, "alice /ss edit tier " + tier,
				"slot alice 0", "place alice " + x + " 64 " + x, "set " + x + " 74 " + x + " stone", "slot alice 1", "use alice " + x + " 64 " + x);
	}
}
