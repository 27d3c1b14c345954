// Stand-in server (not Bukkit): the console that starts the server, enables the plugins named on
// its command line in that order, and plays the player's side, one line at a time:
//   /LABEL ARGS              the console runs a command
//   PLAYER /LABEL ARGS       that player runs it
//   join PLAYER, op PLAYER   a player joins at 0,64,0 in "world" (not op); is made op
//   slot PLAYER N, inv PLAYER   hold hotbar slot N; print each slot's stack
//   kill PLAYER MOB          the player kills the oldest living MOB (one is spawned by him if none)
//   place|use|break PLAYER X Y Z   place the held block; right-click the block with the held item; break it
//   pickup PLAYER            the player takes every dropped stack
//   give PLAYER MATERIAL N   the player gets N plain items of that material
//   smelt PLAYER, craft PLAYER   smelt one of the held stack; craft the first shaped recipe whose
//                            ingredients the player has (both by the recipes the plugins added)
//   set X Y Z MATERIAL       set a block
//   tick N, mobs, recipes    run N ticks; count the living mobs by type; print the recipes added
//   stop                     save the world's blocks (to world.yml, read at the next start) and stop
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.FurnaceRecipe;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;

public class Console {
	public final SimpleServer server;
	private final File worldFile;

	/** Data goes under folder/plugins/NAME, and the world's blocks to folder/world.yml. */
	public Console(File folder, PrintStream out, String... plugins) {
		server = new SimpleServer(new File(folder, "plugins"), out);
		worldFile = new File(folder, "world.yml");
		server.world.load(worldFile);
		for (String name : plugins) {
			server.enablePlugin(name);
		}
	}

	public static void main(String[] args) throws IOException {
		Console console = new Console(new File("."), System.out, args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			console.server.print("> " + line);
			console.run(line);
		}
		console.run("stop");
	}

	/** Runs one console line and returns what it printed. */
	public String run(String line) {
		int start = server.transcriptLength();
		try {
			execute(line.trim().split("\\s+"));
		} catch (RuntimeException e) {
			server.print("Error: " + e.getMessage());
		}
		return server.transcriptSince(start);
	}

	private void execute(String[] w) {
		if (w[0].startsWith("/")) {
			server.dispatch(server.console, String.join(" ", w).substring(1));
			return;
		}
		if (w.length > 1 && w[1].startsWith("/")) {
			server.dispatch(server.getPlayer(w[0]), String.join(" ", Arrays.copyOfRange(w, 1, w.length)).substring(1));
			return;
		}
		switch (w[0]) {
		case "join":
			server.join(w[1]);
			break;
		case "op":
			server.getPlayer(w[1]).setOp(true);
			server.print(w[1] + " is op");
			break;
		case "slot":
			server.getPlayer(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
			break;
		case "inv":
			printInventory(server.getPlayer(w[1]).getInventory());
			break;
		case "kill":
			kill(server.getPlayer(w[1]), EntityType.valueOf(w[2].toUpperCase()));
			break;
		case "place":
			place(server.getPlayer(w[1]), block(w));
			break;
		case "use":
			Player user = server.getPlayer(w[1]);
			server.callEvent(new PlayerInteractEvent(user, Action.RIGHT_CLICK_BLOCK, user.getInventory().getItemInMainHand(), block(w)));
			break;
		case "break":
			Block broken = block(w);
			server.callEvent(new BlockBreakEvent(broken, server.getPlayer(w[1])));
			broken.setType(Material.AIR);
			break;
		case "pickup":
			for (Entity entity : new ArrayList<>(server.world.entities)) {
				if (entity instanceof SimpleItem) {
					server.getPlayer(w[1]).getInventory().addItem(((SimpleItem) entity).getItemStack());
					entity.remove();
					server.print(w[1] + " picked up " + ((SimpleItem) entity).getItemStack());
				}
			}
			break;
		case "give":
			server.getPlayer(w[1]).getInventory().addItem(new ItemStack(Material.valueOf(w[2].toUpperCase()), Integer.parseInt(w[3])));
			break;
		case "smelt":
			smelt(server.getPlayer(w[1]));
			break;
		case "craft":
			craft(server.getPlayer(w[1]));
			break;
		case "set":
			server.world.getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).setType(Material.valueOf(w[4].toUpperCase()));
			break;
		case "tick":
			server.tick(Long.parseLong(w[1]));
			break;
		case "mobs":
			Map<EntityType, Integer> counts = new TreeMap<>();
			for (Entity entity : server.world.entities) {
				if (isMob(entity)) {
					counts.merge(entity.getType(), 1, Integer::sum);
				}
			}
			server.print(counts.isEmpty() ? "no mobs" : counts.toString());
			break;
		case "stop":
			try {
				server.world.save(worldFile);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			server.print("Stopping the server");
			break;
		case "recipes":
			for (Recipe recipe : server.recipes) {
				server.print(recipe.toString());
			}
			break;
		default:
			server.print("Unknown line: see the list at the top of Console.java");
		}
	}

	private Block block(String[] w) {
		return server.world.getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
	}

	private void printInventory(PlayerInventory inventory) {
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			if (inventory.getItem(slot) != null) {
				server.print("slot " + slot + (slot == inventory.getHeldItemSlot() ? " (held)" : "") + ": " + inventory.getItem(slot));
			}
		}
	}

