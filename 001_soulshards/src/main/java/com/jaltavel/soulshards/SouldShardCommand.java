/*
 * Handles /soulshard for players and the console after a permission check. Players branch on
 * argument count. One argument shows usage or the spawner list, two give a soul cage or a single
 * shard or show edit usage, and three edit the shard in the main hand through Main.edit. The
 * console may only see help and the list. Spawner data comes from Main.getAllSpawners, and shards
 * are built and recognised by Main.soulShard and Main.isShard.
 */
package com.jaltavel.soulshards;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SouldShardCommand implements CommandExecutor {

	private Main main;

	public SouldShardCommand(Main plugin) {
		main = plugin;
	}

	/**
	 * Help, list, give and edit return true. Some refusals return false, so Bukkit also shows the
	 * plugin.yml usage for this command after those replies.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Without the permission, only a refusal is sent, for players and console alike.
		if (sender.hasPermission("soulshards.command.soulshard")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				// No arguments shows help and falls through to return true.
				if (args.length == 0) {
					showHelp(sender);
				} else if (args.length >= 1) {
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("give")) {
							sender.sendMessage(ChatColor.RED + "Usage: " + ChatColor.AQUA + "/ss give (cage/shard)");
						} else if (args[0].equalsIgnoreCase("edit")) {
							sender.sendMessage(ChatColor.RED + "Usage: " + ChatColor.AQUA + "/ss edit (mob/tier/kills)");
						} else if (args[0].equalsIgnoreCase("list")) {
							listSpawners(sender);
						} else {
							sender.sendMessage(ChatColor.RED + "Invalid argument.");
						}
						return true;
					} else if (args.length == 2) {
						// The second word accepts short and long names in any case: cage or
						// soulcage, and shard or soulshard.
						if (args[0].equalsIgnoreCase("give")) {
							if (args[1].equalsIgnoreCase("cage") || args[1].equalsIgnoreCase("soulcage")) {
								player.getInventory().addItem(main.soulCage());
								sender.sendMessage(ChatColor.GRAY + "Gave you a " + ChatColor.YELLOW + "soulcage");
								return true;
							} else if (args[1].equalsIgnoreCase("shard") || args[1].equalsIgnoreCase("soulshard")) {
								ItemStack is = main.soulShard();
								// soulShard builds a stack of three for the furnace recipe, so it
								// is cut to one here.
								is.setAmount(1);
								player.getInventory().addItem(is);
								sender.sendMessage(ChatColor.GRAY + "Gave you a " + ChatColor.DARK_PURPLE + "soulshard");
								return true;
							} else {
								sender.sendMessage(ChatColor.RED + "Invalid argument!");
								return false;
							}
						} else if (args[0].equalsIgnoreCase("edit")) {
							if (args[1].equalsIgnoreCase("mob")) {
								sender.sendMessage(ChatColor.RED + "Usage: " + ChatColor.AQUA + "/ss edit mob (new mob)");
							} else if (args[1].equalsIgnoreCase("tier")) {
								sender.sendMessage(ChatColor.RED + "Usage: " + ChatColor.AQUA + "/ss edit tier (new tier)");
							} else if (args[1].equalsIgnoreCase("kills")) {
								sender.sendMessage(ChatColor.RED + "Usage: " + ChatColor.AQUA + "/ss edit kills (new kill count)");
							} else {
								sender.sendMessage(ChatColor.RED + "Invalid argument.");
							}

						} else {
							sender.sendMessage(ChatColor.RED + "Invalid argument.");
						}
						// Every two-argument edit reply, and an unknown first word, lands here and
						// returns false.
						return false;
					} else if (args.length == 3) {
						if (args[0].equalsIgnoreCase("edit")) {
							// Edits always act on the item in the main hand, which must carry the
							// shard display name.
							if (main.isShard(player.getInventory().getItemInMainHand())) {
								if (args[1].equalsIgnoreCase("mob")) {
									// valueOf throws on unknown names, leaving type null
									EntityType type = null;
									try {
										// Names are upper-cased, so cave_spider matches
										// CAVE_SPIDER.
										type = EntityType.valueOf(args[2].toUpperCase());
									} catch (IllegalArgumentException e) {
									}
									if (type != null) {
										main.edit(player.getInventory().getItemInMainHand(), type, -1, -1);
										sender.sendMessage(ChatColor.GREEN + "Changed shard to have the mob type '" + main.getMobName(type) + "'");
									} else {
										sender.sendMessage(ChatColor.RED + "Invalid mob type!!");
									}
								} else if (args[1].equalsIgnoreCase("kills")) {
									try {
										int kills = Integer.parseInt(args[2]);
										// Passing the count with tier -1 lets edit recompute the
										// tier from it via getTier.
										main.edit(player.getInventory().getItemInMainHand(), null, -1, kills);
										sender.sendMessage(ChatColor.GREEN + "Changed shard to have " + kills + " kills!");
									} catch (NumberFormatException e) {
										sender.sendMessage(ChatColor.RED + "Please enter a valid number!");
									}
								} else if (args[1].equalsIgnoreCase("tier")) {
									try {
										int tier = Integer.parseInt(args[2]);
										// This is the same 0 to 5 range that edit accepts;
										// anything else is answered here before edit runs.
										if (tier < 0 || tier >= 6) {
											sender.sendMessage(ChatColor.RED + "Tiers are 0-5");
											return false;
										} else {
											main.edit(player.getInventory().getItemInMainHand(), null, tier, -1);
											sender.sendMessage(ChatColor.GREEN + "Changed the shard tier to " + tier + "!");
										}
									} catch (NumberFormatException e) {
										sender.sendMessage(ChatColor.RED + "Please enter a valid number!");
									}
								} else {
									sender.sendMessage(ChatColor.RED + "Invalid argument.");
								}
								// Reached for every third word once a shard is held, including the
								// invalid-argument reply.
								return true;
							} else {
								sender.sendMessage(ChatColor.RED + "You need to be holding a shard in order to edit it!");
							}
						} else {
							sender.sendMessage(ChatColor.RED + "Invalid argument.");
						}
						// Also reached when no shard is held or the first word is not edit.
						return false;
					} else {
						// Four or more arguments get this reply and end at the final return true.
						sender.sendMessage(ChatColor.RED + "Invalid number of arguments.");
					}

				}
			} else {
				// The console can see help and the list; give and edit are refused.
				if (args.length == 0) {
					showHelp(sender);
				} else if (args.length >= 1) {
					// Only the first word is checked, so extra arguments after list still print
					// the list.
					if (args[0].equalsIgnoreCase("give") || args[0].equalsIgnoreCase("edit")) {
						sender.sendMessage(ChatColor.RED + "You need to be a player to do that command.");
					} else if (args[0].equalsIgnoreCase("list")) {
						listSpawners(sender);
					} else {
						sender.sendMessage(ChatColor.RED + "Invalid argument.");
					}
				}
			}
		} else {
			sender.sendMessage(ChatColor.RED + "Not enough permissions.");
		}
		return true;
	}

	private void showHelp(CommandSender sender) {
		sender.sendMessage(ChatColor.GRAY + "-=-=-=-=-< " + ChatColor.BLUE + "Soul Shards" + ChatColor.GRAY + " >-=-=-=-=-");
		sender.sendMessage(ChatColor.AQUA + "/ss give (cage/shard)" + ChatColor.GRAY + " - Give yourself a soulcage or soulshard.");
		sender.sendMessage(ChatColor.AQUA + "/ss edit (mob/tier/kills)" + ChatColor.GRAY + " - Edit the mob or kills of a soulshard in your hand.");
		sender.sendMessage(ChatColor.AQUA + "/ss list" + ChatColor.GRAY + " - List all soulshards on the server.");
	}

	/**
	 * One line for each spawner that holds a shard: its mob, tier, kills and block.
	 */
	private void listSpawners(CommandSender sender) {
		// Counts printed lines so that the empty message is sent only when no spawner holds a
		// shard.
		int filled = 0;
		for (Spawner spawner : main.getAllSpawners()) {
			// Spawners of type NONE are left out of the list and the count.
			if (spawner.getType() != SpawnerType.NONE) {
				Block b = spawner.getBlock();
				// Each line shows the type's enum name, tier, kills and the block's X, Y and Z,
				// without the world.
				sender.sendMessage(ChatColor.AQUA + spawner.getType().name() + ChatColor.GRAY + " tier " + spawner.getTier() + ", "
						+ spawner.getKills() + " kills, at " + b.getX() + ", " + b.getY() + ", " + b.getZ());
				filled++;
			}
		}
		if (filled == 0) {
			sender.sendMessage(ChatColor.GRAY + "There are no soulshards in spawners on the server.");
		}
	}

}
