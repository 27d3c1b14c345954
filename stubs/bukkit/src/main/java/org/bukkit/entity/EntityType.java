// Stand-in of the Bukkit API (org.bukkit.entity.EntityType): the player, dropped items and the
// mobs a soul cage can hold.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, DROPPED_ITEM, CREEPER, SKELETON, SPIDER, GIANT, ZOMBIE, SLIME, GHAST, PIG_ZOMBIE, ENDERMAN, CAVE_SPIDER, SILVERFISH, BLAZE,
	MAGMA_CUBE, ENDER_DRAGON, WITHER, BAT, WITCH, ENDERMITE, GUARDIAN, PIG, SHEEP, COW, CHICKEN, SQUID, WOLF, MUSHROOM_COW, SNOWMAN,
	OCELOT, IRON_GOLEM, HORSE, RABBIT, VILLAGER
}
