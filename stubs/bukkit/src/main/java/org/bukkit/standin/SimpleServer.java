// Stand-in server (not Bukkit): one world "world", its players, the plugins it enabled, their
// listeners, commands, recipes and repeating tasks, and a log printed line by line.
package org.bukkit.standin;

import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

public class SimpleServer implements Server, PluginManager, BukkitScheduler {
	private final File pluginsFolder;
	private final PrintStream out;
	private final StringBuilder transcript = new StringBuilder();
	private final Logger logger = Logger.getAnonymousLogger();
	final SimpleWorld world = new SimpleWorld("world", World.Environment.NORMAL);
	private final List<SimplePlayer> players = new ArrayList<>();
	final List<Recipe> recipes = new ArrayList<>();
	private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
	private final Map<Listener, Plugin> listeners = new LinkedHashMap<>();
	private final List<Task> tasks = new ArrayList<>();
	private long currentTick;

	final CommandSender console = new CommandSender() {
		@Override
		public String getName() {
			return "CONSOLE";
		}

		@Override
		public void sendMessage(String message) {
			print(ChatColor.stripColor(message));
		}

		@Override
		public boolean hasPermission(String permission) {
			return true;
		}
	};

	private static class Task {
		final Plugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(Plugin plugin, Runnable runnable, long next, long period) {
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}
	}

	public SimpleServer(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				Throwable thrown = record.getThrown();
				print("[" + record.getLevel() + "] " + record.getMessage() + (thrown == null ? ""
						: ": " + thrown + (thrown.getStackTrace().length > 0 ? " at " + thrown.getStackTrace()[0] : "")));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		Bukkit.setServer(this);
	}

	void print(String line) {
		out.println(line);
		transcript.append(line).append('\n');
	}

	int transcriptLength() {
		return transcript.length();
	}

	String transcriptSince(int start) {
		return transcript.substring(start);
	}

	/** Loads the plugin that a plugin.yml on the classpath names, and enables it. */
	public JavaPlugin enablePlugin(String name) {
		JavaPlugin plugin;
		try {
			plugin = JavaPluginLoader.load(this, name, pluginsFolder);
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Could not load " + name, e);
			return null;
		}
		if (plugin == null) {
			logger.severe("No plugin.yml on the classpath names " + name);
			return null;
		}
		plugins.put(name, plugin);
		logger.info("Enabling " + name);
		try {
			JavaPluginLoader.enable(plugin);
		} catch (Throwable e) {
			logger.log(Level.SEVERE, "Error occurred while enabling " + name, e);
			JavaPluginLoader.disable(plugin);
		}
		return plugin;
	}

	SimplePlayer join(String name) {
		SimplePlayer player = new SimplePlayer(this, name, new Location(world, 0, 64, 0));
		players.add(player);
		world.entities.add(player);
		logger.info(name + " joined the game");
		return player;
	}

	SimplePlayer getPlayer(String name) {
		for (SimplePlayer player : players) {
			if (player.getName().equals(name)) {
				return player;
			}
		}
		throw new IllegalArgumentException("No player named " + name + " has joined");
	}

	/** Runs a command line without its slash; a false from the executor sends the usage. */
	void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		String label = words[0].toLowerCase();
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		for (JavaPlugin plugin : plugins.values()) {
			for (PluginCommand command : JavaPluginLoader.getCommands(plugin)) {
				if (plugin.isEnabled() && (command.getName().equals(label) || command.getAliases().contains(label))) {
					try {
						if (!command.getExecutor().onCommand(sender, command, label, args) && command.getUsage() != null) {
							for (String line : command.getUsage().replace("<command>", label).split("\n")) {
								sender.sendMessage(line);
							}
						}
					} catch (RuntimeException e) {
						sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
						logger.log(Level.SEVERE, "Exception executing command '" + label + "' in plugin " + plugin.getName(), e);
					}
					return;
				}
			}
		}
		sender.sendMessage("Unknown command. Type \"/help\" for help.");
	}

	/** Runs N ticks; each runs the tasks that are due. */
	void tick(long count) {
		// Tasks run only when tick is called, not on a running clock as on a Bukkit server.
		for (long i = 0; i < count; i++, currentTick++) {
			for (Task task : new ArrayList<>(tasks)) {
				if (task.next <= currentTick) {
					task.next = currentTick + Math.max(1, task.period);
					try {
						task.runnable.run();
					} catch (RuntimeException e) {
						logger.log(Level.WARNING, "A task of " + task.plugin.getName() + " generated an exception", e);
					}
				}
			}
		}
	}

	@Override
	public Logger getLogger() {
		return logger;
	}

	@Override
	public World getWorld(String name) {
		// Only this one world exists, and any other name gives null, whereas a Bukkit server can
		// hold several worlds.
		return world.getName().equals(name) ? world : null;
	}

	@Override
	public BukkitScheduler getScheduler() {
		return this;
	}

	@Override
	public PluginManager getPluginManager() {
		return this;
	}

	@Override
	public Collection<? extends Player> getOnlinePlayers() {
		return Collections.unmodifiableList(players);
	}

	@Override
	public boolean addRecipe(Recipe recipe) {
		recipes.add(recipe);
		return true;
	}

	@Override
	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	@Override
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.put(listener, plugin);
	}

	/** Passes the event to each @EventHandler that takes it; a handler that throws is logged. */
	@Override
	public void callEvent(Event event) {
		// Handlers run in the order their listeners were registered and their methods are listed,
		// unlike Bukkit, which orders them by EventPriority and honours ignoreCancelled.
		for (Listener listener : new ArrayList<>(listeners.keySet())) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
						&& method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
								+ listeners.get(listener).getName(), e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	@Override
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(plugin, task, currentTick + delay, period));
		return tasks.size();
	}
}