	/** A living entity that is not a player. */
	private static boolean isMob(Entity entity) {
		return entity instanceof SimpleMob && !(entity instanceof Player);
	}

	/** Fires the death of the oldest living MOB, killed by the player, and then removes it. */
	private void kill(Player player, EntityType type) {
		SimpleMob victim = null;
		for (Entity entity : server.world.entities) {
			if (victim == null && isMob(entity) && entity.getType() == type) {
				victim = (SimpleMob) entity;
			}
		}
		if (victim == null) {
			victim = (SimpleMob) server.world.spawnEntity(player.getLocation().add(1, 0, 0), type);
		}
		victim.killer = player;
		server.callEvent(new EntityDeathEvent(victim));
		victim.remove();
		server.print(player.getName() + " killed " + type);
	}

	private void smelt(Player player) {
		ItemStack hand = player.getInventory().getItemInMainHand();
		for (Recipe recipe : server.recipes) {
			if (hand != null && recipe instanceof FurnaceRecipe && ((FurnaceRecipe) recipe).getInput().isSimilar(hand)) {
				take(player.getInventory(), hand, 1);
				player.getInventory().addItem(recipe.getResult());
				server.print(player.getName() + " smelted " + recipe.getResult());
				return;
			}
		}
		server.print("No furnace recipe takes what " + player.getName() + " holds");
	}

	private void craft(Player player) {
		PlayerInventory inventory = player.getInventory();
		for (Recipe recipe : server.recipes) {
			if (recipe instanceof ShapedRecipe) {
				Map<Material, Integer> needed = new TreeMap<>();
				Map<Character, Material> ingredients = ((ShapedRecipe) recipe).getIngredientMap();
				for (char key : String.join("", ((ShapedRecipe) recipe).getShape()).toCharArray()) {
					if (ingredients.containsKey(key)) {
						needed.merge(ingredients.get(key), 1, Integer::sum);
					}
				}
				Map<Material, Integer> had = new TreeMap<>();
				for (int slot = 0; slot < inventory.getSize(); slot++) {
					if (inventory.getItem(slot) != null && !inventory.getItem(slot).hasItemMeta()) {
						had.merge(inventory.getItem(slot).getType(), inventory.getItem(slot).getAmount(), Integer::sum);
					}
				}
				if (needed.entrySet().stream().allMatch(need -> had.getOrDefault(need.getKey(), 0) >= need.getValue())) {
					needed.forEach((material, amount) -> take(inventory, new ItemStack(material), amount));
					inventory.addItem(recipe.getResult());
					server.print(player.getName() + " crafted " + recipe.getResult());
					return;
				}
			}
		}
		server.print(player.getName() + " has the ingredients of no shaped recipe");
	}

	/** Takes that many items like the given one from the inventory. */
	private static void take(PlayerInventory inventory, ItemStack like, int amount) {
		for (int slot = 0; slot < inventory.getSize() && amount > 0; slot++) {
			ItemStack stack = inventory.getItem(slot);
			if (like.isSimilar(stack)) {
				int taken = Math.min(amount, stack.getAmount());
				stack.setAmount(stack.getAmount() - taken);
				amount -= taken;
				if (stack.getAmount() == 0) {
					inventory.setItem(slot, null);
				}
			}
		}
	}

	/** Sets the block to the held one, fires the event with the held stack, then takes one from it. */
	private void place(Player player, Block block) {
		ItemStack hand = player.getInventory().getItemInMainHand();
		if (hand == null || !hand.getType().isBlock()) {
			server.print(player.getName() + " holds no block");
			return;
		}
		block.setType(hand.getType());
		server.callEvent(new BlockPlaceEvent(block, hand, player));
		hand.setAmount(hand.getAmount() - 1);
		if (hand.getAmount() == 0) {
			player.getInventory().setItem(player.getInventory().getHeldItemSlot(), null);
		}
	}
}
