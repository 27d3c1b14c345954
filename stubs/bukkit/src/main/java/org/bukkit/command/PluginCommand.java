// Stand-in of the Bukkit API (org.bukkit.command.PluginCommand): a command from a plugin.yml.
package org.bukkit.command;

import java.util.List;

public class PluginCommand extends Command {
	private CommandExecutor executor;

	public PluginCommand(String name, String usage, List<String> aliases) {
		super(name, usage, aliases);
	}

	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
