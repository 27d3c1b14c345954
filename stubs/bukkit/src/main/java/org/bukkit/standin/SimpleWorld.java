// Stand-in server (not Bukkit): a world of blocks (AIR where none is set), entities and players.
// Its blocks are kept in a file from one start to the next.
package org.bukkit.standin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class SimpleWorld implements World {
	private final String name;
	private final Environment environment;
	private final Map<List<Integer>, Material> blocks = new HashMap<>();
	final List<Entity> entities = new ArrayList<>();

	public SimpleWorld(String name, Environment environment) {
		this.name = name;
		this.environment = environment;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public Environment getEnvironment() {
		return environment;
	}

	/** Keys such as "2,64,-3", each with its block's material. */
	void load(File file) {
		YamlConfiguration yaml = YamlConfiguration.loadConfiguration(file);
		for (String key : yaml.getKeys(false)) {
			String[] xyz = key.split(",");
			setType(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]), Material.valueOf(yaml.getString(key)));
		}
	}

	void save(File file) throws IOException {
		YamlConfiguration yaml = new YamlConfiguration();
		for (Map.Entry<List<Integer>, Material> block : blocks.entrySet()) {
			List<Integer> at = block.getKey();
			yaml.set(at.get(0) + "," + at.get(1) + "," + at.get(2), block.getValue().name());
		}
		yaml.save(file);
	}

	Material getType(int x, int y, int z) {
		return blocks.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
	}

	void setType(int x, int y, int z, Material type) {
		if (type == Material.AIR) {
			blocks.remove(Arrays.asList(x, y, z));
		} else {
			blocks.put(Arrays.asList(x, y, z), type);
		}
	}

	boolean isOpenToSky(int x, int y, int z) {
		for (List<Integer> at : blocks.keySet()) {
			if (at.get(0) == x && at.get(2) == z && at.get(1) > y) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Block getBlockAt(int x, int y, int z) {
		return new SimpleBlock(this, x, y, z);
	}

	@Override
	public Block getBlockAt(Location location) {
		return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
	}

	@Override
	public Entity spawnEntity(Location location, EntityType type) {
		// Every type is made a SimpleMob here, even one that is not a living entity, unlike
		// Bukkit, which spawns an entity of that type's own class.
		SimpleMob entity = new SimpleMob(type, location.clone());
		entities.add(entity);
		return entity;
	}

	@Override
	public Item dropItemNaturally(Location location, ItemStack item) {
		// The item lies exactly at the given location, without the small random offset that Bukkit
		// adds when it drops an item naturally.
		SimpleItem dropped = new SimpleItem(location.clone(), item.clone());
		entities.add(dropped);
		return dropped;
	}

	/** Nothing is drawn: there is no client. */
	@Override
	public void playEffect(Location location, Effect effect, int data) {
	}

	@Override
	public List<Player> getPlayers() {
		List<Player> players = new ArrayList<>();
		for (Entity entity : entities) {
			if (entity instanceof Player) {
				players.add((Player) entity);
			}
		}
		return players;
	}
}
