/*
 * Lists the mob types a cage can hold, each carrying an integer level and a world environment;
 * NONE, with -1 and no environment, marks an empty cage in spawners.yml and maps from an unbound
 * shard's "None". The other constants' names are used as EntityType names by toEntity and
 * Kill.getEntityType.
 */
package com.jaltavel.soulshards;

import org.bukkit.World;
import org.bukkit.entity.EntityType;

public enum SpawnerType {
    /**
     * Constant names are stored in spawners.yml and on shard lore, so renaming one breaks loading
     * existing entries through SpawnerType.valueOf.
     */
    NONE(-1, null), CREEPER(7, World.Environment.NORMAL), SKELETON(7, World.Environment.NORMAL), SPIDER(7, World.Environment.NORMAL), GIANT(8, World.Environment.NORMAL), ZOMBIE(7, World.Environment.NORMAL), SLIME(7, World.Environment.NORMAL), GHAST(20, World.Environment.NETHER), PIG_ZOMBIE(20, World.Environment.NETHER), ENDERMAN(7, World.Environment.NORMAL), CAVE_SPIDER(7, World.Environment.NORMAL), SILVERFISH(11, World.Environment.NORMAL), BLAZE(11, World.Environment.NETHER), MAGMA_CUBE(20, World.Environment.NETHER), ENDER_DRAGON(20, World.Environment.THE_END), WITHER(20, World.Environment.NORMAL), BAT(3, World.Environment.NORMAL), WITCH(7, World.Environment.NORMAL), ENDERMITE(10, World.Environment.THE_END), GUARDIAN(6, World.Environment.NORMAL), PIG(20, World.Environment.NORMAL), SHEEP(20, World.Environment.NORMAL), COW(20, World.Environment.NORMAL), CHICKEN(20, World.Environment.NORMAL), SQUID(6, World.Environment.NORMAL), WOLF(20, World.Environment.NORMAL), MUSHROOM_COW(20, World.Environment.NORMAL), SNOWMAN(10, World.Environment.NORMAL), OCELOT(20, World.Environment.NORMAL), IRON_GOLEM(20, World.Environment.NORMAL), HORSE(20, World.Environment.NORMAL), RABBIT(20, World.Environment.NORMAL), VILLAGER(20, World.Environment.NORMAL);

    int levelNeeded;
    World.Environment enviroment;

    SpawnerType(int levelNeeded, World.Environment enviroment) {
        this.levelNeeded = levelNeeded;
        this.enviroment = enviroment;
    }

    public EntityType toEntity() {
        // EntityType.valueOf throws IllegalArgumentException when no entity type has this name.
        return EntityType.valueOf(name());
    }

    public int getLightLevelNeeded() {
        return levelNeeded;
    }

    public World.Environment getEnviromentNeeded() {
        return enviroment;
    }

    /**
     * The array form that 001's Spawning checks; it holds the type's one environment.
     */
    public World.Environment[] getEnviromentsNeeded() {
        // A new one-element array each call; for NONE it holds a single null.
        return new World.Environment[] { enviroment };
    }
}
