// Stand-in of the Bukkit API (org.bukkit.command.PluginCommand): a command from a plugin.yml.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin plugin;
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, List<String> aliases, Plugin plugin) {
		super(name, usage, aliases);
		this.plugin = plugin;
	}

	public Plugin getPlugin() {
		return plugin;
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
